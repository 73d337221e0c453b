package unnamed;

/**
 * An NPC (kind 4): index picks its dialogue and type its image; speaking holds the dialogue once
 * it is opened.
 */
public final class SpeakingSprite extends Actor {

    public int index;

    public StringTable speaking;

    public SpeakingSprite(int x, int y, int index, int type) {
        // The image depends on type alone; index is only stored.
        super(x, y, ImageAssets.getHumanImage(type), 4);
        this.index = index;
    }
}
