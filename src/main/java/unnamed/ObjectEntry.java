package unnamed;

public final class ObjectEntry extends Entity {
	
	public	byte					layer;

	/**
	 * Items start with a count of zero, and layer is cut down to a byte.
	 */
	public ObjectEntry(String name, 
					   String desc, 
					   int	  layer, 
					   int	  res) {
		super();
		this.name		=	name;
		this.description=	desc;
		this.count		= 	0;
		this.layer		=	(byte) layer;
		this.level		=	res;
	}

}
