/*
 * Handles the fillCells script command by parsing the first five arguments as integers and passing
 * them to ObstacleLoader's layer; other names are ignored.
 */
package unnamed;

final class FillCellsCommand implements NamedItemCollection {
	FillCellsCommand() {
	}
	public final void add(String name, Arguments arguments) {
		if (name.equals("fillCells")) {
			int params[] = new int[5];
			for (int j = 0; j < params.length; ++j)
				params[j] = Integer.parseInt(arguments.values[j]);
			ObstacleLoader.layer.fillCells(params[0], params[1], params[2], params[3], params[4]);
		}
	}
	public final void finish() {
	}
}
