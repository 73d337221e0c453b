/*
 * MIDlet entry point that sets up shared static state, runs one bundled boss script, then exits.
 * startApp fills the static Instance, logger and display fields that other classes read, loads the
 * script through a ScriptRunner's interpreter, executes its root block and calls destroyApp.
 * destroyApp writes an error summary when logging is enabled, closes the log streams and notifies
 * the platform.
 */
package menu;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Describable;
import unnamed.FileLogger;
import unnamed.InfoScreen;
import unnamed.Interpreter;
import unnamed.ScriptRunner;

public class First extends MIDlet {

    public static First Instance;

    public static Display display;

    public static FileLogger logger;

    public static Describable loader = new InfoScreen();

    public void startApp() {
        // Set first, because the destroyApp call after the script runs goes through Instance.
        Instance = this;
        logger = new FileLogger("e:/log", "Smile Game");
        display = Display.getDisplay(this);
        String fileName = "boss1.sc";
        ScriptRunner runner = new ScriptRunner((byte) 0);
        try {
            runner.interpreter.load(runner.getClass()
                    .getResourceAsStream(new StringBuffer().append("/map/scripts/bosses/").append(fileName).toString()));
            Interpreter context = runner.interpreter.context;
            // The context needs the runner and a start time before its root block executes.
            context.runner = runner;
            context.startTime = System.currentTimeMillis();
            try {
                context.executeBlock(context.rootBlock);
            } catch (Exception e) {
                // Script errors go to the host's handler, so destroyApp still runs afterwards.
                context.scriptHost.handle(e);
            }
            Instance.destroyApp(true);
        } catch (Exception e) {
            // Load failures, or anything the inner handler rethrows, are reported here, and
            // destroyApp is then not called.
            runner.reportError(e);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (logger.enabled) {
            try {
                if (logger.errorCount == 0) {
                    logger.writeLine("No errors occured");
                    logger.writeLine("Succesfully exited");
                } else {
                    logger.writeLine(new StringBuffer().append(logger.errorCount).append(" errors occured").toString());
                }
                // Flush before closing; failures are swallowed so notifyDestroyed is still
                // reached.
                logger.output.flush();
                logger.output.close();
                logger.file.close();
            } catch (Exception ex) {
            }
        }
        notifyDestroyed();
    }
}
