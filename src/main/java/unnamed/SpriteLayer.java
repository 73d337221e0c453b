/*
 * Layer manager that starts with one tiled layer and adds named sprites in front of it. putSprite
 * inserts at index 0, so the newest sprite is drawn on top, and returns the sprite stored before
 * under that name.
 */
package unnamed;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class SpriteLayer extends LayerManager {

    public int viewX;

    public int viewY;

    public Sprite heroSprite;

    public Sprite bossSprite;

    private SpriteRegistry namedSprites = new SpriteRegistry();

    public SpriteLayer(TiledLayer layer) {
        this.append(layer);
    }

    public final synchronized Object putSprite(String name, Sprite sprite) {
        this.insert(sprite, 0);
        return this.namedSprites.put(name, sprite);
    }

    public final synchronized Sprite getSprite(String name) {
        return this.namedSprites.get(name);
    }

}
