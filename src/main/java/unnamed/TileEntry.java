package unnamed;

public final class TileEntry extends Actor {
	public int targetMap, targetEntry, entryIndex;
	/**
	 * map, entry and index are stored as targetMap, targetEntry and entryIndex.
	 */
	public TileEntry(int x, int y, int map, int entry, int index) {
		super(x, y, ImageAssets.getEntryOutImage(), 3);
		targetMap = map;
		targetEntry = entry;
		entryIndex = index;

	}
}
