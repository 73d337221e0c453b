package unnamed;

public final class ObjectEntry extends Entity {
	
	public	byte					npc;

	/**
	 * Items are of kind zero, and npc is cut down to a byte.
	 */
	public ObjectEntry(String name, 
					   String desc, 
					   int	  npc, 
					   int	  level) {
		super();
		this.name		=	name;
		this.description=	desc;
		this.kind		= 	0;
		this.npc		=	(byte) npc;
		this.level		=	level;
	}

}
