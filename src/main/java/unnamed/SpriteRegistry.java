/*
 * Synchronized name-to-sprite map over a Hashtable; put returns the previous sprite for the name,
 * and get returns null for unknown names.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteRegistry {

    private Hashtable table = new Hashtable();

    public final synchronized Object put(String name, Sprite sprite) {
        return this.table.put(name, sprite);
    }

    public final synchronized Sprite get(String name) {
        return (Sprite) this.table.get(name);
    }
}
