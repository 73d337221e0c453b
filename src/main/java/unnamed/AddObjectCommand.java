package unnamed;

import java.util.Vector;

final class AddObjectCommand implements NamedItemCollection {
	AddObjectCommand() {
	}
	/**
	 * Only "addObject" is handled; argument 3 is the enemy type and indexes Enemies.experience, and
	 * argument 2 is parsed but unused.
	 */
	public final void add(String name, Arguments arguments) {
		if (name.equals("addObject")) {

			final int[] values = new int[4];
			for (int i = 0; i < values.length; ++i)
					values[i] = Integer.parseInt(arguments.values[i]);
			final int type = values[3];
			final int x = values[0];
			final int y = values[1];
			// The new Chaser is appended to the shared DataLoader result.
			final Vector monsters = DataLoader.getResult();
			monsters.addElement(new Chaser(x, y, type, DataLoader.getActors(),
					DataLoader.getAreaWidth(), DataLoader.getAreaHeight(),
					Enemies.experience[type], type));
		}
	}

	public final void finish() {
	}
}
