/*
 * Tests dialogue and quests in the emulator. A SpeakingScreen walk runs the events of the chosen
 * reply: it activates and adds quests, queues tasks for LoadingScreen and hides a static. A node
 * without replies can still be chosen and painted. In a quest chain, each refresh of a finished
 * quest adds the next one and fires the renderer's update and start. The dialogue test reads the
 * quest container in Game2.menuScreen, which RecordStorage fills.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class QuestTest {

    @BeforeClass
    public static void startPhone() {
        Phone.use("QuestTest");
        ImageAssets.clearCache();
    }

    /**
     * Fire, held over several of the dialogue's ticks, chooses the selected reply once; the
     * dialogue's events are given time to run.
     */
    private static void choose(SpeakingScreen screen) throws InterruptedException {
        // Key 53 is held for 400 ms and then 500 ms more pass, so the dialogue's own thread sees
        // the press and finishes the reply's events before the caller checks.
        screen.keyPressed(53);
        Thread.sleep(400);
        screen.keyReleased(53);
        Thread.sleep(500);
    }

    @Test
    public void dialogueWalkRunsItsEvents() throws Exception {
        RecordStorage.loadMap(1);
        // Dialogue index 0 with image type 0; the map loaded above supplies the quests and statics
        // that the events touch.
        SpeakingSprite elder = new SpeakingSprite(0, 0, 0, 0);
        SpeakingScreen screen = new SpeakingScreen(elder);
        Entity firstQuest = (Entity) Game2.menuScreen.container.children.elementAt(0);
        assertFalse(firstQuest.isActive());
        choose(screen);
        // Events a0, vd3 and cs2:1 lead to the node at 7.
        assertEquals(7, elder.speaking.index);
        assertTrue(firstQuest.isActive());
        // Choosing the reply adds a second quest to the container next to the first one.
        assertEquals(2, Game2.menuScreen.container.children.size());
        // The events queue their LoadingScreen tasks in order, first a VisibilityCommand and then
        // a MoveCommand.
        assertTrue(LoadingScreen.tasks.elementAt(0) instanceof VisibilityCommand);
        assertTrue(LoadingScreen.tasks.elementAt(1) instanceof MoveCommand);
        // The tree numbered 3 is hidden from the first map's objects now.
        assertEquals(4, RecordStorage.loadStatics(1).size());
        choose(screen);
        assertEquals("end", elder.speaking.pairs[elder.speaking.index].key);
    }

    @Test
    public void nodeWithoutRepliesShowsItsPrompt() throws Exception {
        SpeakingSprite villager = new SpeakingSprite(0, 0, 0, 0);
        SpeakingScreen screen = new SpeakingScreen(villager);
        // Keys and values pair by position. The reply at position 1 holds the value "3", so after
        // one choice the index jumps to 3, whose prompt has no replies.
        villager.speaking = new StringTable(new String[] { "Hello", "Bye", "end", "Only a prompt", "end" },
                new String[] { "", "3", "end", "", "end" });
        choose(screen);
        assertEquals(3, villager.speaking.index);
        // Painting node 3, which has only its prompt and an end, must not throw.
        screen.paint(Image.createImage(176, 208).getGraphics());
    }

    @Test
    public void questChainFollowsEachCompletedQuest() {
        Container quests = new Container(176, 220, Font.getDefaultFont());
        final int[] banners = new int[2];
        // The renderer counts update calls in banners[0] and start calls in banners[1]. With three
        // refreshes, each count must reach three.
        quests.renderer = new ScreenListener() {
            public void update() {
                banners[0]++;
            }

            public void start() {
                banners[1]++;
            }

            public void stop() {
            }
        };
        RecordStorage.loadQuests(1, quests);
        // Refreshing the first quest adds the hunt as child 1. Refreshing the hunt at progress 3
        // adds the reward as child 2, and refreshing the reward adds nothing more.
        quests.refresh((Entity) quests.children.elementAt(0));
        BoundedEntity hunt = (BoundedEntity) quests.children.elementAt(1);
        assertFalse(hunt.isActive());
        hunt.progress = 3;
        quests.refresh(hunt);
        Entity reward = (Entity) quests.children.elementAt(2);
        quests.refresh(reward);
        assertEquals(3, quests.children.size());
        assertEquals(3, banners[0]);
        assertEquals(3, banners[1]);
        Vector journal = new Vector();
        // collectDescendants from depth 0 gathers all three quests in chain order, so the reward
        // is last.
        quests.collectDescendants(journal, 0);
        assertEquals(3, journal.size());
        assertEquals("Награда", ((Entity) journal.elementAt(2)).getName());
    }
}
