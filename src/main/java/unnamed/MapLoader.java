/*
 * Runs a map script from a stream through MapCommandHandler and then returns the static layer
 * field. Any exception is logged, reported through RecordStorage and gives null. getLock exposes
 * one shared lock object.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.game.TiledLayer;

import menu.First;

public final class MapLoader implements Describable {
	private static Object lock = new Object();
	private static MapLoader instance = new MapLoader();
	public static TiledLayer layer;
	public static int mapWidth, row;

	public static TiledLayer load(InputStream in) {
		try {
			ScriptRunner.parseScript(in, new MapCommandHandler());
			return layer;
		} catch (Exception e) {
			First.logger.logError(e, instance);
			RecordStorage.reportFailure();
			return null;
		}
	}
	static Object getLock() {
		return lock;
	}
	public final String getTag() {
		return "MapLoader.class";
	}
}
