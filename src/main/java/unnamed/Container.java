/*
 * Holds a list of Entity children with the screen size and fonts used to show them, taking the
 * line height from the given font. refresh activates one entity, starts the renderer if set and
 * loads its quests, while collectDescendants walks the children as a tree.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class Container {

    int offsetX, offsetY;

    public Vector children = new Vector();

    Vector pending = new Vector();

    Vector[] childrenByDepth;

    int width;

    int height;

    int lineHeight;

    Font font;

    Font boldFont = Font.getFont(Font.FACE_SYSTEM,
                                       Font.STYLE_BOLD,
                                       Font.SIZE_MEDIUM);

    boolean visible;

    boolean dirty;

    public ScreenListener renderer;

    int[] tabStops;

    long lastUpdate;

    int cursor;

    long lastTime;

    boolean animating;

    int scrollY;

    int scrollX;

    boolean locked;

    boolean autoFocus = true;

    public Container(int width, int height, Font font) {
        this.width = width;
        this.height = height;
        this.lineHeight = font.getHeight();
        this.font = font;
    }

    public final void refresh(Entity entity) {
        entity.activate();

        if (this.renderer != null) {
            this.renderer.start();
        }

        // Quests load only for entities with a slot, using slot plus one.
        if (entity.isSlotSet()) {
            RecordStorage.loadQuests(entity.getSlot() + 1, this);
        }
    }

    /**
     * Depth-first: each child whose level equals the given level is added, then its slot serves as
     * the level of its own children, so a level 0 child with slot 4 is followed by the children at
     * level 4.
     */
    final void collectDescendants(Vector vector, int level) {
        for (int i = 0; i < this.children.size(); i++) {
            Entity child = (Entity) this.children.elementAt(i);
            if (child.getLevel() == level) {
                vector.addElement(child);
                collectDescendants(vector, child.getSlot());
            }
        }
    }

}
