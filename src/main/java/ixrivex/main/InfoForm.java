/*
 * Shows a fixed version and license text under the title Info, reached through the lazily created
 * shared instance; its Back command hands control back to the main menu.
 */
package ixrivex.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 *
 * Shows the (minimal) info form of the app
 */
public final class InfoForm extends Form implements
        CommandListener {

    private static InfoForm instance;
    private Command backCommand;

    public static InfoForm getInstance() {
        if (instance == null) {
            instance = new InfoForm();
        }
        return instance;
    }

    public InfoForm() {

        super("Info");
        // Assigning the static field here keeps getInstance consistent even when the form is built
        // with new rather than through getInstance.
        instance = this;

        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        setCommandListener(this);
        append("SMS Me & You v. 3.0\n www.midletsite.example\n License FREEWARE\n You can redistribute this software, you cannot sell/rent or modify it. This software comes with absolutely no warranty. Use at your own risk.");

    }

    /**
     * Responds to command events
     * 
     * @param c Command
     * @param d Displayable
     */
    public final void commandAction(final Command c, final Displayable d) {

        // The comparison is by reference, so only this form's own Back command object matches.
        if (c == backCommand) {
            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
        }

    }
}
