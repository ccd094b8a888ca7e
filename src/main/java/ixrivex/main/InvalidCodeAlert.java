/*
 * Reports a rejected unlock code in an alert that stays up until the user acts, then sends them
 * back to the unlock form. The constructor is private, so the lazily built shared instance is the
 * only one.
 */
package ixrivex.main;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class InvalidCodeAlert extends Alert implements
        CommandListener {

    private static InvalidCodeAlert instance;
    private Command backCommand;

    public static InvalidCodeAlert getInstance() {
        if (instance == null) {
            instance = new InvalidCodeAlert();
        }
        return instance;
    }

    /**
     * Private constructor, used by singleton
     */
    private InvalidCodeAlert() {

        super("Invalid Code", "Invalid Code", null, AlertType.INFO);
        // The alert stays until the user dismisses it.
        setTimeout(Alert.FOREVER);

        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        // Once a listener is set, the alert no longer moves to another screen by itself, so
        // commandAction must pick the next screen.
        setCommandListener(this);

    }

    /**
     * Responds to command events
     * 
     * @param c Command
     * @param d Displayable
     */
    public final void commandAction(final Command c, final Displayable d) {

        // Both the custom Back and the system dismiss command are accepted, so either way out
        // returns to UnlockForm.
        if (c == backCommand || c == Alert.DISMISS_COMMAND) {

            SMSMidlet.getMidlet().showScreen(UnlockForm.getInstance());

        }

    }
}
