/*
 * Displays a fixed block of help text with a single Back command that returns to the main menu.
 * One shared instance is kept in a static field, and getInstance creates it on first use.
 */
package ixrivex.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 *
 * Shows the (minimal) help form of the app
 */
public final class HelpForm extends Form implements CommandListener {

    private static HelpForm instance;
    
    private Command backCommand;

    public static HelpForm getInstance() {
        if (instance == null) {
            instance = new HelpForm();
        }
        return instance;
    }

    public HelpForm() {
        super("Help 'SMS Me & You'");
        // Storing this here means a direct constructor call also replaces the shared instance, so
        // getInstance returns the newest form.
        instance = this;
        append("This application works only if also the destination phone (partner phone) has installed SMS Me & and You. You can add max 2 partner in the contacts in the locked version, unlimited in the unlocked. For security reasons you can quickly empty your Contacts using the Empty command. SMS sent and received will not saved. This application works in background and will be automatically activated every time receive and SMS.");
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);

    }

    /**
     * Responds to command events
     * 
     * @param c Command
     * @param d Displayable
     */
    public final void commandAction(final Command c, final Displayable d) {

        // Back is the only command added, so any other command falls through and does nothing.
        if (c == backCommand) {
            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
        }

    }
}
