package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import menu.First;

/**
 * Reads a map file into MapLoader.layer: map{image, cell width, cell height, columns, rows} makes
 * the layer from a picture under /res/, then each row{tile, tile, ...} fills the next row, top to
 * bottom. Tile 0 is empty.
 */
final class MapCommandHandler implements NamedItemCollection {

    public final void add(String name, Arguments arguments) {
        String[] values = arguments.values;
        if (name.equals("map")) {
            try {
                // The width is kept so each row reads exactly that many cells.
                MapLoader.mapWidth = Integer.parseInt(values[3]);
                // A new map restarts filling at the top row.
                MapLoader.row = 0;
                // Columns and rows are values 3 and 4; the tile width and height are values 1 and
                // 2.
                MapLoader.layer = new TiledLayer(MapLoader.mapWidth, Integer.parseInt(values[4]),
                        Image.createImage(getClass().getResourceAsStream("/res/" + values[0])), Integer.parseInt(values[1]),
                        Integer.parseInt(values[2]));
            } catch (IOException e) {
                // An unreadable picture is only logged, and layer keeps its earlier value.
                First.logger.logError(e, First.loader);
            }
        } else if (name.equals("row")) {
            // A row with fewer values than columns throws; extra values are ignored.
            for (int column = 0; column < MapLoader.mapWidth; column++) {
                MapLoader.layer.setCell(column, MapLoader.row, Integer.parseInt(values[column]));
            }
            MapLoader.row++;
        }
    }

    public final void finish() {
    }
}
