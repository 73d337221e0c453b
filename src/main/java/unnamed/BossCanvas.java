/*
 * Draws a boss scene on a full-screen canvas. It paints the SpriteLayer scene, then a "press 5"
 * prompt, a dialog panel that rises from the bottom with name tabs and word-wrapped text, and a
 * health bar above the boss sprite. A thread started in showNotify animates the panel and the bar.
 * On each tick it raises dialogProgress by 2 until isDialogDone, raises health by 1 until
 * isHealthBarFull, and repaints. Key 5 only sets stage; the next tick of run acts on it by
 * clearing the interpreter's pause ticker flag and hiding the prompt.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import menu.First;

public final class BossCanvas extends Canvas implements Describable, Runnable {
	private boolean running;
	private Thread thread;
    public boolean healthBarVisible;
    public int maxHealth;
    public boolean continuePromptVisible;
    public SpriteLayer scene;
    public int health;
    public final int width;
    public final int height;
    public Font font;
    private boolean dialogVisible;
    private int dialogProgress;
    private final int dialogMaxHeight;
    private String dialogText;
    public String speakerName;
    private int heroNameWidth;
    public int speakerNameWidth;
    private int lineHeight;
    private boolean alignRight;
    private int stage;

    public BossCanvas(SpriteLayer scene) {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.setFullScreenMode(true);
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.scene = scene;
        // Measured once so that every paint can size the hero's name tab and the separator line
        // without measuring again.
        this.heroNameWidth = this.font.stringWidth("ГЕРОЙ");
        this.lineHeight = this.font.getHeight();
        // The panel stops growing at three text lines. With a 14-pixel font that is 42 pixels,
        // which takes 21 ticks at 2 pixels each.
        this.dialogMaxHeight = this.lineHeight * 3;

        try {
            // Frames are 30x30 pixels. If the image fails to load, the exception is only printed
            // and whatever heroSprite already held is still registered as "hero" below.
            this.scene.heroSprite = new Sprite(Image.createImage(this.getClass().getResourceAsStream("/res/hero.png")), 30, 30);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.scene.putSprite("hero", this.scene.heroSprite);
    }

    protected final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.width, this.height);
        // The scene's view offset is negated so the visible part of the level lands at the canvas
        // origin.
        this.scene.paint(graphics, -this.scene.viewX, -this.scene.viewY);
        
        if (this.continuePromptVisible) {
            graphics.setFont(this.font);
            graphics.setColor(0);
            graphics.drawString("Для продолжения нажмите 5", this.width, 0, Graphics.RIGHT | Graphics.TOP);
        }
        
        if (this.dialogVisible) {
            graphics.setFont(this.font);

            // dialogProgress is the panel's current height, so its top edge moves up from the
            // bottom. For example, height 320 and progress 20 give dialogY 300.
            int dialogY = this.height - this.dialogProgress;
            graphics.fillRect(0, dialogY, this.width, this.dialogProgress);
            // The tab starts at x = -10 so its left rounded corners fall off-screen. It sits one
            // text line above the panel's top edge.
            graphics.fillRoundRect(-10, dialogY - this.lineHeight - 1, this.heroNameWidth + 12, this.dialogProgress, 5, 5);
            graphics.setColor(16777215);
            graphics.drawString("ГЕРОЙ", 1, dialogY - this.lineHeight, Graphics.LEFT | Graphics.TOP);

            if (this.speakerName != null) {
                graphics.setColor(0);
                // The speaker tab is right-aligned to the measured name and drawn 100 pixels wide,
                // so any extra width runs past the right edge.
                graphics.fillRoundRect(this.width - this.speakerNameWidth - 3, dialogY - this.lineHeight - 1, 100, this.dialogProgress, 5, 5);
                graphics.setColor(16777215);
                graphics.drawString(this.speakerName, this.width - 1, dialogY - this.lineHeight, Graphics.RIGHT | Graphics.TOP);
            }
            
            if (this.dialogText != null) {
                String text = this.dialogText;
                int maxLineWidth = this.width - 10 - 5; 
                Vector lines = new Vector(); 
                
                // Word-wrap the text at spaces to fit the available width
                if (text != null) { 
                    boolean hasNext = true; 
                    int lineStart = 0; 
                    int breakIndex = -1; 
                    
                    while (hasNext) { 
                        int lastFit;
                        do {
                            // lastFit keeps the last break whose text still fitted. breakIndex is
                            // the candidate being tested, and -1 means no break has been found
                            // yet.
                            lastFit = breakIndex;
                            // Only reached when the previous candidate was the final character, so
                            // the rest of the text becomes the last line and the outer loop ends.
                            if (breakIndex == text.length() - 1) {
                                hasNext = false;
                                break;
                            }
                            if ((breakIndex = text.indexOf(' ', lastFit + 1)) == -1) {
                                breakIndex = text.length() - 1;
                            }
                        } while (font.substringWidth(text, lineStart, breakIndex - lineStart) <= maxLineWidth);
                        // The line runs up to and including lastFit, so it keeps its trailing
                        // space. The next line starts just after it.
                        lines.addElement(text.substring(lineStart, lastFit + 1));
                        lineStart = lastFit + 1;
                    } 
                } 
                
                graphics.setFont(this.font);

                for (int line = 0; line < lines.size(); ++line) {
                    // An anchor of 0 is treated as TOP | LEFT, so line n is drawn n font heights
                    // below the panel's top edge.
                    graphics.drawString((String)lines.elementAt(line), 5, dialogY + this.font.getHeight() * line, 0);
                }

                // The separator along the panel's top edge skips the tab on the active side: past
                // the hero tab when alignRight is set, otherwise short of the speaker tab.
                if (this.alignRight) {
                    graphics.drawLine(this.heroNameWidth + 2, dialogY, this.width, dialogY);
                } else {
                    graphics.drawLine(0, dialogY, this.width - this.speakerNameWidth - 3, dialogY);
                }
            }
        } 
        if (this.healthBarVisible) {
            // health / maxHealth is integer division. The bar is pure red while health is below
            // maxHealth and turns green only once they are equal. maxHealth must not be 0.
            graphics.setColor(255 * (1 - this.health / this.maxHealth), 255 * (this.health / this.maxHealth), 0);
            // The bar is health pixels wide and sits 10 pixels above the boss sprite. Only the
            // horizontal view offset is applied to it.
            graphics.fillRect(this.scene.bossSprite.getX() - this.scene.viewX, this.scene.bossSprite.getY() - 10, this.health, 10);
        }
    }

    public final void run() {
        this.running = true;
        
        while(this.running && this.thread == Thread.currentThread()) {
            switch(this.stage) {
                // Stage 3 is set by key 5. This tick resets it to 0, so one key press acts once.
                case 3:
                    this.stage = 0;
                    ScriptRunner.instance.interpreter.context.pauseTicker.running = false;
                    this.continuePromptVisible = false;
                default:
                    break;
            }
            
            if(this.dialogVisible && !this.isDialogDone()) {
                // Grows the panel 2 pixels per tick until it reaches dialogMaxHeight.
                this.dialogProgress += 2;
            }
            
            if(this.healthBarVisible && !this.isHealthBarFull()) {
                // Fills the bar one point per tick, with an extra 3 ms sleep. For maxHealth 100
                // that is 100 ticks of at least 8 ms each.
                ++this.health;
                try {
                    Thread.sleep(3L);			
                } catch(InterruptedException e) {
                    e.printStackTrace();			
                }
            }
            
            this.repaint();
            
            try {
                Thread.sleep(5L);			
            } catch(InterruptedException e) {
				First.logger.logError(e, this);
            }     
        }
    }

    /**
     * Every show starts a new thread, and hideNotify stops it through the running flag; a newer
     * thread ends any older one still running.
     */
    protected final void showNotify() {
        this.setFullScreenMode(true);
        (this.thread = new Thread(this)).start();
    }

    protected final void hideNotify() {
        this.running = false;
    }

    public final String getTag() {
        return "BossCanvas.java";
    }

    protected final void keyPressed(int keyCode) {
        switch(keyCode) {
            case Canvas.KEY_NUM5:
                this.stage = 3;
        }
    }

    public final boolean isDialogDone() {
        return this.dialogProgress >= this.dialogMaxHeight;
    }

    public final boolean isHealthBarFull() {
        return this.health >= this.maxHealth;
    }

    public final void showDialog(String text, boolean align) {
        // Call this after setDialogVisible, because setDialogVisible clears the text and the
        // speaker name.
        this.dialogText = text;
        this.alignRight = align;
    }

    public final void setDialogVisible(boolean dialogVisible) {
        // Each toggle restarts the panel's growth from height 0.
        this.dialogVisible = dialogVisible;
        this.dialogProgress = 0;
        this.dialogText = null;
        this.speakerName = null;
    }
}
