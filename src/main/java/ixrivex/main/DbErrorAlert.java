package ixrivex.main;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * An Alert notifying that the Database is not working
 */
public final class DbErrorAlert extends Alert implements CommandListener {

    private static DbErrorAlert instance;
    private Command exitCommand;

    /**
     * Returns an instance of this <code>DB Error</code> Alert
     * @return instance of <code>DB Error</code> Alert.
     */
    public static DbErrorAlert getInstance() {
        if (instance == null) {
            instance = new DbErrorAlert();
        }

        return instance;
    }

    private DbErrorAlert() {
        super("DB Error", "DB Error.", null, AlertType.INFO);

        // It stays on screen until the user acts.
        setTimeout(Alert.FOREVER);

        exitCommand = new Command("Exit", Command.EXIT, 0);

        addCommand(exitCommand);
        setCommandListener(this);
    }

    /**
     * Callback method, exits the application if the Alert has been dismissed.
     */
    public final void commandAction(Command c, Displayable disp) {
        // Dismissing and Exit both end the app, so no screen is left showing stale data.
        if (c == exitCommand || c == Alert.DISMISS_COMMAND) {
            SMSMidlet.getMidlet().exit();
        }
    }
}
