package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A map object such as a tree, which blocks inside its collision rectangle.
 */
public final class ObjectSprite extends Actor {

    public ObjectSprite(int x, int y, Image image, int collisionX, int collisionY, int collisionWidth,
            int collisionHeight) {
        // Actor gets the collision rectangle with the image; no kind is passed, unlike ItemSprite.
        super(x, y, image, collisionX, collisionY, collisionWidth, collisionHeight);
    }
}
