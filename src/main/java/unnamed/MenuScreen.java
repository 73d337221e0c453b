package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The quest journal: each quest's name, whether it is done and its description, followed quests
 * under the quest that led to them. Any key returns to the game. The first quests load with it.
 */
public final class MenuScreen extends Canvas {

    public Container container;

    public MenuScreen() {
        // Full screen mode is set first, so getWidth and getHeight give the whole screen for the
        // container.
        setFullScreenMode(true);
        container = new Container(getWidth(), getHeight(), Font.getDefaultFont());
        RecordStorage.loadQuests(1, container);
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        // The size is the screen size taken when the journal was made.
        g.fillRect(0, 0, container.width, container.height);
        Vector quests = new Vector();
        // Quests are drawn in the order collectDescendants gives.
        container.collectDescendants(quests, 0);
        int y = 2;
        for (int i = 0; i < quests.size(); i++) {
            Entity quest = (Entity) quests.elementAt(i);
            g.setColor(quest.isActive() ? 0x00ff00 : 0xffff00);
            g.setFont(container.boldFont);
            g.drawString((quest.isActive() ? "[+] " : "[ ] ") + quest.getName(), 2, y, Graphics.TOP | Graphics.LEFT);
            y += container.boldFont.getHeight();
            g.setColor(0xffffff);
            g.setFont(container.font);
            g.drawString(quest.getDescription(), 2, y, Graphics.TOP | Graphics.LEFT);
            // drawString draws a single line, so a description must fit one line. The step is one
            // line plus 4 pixels.
            y += container.lineHeight + 4;
        }
    }

    protected final void keyPressed(int keyCode) {
        // Any key at all closes the journal.
        Game2.clearScreen();
    }
}
