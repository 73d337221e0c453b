/*
 * Handles "addStatic" script lines by parsing four integers and appending a sprite to
 * ScriptLoader.items; other command names are ignored. When bit 7 of the flags is clear, the entry
 * is a tree ObjectSprite that takes its image and collision box from ImageAssets by spriteId;
 * otherwise it is a SpeakingSprite.
 */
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
			int				  flags		= vals[2];
			int				  spriteId	= vals[3];
			// Flag bit 6 (value 64) skips the object entirely.
			if ((flags & 0x01 << 6) == 0x01 << 6) {
				return ;
			}
			if ((flags & 0x01 << 7) == 0) {
				ScriptLoader.items.addElement(new ObjectSprite(vals[0], //
								vals[1], //
								ImageAssets.getTreeImage(spriteId), //
								ImageAssets.collisionX[spriteId], //
								ImageAssets.collisionY[spriteId], //
								ImageAssets.collisionWidths[spriteId], //
								ImageAssets.collisionHeights[spriteId]));
			} else {
				// Here spriteId packs two values, the low 16 bits first and then the high 16 bits;
				// 0x00030002 passes 2 and 3.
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
