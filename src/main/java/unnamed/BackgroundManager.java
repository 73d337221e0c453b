package unnamed;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The level's layers: the hero over the map objects, those over the monsters, all over the tile
 * map. width and height hold the view's offset into the level.
 */
public final class BackgroundManager extends LayerManager {

    public int width;

    public int height;

    public BackgroundManager(Map map) {
        append(map.player.sprite);
        for (int i = 0; i < map.tiles.size(); i++) {
            append(((PositionedSprite) map.tiles.elementAt(i)).sprite);
        }
        for (int i = 0; i < map.cells.size(); i++) {
            append(((PositionedSprite) map.cells.elementAt(i)).sprite);
        }
        append(map.layer);
    }
}
