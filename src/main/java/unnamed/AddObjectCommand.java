package unnamed;

import java.util.Vector;

final class AddObjectCommand implements NamedItemCollection {
	AddObjectCommand() {
	}
	/**
	 * Only "addObject" is handled; argument 3 is the enemy type and indexes Enemies.hitPoints, and
	 * argument 2 is parsed but unused.
	 */
	public final void add(String subcommand, Arguments ite) {
		if (subcommand.equals("addObject")) {

			final int[] coordsClusters = new int[4];
			for (int i = 0; i < coordsClusters.length; ++i)
					coordsClusters[i] = Integer.parseInt(ite.values[i]);
			final int value = coordsClusters[3];
			final int x = coordsClusters[0];
			final int y = coordsClusters[1];
			// The new Chaser is appended to the shared DataLoader result.
			final Vector vect = DataLoader.getResult();
			vect.addElement(new Chaser(x, y, value, DataLoader.getSourceList(),
					DataLoader.getRangeStart(), DataLoader.getRangeEnd(),
					Enemies.hitPoints[value], value));
		}
	}

	public final void finish() {
	}
}
