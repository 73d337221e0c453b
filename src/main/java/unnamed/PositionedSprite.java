/*
 * Keeps an on-screen position together with a Sprite; moveTo updates both, so sprite must be set
 * first.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public abstract class PositionedSprite {

    public int posX;

    public int posY;

    public Sprite sprite;

    public final void moveTo(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.sprite.setPosition(x, y);
    }

}
