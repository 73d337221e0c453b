/*
 * Settings screen with two modes. With a previous screen it builds a form, fills it from saved
 * settings and shows it; without one it shows only the clear alert with the rmsWarning text and OK
 * and exit commands. commandAction dispatches on both the command and the source screen: saving
 * stores the weather choice and log path, applies the weather flag and returns, while confirming
 * the clear deletes all stores and exits.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import menu.First;

public final class SettingsScreen implements CommandListener {
    
    private Form form = new Form("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");

    private ChoiceGroup weatherGroup = new ChoiceGroup("\u041f\u043e\u0433\u043e\u0434\u0430",
            ChoiceGroup.EXCLUSIVE, new String[] { "\u0412\u044b\u043a\u043b.",
                    "\u0412\u043a\u043b." }, null);

    private ChoiceGroup clearGroup = new ChoiceGroup("\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c",
            ChoiceGroup.EXCLUSIVE, new String[] { "\u041d\u0435\u0442",
                    "\u0414\u0430" }, null);

    /**
     * Default text that the full constructor replaces with the saved path.
     */
    private TextField logPathField = new TextField("\u041f\u0443\u0442\u044c \u043a \u043b\u043e\u0433\u0443*", "e:/log.txt", 256,
            TextField.ANY);

    private String clearWarning = "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b? \u042d\u043b\u0435\u043a\u0442\u0440\u043e\u043c\u0430\u0433\u043d\u0438\u0442\u043d\u044b\u0435 \u0432\u043e\u043b\u043d\u044b \u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0430\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u0438 \u0437\u0430\u043a\u0440\u043e\u044e\u0442 \u043c\u0438\u0434\u043b\u0435\u0442";

    private String rmsWarning = "\u0414\u0430\u043d\u043d\u044b\u0435 RMS \u0431\u044b\u043b\u0438 \u043f\u043e\u0432\u0440\u0435\u0436\u0434\u0435\u043d\u044b. \u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0438\u0442\u044c \u0432\u0441\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u043b\u0438\u0431\u043e not supported yet. \u0423\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0445 \u0437\u0430\u043a\u0440\u043e\u0435\u0442 \u043c\u0438\u0434\u043b\u0435\u0442";

    /**
     * Shared by both modes; the no-argument constructor swaps its text for rmsWarning.
     */
    private Alert clearAlert = new Alert("\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c",clearWarning,null,AlertType.WARNING);

    private Command okCommand = new Command("OK", Command.OK, 1);

    private Command backCommand = new Command("\u041d\u0430\u0437\u0430\u0434",
            Command.BACK, 1);

    /**
     * Same BACK type as backCommand but a separate object; commandAction compares by identity, so
     * this one exits instead of returning.
     */
    private Command exitCommand = new Command("\u0412\u044b\u0445\u043e\u0434",
            Command.BACK, 1);

    private Displayable previousScreen;

    public SettingsScreen(Displayable previousScreen) {
        this.previousScreen = previousScreen;
        form.append(weatherGroup);
        form.append(clearGroup);
        form.append(logPathField);
        form.append("* - \u0442\u0440\u0435\u0431\u0443\u0435\u0442 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u043a\u0430 \u0438\u0433\u0440\u044b");
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        // settings[0] must be an Integer selection index and settings[1] a String path, or the
        // casts throw.
        Object[] settings = RecordStorage.loadSettings();
        weatherGroup.setSelectedIndex(((Integer) settings[0]).intValue(),
                true);
        logPathField.setString((String) settings[1]);
        // The alert shares okCommand and backCommand with the form; commandAction tells them apart
        // by the Displayable argument.
        clearAlert.addCommand(okCommand);
        clearAlert.addCommand(backCommand);
        // With FOREVER the alert stays up until a command is chosen.
        clearAlert.setTimeout(Alert.FOREVER);
        clearAlert.setCommandListener(this);
        First.display.setCurrent(form);
    }

    /**
     * The form and previousScreen stay unset in this mode; with only OK and exit on the alert, the
     * form is never reached.
     */
    public SettingsScreen() {
        clearAlert.addCommand(okCommand);
        clearAlert.addCommand(exitCommand);
        clearAlert.setTimeout(Alert.FOREVER);
        clearAlert.setString(this.rmsWarning);
        clearAlert.setCommandListener(this);
        First.display.setCurrent(clearAlert);
    }

    public final void commandAction(Command c, Displayable d) {
        // Commands are matched by identity and source screen, since the form and alert share OK
        // and back.
        if ((c == backCommand) && (d == form))
            First.display.setCurrent(previousScreen);
        if ((c == okCommand) && (d == form))
            if (clearGroup.getSelectedIndex() == 1)
                First.display.setCurrent(clearAlert);
            else {
                try {
                    RecordStorage.saveSettings(
                            weatherGroup.getSelectedIndex(),
                            logPathField.getString());
                    // Index 1 enables weather and 0 disables it; the flag takes effect at once,
                    // while the log path is only stored.
                    GameCanvas.weatherEnabled = weatherGroup
                            .getSelectedIndex() == 1 ? true : false;
                    // Reuses the form's back branch to return to the previous screen.
                    commandAction(backCommand, d);
                } catch (Exception e) {
                    First.logger.logError(e, First.loader);
                }
            }
        // The form branches require d == form, so only this block acts on alert commands.
        if (d == clearAlert) {
            if (c == okCommand) {
                // Commands are removed before deleting storage so they cannot be pressed again
                // during the wipe.
                clearAlert.removeCommand(okCommand);
                clearAlert.removeCommand(backCommand);
                RecordStorage.deleteAllStores();
                First.Instance.destroyApp(true);
            }
            if (c == backCommand) {
                clearAlert.addCommand(okCommand);
                clearAlert.addCommand(backCommand);
                // Storage and settings are untouched; the clear choice stays selected, so pressing
                // OK again reopens this alert.
                First.display.setCurrent(form);
            }
            if (c == exitCommand) {
                // Exit leaves storage as it is and shuts the MIDlet down through destroyApp.
                First.Instance.destroyApp(true);
            }
        }
    }
}
