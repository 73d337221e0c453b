package unnamed;

public final class TileEntry extends Actor {
	public int frame, row, column;
	/**
	 * f, r and c are stored as frame, row and column.
	 */
	public TileEntry(int x, int y, int f, int r, int c) {
		super(x, y, ImageAssets.getEntryOutImage(), 3);
		frame = f;
		row = r;
		column = c;

	}
}
