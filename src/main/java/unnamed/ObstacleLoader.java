package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Reads a map's obstacle file into a layer the size of the map, whose filled cells block the hero
 * and the monsters. The layer is only tested for collisions, never drawn, so its one tile is blank.
 */
public final class ObstacleLoader {

    /**
     * One layer is shared by every load; the next load replaces it.
     */
    static TiledLayer layer;

    public static TiledLayer load(InputStream in, TiledLayer map) throws IOException {
        // The grid and cell size match the map, so the obstacle cells line up with its tiles.
        layer = new TiledLayer(map.getColumns(), map.getRows(), Image.createImage(map.getCellWidth(), map.getCellHeight()),
                map.getCellWidth(), map.getCellHeight());
        ScriptRunner.parseScript(in, new FillCellsCommand());
        return layer;
    }
}
