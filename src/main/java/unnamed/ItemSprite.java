package unnamed;

/**
 * Loot lying on the map (kind 2); key is the item's slot | type << 16, as the inventory store
 * keeps it.
 */
public final class ItemSprite extends Actor {

    public int key;

    public ItemSprite(int x, int y, int key) {
        // Kind 2 marks loot; every item uses getItemImage.
        super(x, y, ImageAssets.getItemImage(), 2);
        this.key = key;
    }
}
