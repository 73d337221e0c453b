package unnamed;

final class MapObjectParser implements NamedItemCollection {

	private MapObjectParser(byte unused) {
		super();
	}

	MapObjectParser() {
		this((byte) 0);
	}

	/**
	 * addStatic{x, y, flags, spriteId}
	 */
	public final void add(String name, 
							   Arguments arguments) {
		if (name.equals("addStatic")) {
			int[]			  vals		= new int[4];
			for (int i = 0; i < vals.length; i++) {
				vals[i]		= Integer.parseInt(arguments.values[i]);
			}
			int				  res		= vals[2];
			int				  spriteId	= vals[3];
			if ((res & 0x01 << 6) == 0x01 << 6) {
				return ;
			}
			if ((res & 0x01 << 7) == 0) {
				ScriptLoader.items.addElement(new ObjectSprite(vals[0], //
								vals[1], //
								ImageAssets.getTreeImage(spriteId), //
								ImageAssets.spriteFrameX[spriteId], //
								ImageAssets.spriteFrameY[spriteId], //
								ImageAssets.spriteWidths[spriteId], //
								ImageAssets.spriteHeights[spriteId]));
			} else {
				ScriptLoader.items.addElement(new SpeakingSprite(vals[0], //
								 vals[1], //
								 spriteId & 0xffff, //
								 spriteId >>> 16));
			}
		}

	}

	public final void finish() {

	}

}
