/*
 * Runs a branching dialogue for one SpeakingSprite. The constructor starts the polling thread and
 * attaches a StringTable to the sprite. That table is loaded from RecordStorage by the sprite's
 * index plus one, or built from a random phrase when the index is 255. lines holds the current
 * prompt at 0 and the replies after it. run moves the selection on up and down. On fire, it
 * follows the chosen reply to its next node, runs any event nodes there, and gathers the next
 * lines up to "end". An empty gather ends the dialogue through Game2.clearScreen. paint wraps the
 * prompt and lists the numbered replies with the selected one highlighted.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import menu.First;

public final class SpeakingScreen extends Canvas implements Describable, Runnable {
    private int width, height;
    /**
     * Static, so shared by every instance; index 0 is the prompt, 1 onward the replies, and null
     * after the dialogue ends.
     */
    private static String[] lines;
    private int fontHeight;
    private SpeakingSprite speaker;
    /**
     * Starts at 1 because index 0 of lines is the prompt, not a choice.
     */
    private int selected = 1;
    private int lastIndex;
    private boolean stopped;
    private Thread thread;
    private int keys;

    public SpeakingScreen(SpeakingSprite sprite) {
        try {
            setFullScreenMode(true);
            width = getWidth();
            height = getHeight();
            fontHeight = Font.getDefaultFont().getHeight();
            thread = new Thread(this);
            speaker = sprite;
            thread.start();
            StringTable table;
            int next = sprite.index + 1;
            // An index of 255 gets a built-in table: a random phrase as prompt, one "[Farewell]"
            // reply whose value 2 points at the "end" pair. Reaching that node starts no event and
            // gathers no replies, which closes the dialogue.
            if (next == 256) {
                Phrases phrases = Game2.phrases;
                // Seeded from the clock, so the phrase varies between conversations.
                Random random = new Random(System.currentTimeMillis());
                String phrase = phrases.phrases[random.nextInt(phrases.phrases.length)];
                String[] keys = new String[]{phrase, "[Farewell]", "end"};
                String[] vals = new String[]{"", "2", "end"};
                table = new StringTable(keys, vals);
            } else {
                table = RecordStorage.loadSpeakings(next);
            }
            sprite.speaking = table;
            lines = sprite.speaking.keys();
            // e.g. a prompt with three replies gives lastIndex 3.
            lastIndex = lines.length - 1;
            selected = 1;
        } catch (Exception e) {
            First.logger.logError(e, this);
        }
    }

    // Arrow codes and number keys 2/4/5/6/8 map to bits: 1 down, 2 up, 4 left, 8 right, 16 fire
    protected final void keyReleased(int code) {
        // Clears the bit the matching keyPressed case set, so a held direction keeps acting in run
        // until release.
        switch (code) {
            case -5:
                keys &= ~0x10;
                break;
            case -4:
                keys &= ~8;
                break;
            case -3:
                keys &= ~4;
                break;
            case -2:
                keys &= ~1;
                break;
            case -1:
                keys &= ~2;
                break;
            case Canvas.KEY_NUM2:
                keys &= ~2;
                break;
            case Canvas.KEY_NUM4:
                keys &= ~4;
                break;
            case Canvas.KEY_NUM5:
                keys &= ~0x10;
                break;
            case Canvas.KEY_NUM6:
                keys &= ~8;
                break;
            case Canvas.KEY_NUM8:
                keys &= ~1;
                break;
        }
    }

    /**
     * Sets bits only; several keys held together form a value that run's switch ignores.
     */
    protected final void keyPressed(int code) {
        switch (code) {
            case -5:
                keys |= 0x10;
                break;
            case -4:
                keys |= 8;
                break;
            case -3:
                keys |= 4;
                break;
            case -2:
                keys |= 1;
                break;
            case -1:
                keys |= 2;
                break;
            case Canvas.KEY_NUM2:
                keys |= 2;
                break;
            case Canvas.KEY_NUM4:
                keys |= 4;
                break;
            case Canvas.KEY_NUM5:
                keys |= 0x10;
                break;
            case Canvas.KEY_NUM6:
                keys |= 8;
                break;
            case Canvas.KEY_NUM8:
                keys |= 1;
                break;
        }
    }

    public final void run() {
        while (!stopped) {
            try {
                // Matched as a whole, so only a single held key acts; e.g. up plus fire (18) does
                // nothing.
                int action = keys;
                switch (action) {
                    case 1:
                        // Down wraps from the last reply back to 1, e.g. 3 to 1 when lastIndex is
                        // 3; up wraps from 1 to lastIndex.
                        selected = selected == lastIndex ? 1 : selected + 1;
                    break;
                    case 2:
                        selected = selected == 1 ? lastIndex : selected - 1;
                    break;
                    case 16:
                        // Fire chooses once per press; the chosen reply's next field holds the
                        // decimal index of the following node.
                        keys &= ~0x10;
                        // Replies follow their prompt in the table, so node index plus selected
                        // locates the chosen pair, e.g. node 4 and reply 2 read pair 6.
                        String chosenKey = speaker.speaking.pairs[speaker.speaking.index + selected].value;
                        speaker.speaking.index = Integer.parseInt(chosenKey);
                        int current;
                        boolean eventListened;
                        // Each pass checks for an "a", then a "vd", then a "cs" node, jumping
                        // through the value of each one found. It repeats while any was found, so
                        // chains of events all run before the replies are gathered.
                        do {
                            current = speaker.speaking.index;
                            String text = speaker.speaking.pairs[current].key;
                            eventListened = false;
                            if (text.startsWith("a")) {
                                Container container = Game2.menuScreen.container;
                                int slot = Integer.parseInt(speaker.speaking.pairs[current].key.substring(1));
                                for (int i = 0; i < container.children.size(); i++) {
                                    Entity entity = (Entity) container.children.elementAt(i);
                                    // Refreshes every inactive entity of kind 2 whose level
                                    // equals the number after "a", e.g. "a3" matches level 3.
                                    if (!entity.isActive() && entity.getKind() == 2 && entity.getLevel() == slot) {
                                        container.refresh(entity);
                                    }
                                }
                                // An event's value names the node to go to next.
                                speaker.speaking.index = Integer.parseInt(speaker.speaking.pairs[current].value);
                                eventListened = true;
                            }
                            current = speaker.speaking.index;
                            text = speaker.speaking.pairs[current].key;
                            if (text.startsWith("vd")) {
                                String value = speaker.speaking.pairs[current].key.substring(2);
                                // The number after "vd" is stored through RecordStorage and also
                                // queued as a VisibilityCommand on LoadingScreen.tasks, e.g.
                                // "vd12" uses 12.
                                RecordStorage.setDynamicVisibility(Integer.parseInt(value));
                                Vector sink = LoadingScreen.tasks;
                                int slot = Integer.parseInt(value);
                                sink.addElement(new VisibilityCommand(slot));
                                speaker.speaking.index = Integer.parseInt(speaker.speaking.pairs[current].value);
                                eventListened = true;
                            }
                            current = speaker.speaking.index;
                            text = speaker.speaking.pairs[current].key;
                            if (text.startsWith("cs")) {
                                String substring = speaker.speaking.pairs[current].key.substring(2);
                                int mid = substring.indexOf(":");
                                // "cs" takes "npc:dialogue", e.g. "cs4:7" queues NPC 4 opening
                                // dialogue 7; a missing colon gives mid -1 and a parse failure.
                                int npc = Integer.parseInt(substring.substring(0, mid));
                                int dialogue = Integer.parseInt(substring.substring(mid + 1));
                                LoadingScreen.tasks.addElement(new MoveCommand(npc, dialogue));
                                speaker.speaking.index = Integer.parseInt(speaker.speaking.pairs[current].value);
                                eventListened = true;
                            }
                        } while (eventListened);
                        Vector replies = new Vector();
                        // Collects from the node after the events up to the first "end"; a table
                        // with no "end" runs off the array.
                        for (int i = speaker.speaking.index; !speaker.speaking.pairs[i].key.equals("end"); i++) {
                            if (!speaker.speaking.pairs[i].key.equals("end")) {
                                replies.addElement(speaker.speaking.pairs[i].key);
                            }
                        }
                        // No replies means the chosen branch led straight to "end".
                        lines = replies.isEmpty() ? null : toStringArray(replies);
                        if (lines == null) {
                            // Setting stopped lets this loop end after the repaint and sleep
                            // below; null lines make paint draw only the black background.
                            stopped = true;
                            Game2.clearScreen();
                        } else {
                            lastIndex = lines.length - 1;
                            // Selection goes back to the first reply of the new node.
                            selected = 1;
                        }
                        break;
                    default:
                }
                repaint();
                // The 110 ms pause is also the key repeat rate of up and down, whose held bits
                // are never cleared here.
                Thread.sleep(110);
            } catch (Exception e) {
                // Exceptions, such as a bad number in a node, are logged and the loop keeps
                // polling.
                First.logger.logError(e, this);
            }
        }
    }

    private static String[] toStringArray(Vector source) {
        String[] lines = new String[source.size()];
        for (int i = 0; i < source.size(); i++) {
            lines[i] = (String) source.elementAt(i);
        }
        return lines;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        Font font = Font.getDefaultFont();
        int y = 5;
        g.setColor(16777215);
        if (lines != null) {
            String prompt = lines[0];
            // Leaves a 3-pixel margin, matching the x where wrapped lines are drawn.
            int maxLineWidth = width - 3;
            Vector wrappedLines = new Vector();
            // wrap the prompt into lines that fit the screen width
            if (prompt != null) {
                // breakIndex is the index of the last space tested and lineStart the start of the
                // current line; words are added while the run still fits in maxLineWidth.
                int breakIndex = -1;
                int lineStart = 0;
                boolean hasNext = true;
                while (hasNext) {
                    int lastFit;
                    do {
                        lastFit = breakIndex;
                        // Reaching the last character ends wrapping once the current line is
                        // added.
                        if (breakIndex == prompt.length() - 1) {
                            hasNext = false;
                            break;
                        }
                        // Jumps to the next space, or to the last character when none is left; the
                        // width tested runs from lineStart up to but not including breakIndex.
                        // E.g. "ab cd" on a screen fitting only "ab" wraps as "ab " and "cd", the
                        // space staying on the first line.
                        breakIndex = prompt.indexOf(' ', lastFit + 1);
                        if (breakIndex == -1) {
                            breakIndex = prompt.length() - 1;
                        }
                    } while (font.substringWidth(prompt, lineStart, breakIndex - lineStart) <= maxLineWidth);
                    // A single word wider than maxLineWidth gives an empty line and the loop
                    // moves on to it.
                    wrappedLines.addElement(prompt.substring(lineStart, lastFit + 1));
                    // The next line starts just past the last space that fitted.
                    lineStart = lastFit + 1;
                }
            }
            g.setFont(font);
            for (int i = 0; i < wrappedLines.size(); i++) {
                // Anchor 0 is treated as TOP | LEFT, so each wrapped line sits one font height
                // below the previous one.
                g.drawString((String) wrappedLines.elementAt(i), 3, 5 + font.getHeight() * i, 0);
            }
            // Replies go below the prompt: reply 1 sits at 5 + offsetY + fontHeight, leaving one
            // blank line after the prompt.
            int offsetY = wrappedLines.size() * font.getHeight();
            for (int index = 1; index < lines.length; index++) {
                // Replies are indented by fontHeight + 6 px and numbered from 1.
                g.drawString(index + "." + lines[index], fontHeight + 6, index * fontHeight + y + offsetY, Graphics.TOP | Graphics.LEFT);
            }
            // The selected reply gets a white bar with black text drawn over it; a prompt with no
            // replies has none.
            if (lines.length > 1) {
                // Same y as the selected reply's row above, so the bar covers it and the black
                // text redraws it.
                g.fillRect(0, y + offsetY + selected * fontHeight, width, fontHeight);
                g.setColor(0);
                g.drawString(selected + "." + lines[selected], fontHeight + 6, y + selected * fontHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final String getTag() {
        return "SpeakingScreen.class";
    }
}
