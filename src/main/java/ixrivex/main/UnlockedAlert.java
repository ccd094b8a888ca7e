package ixrivex.main;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Confirms a successful unlock. It stays up until the user acts and then returns to the main menu
 * canvas.
 */
public final class UnlockedAlert extends Alert implements CommandListener {

    private static UnlockedAlert instance;
    private Command backCommand;

    /**
     * Returns an instance of this <code>Unlocked</code> Alert
     * @return instance of <code>Unlocked</code> Alert.
     */
    public static UnlockedAlert getInstance() {
        if (instance == null) {
            instance = new UnlockedAlert();
        }

        return instance;
    }

    /**
     * Creates a new instance of the 'Unlocked' Alert.
     */
    private UnlockedAlert() {
        super("Unlocked", "Application has been unlocked.", null, AlertType.INFO);

        setTimeout(Alert.FOREVER);

        //the menu entries
        backCommand = new Command("Back", Command.BACK, 0);

        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Callback method, shows the MainMenuCanvas again if the Alert has been dismissed.
     */
    public final void commandAction(Command c, Displayable disp) {
        if (c == backCommand || c == Alert.DISMISS_COMMAND) {
            // MainMenuCanvas repaints from StateLoader, so it shows "(Unlocked)" once the reloaded
            // value is not 0.
            SMSMidlet.getMidlet().showScreen(MainMenuCanvas.getInstance());
        }
    }
}
