package unnamed;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The level's layers: the hero over the map objects, those over the monsters, all over the tile
 * map. x and y hold the view's offset into the level.
 */
public final class BackgroundManager extends LayerManager {

    public int x;

    public int y;

    public BackgroundManager(Map map) {
        // LayerManager draws earlier layers over later ones, so the append order is the drawing
        // order: hero first, tile map last.
        append(map.player.sprite);
        for (int i = 0; i < map.actors.size(); i++) {
            append(((PositionedSprite) map.actors.elementAt(i)).sprite);
        }
        for (int i = 0; i < map.monsters.size(); i++) {
            append(((PositionedSprite) map.monsters.elementAt(i)).sprite);
        }
        append(map.layer);
    }
}
