/*
 * Presents the app's top-level implicit list and routes each row or command to another screen
 * through SMSMidlet.showScreen. The rows come from StateLoader.menuItems, so that array's order
 * fixes the indices handled in commandAction: New SMS, SMS List, Contacts, Cool links. The Cool
 * links row and the Cool links command both start UpdateChecker on a new thread and show WaitForm
 * meanwhile.
 */
package ixrivex.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

import ixrivex.contacts.ContactList;
import ixrivex.password.ChangePassword;
import ixrivex.sms.SmsComposer;
import ixrivex.sms.SmsList;

/**
 *
 * The screen which hosts the main menu items
 */
public final class MainMenu extends List implements CommandListener {

    private static MainMenu instance;
    private Command exitCommand ;
    private Command infoCommand;
    private Command helpCommand;
    private Command linksCommand;
    private Command passwordCommand;
    public Ticker ticker;

    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Constructor
     */
    public MainMenu() {
        // Passing null for images gives text-only rows. The array length decides how many rows
        // exist, so indices 0 to 3 in the switch must keep pace with it.
        super("Main Menu", List.IMPLICIT, StateLoader.menuItems, null);
        instance=this;
        ticker=new Ticker("New Message !!!");
        exitCommand = new Command("Exit", Command.EXIT, 1);
        infoCommand = new Command("Info", Command.SCREEN, 2);
        helpCommand = new Command("Help", Command.SCREEN, 3);
        passwordCommand =  new Command("Password", Command.SCREEN, 4);
        linksCommand = new Command("Cool links", Command.SCREEN, 5);

        addCommand(exitCommand);
        addCommand(helpCommand);
        addCommand(infoCommand);
        addCommand(passwordCommand);
        addCommand(linksCommand);
        setCommandListener(this);
    }

    /**
     * Responds to command events
     * 
     * @param c Command
     * @param d Displayable
     */
    public final void commandAction(final Command c, final Displayable d) {
        if (c == exitCommand) {
            SMSMidlet.getMidlet().exit();
        }
        // In an IMPLICIT list, choosing a row fires List.SELECT_COMMAND, and getSelectedIndex then
        // gives the chosen row.
        if (c == SELECT_COMMAND) {
            switch (this.getSelectedIndex()) {
                case 0:
                    //new sms
                    SmsComposer.getInstance().setString("");
                    SmsComposer.getInstance().setTitle("SMS to: ");
                    SmsComposer.getInstance().address = "";
                    SmsComposer.getInstance().updateSendCommand();
                    SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());
                    break;

                case 1:
                    //sms list
                    SMSMidlet.getMidlet().showScreen(SmsList.getInstance());
                    break;

                case 2:
                    //contacts
                    ContactList.getInstance().returnScreen = this;
                    SMSMidlet.getMidlet().showScreen(ContactList.getInstance());
                    break;
                case 3:
                    // The check runs on its own thread so commandAction returns at once and the
                    // wait screen can be drawn.
                    new Thread(UpdateChecker.getInstance()).start();
                    SMSMidlet.getMidlet().showScreen(WaitForm.getInstance());
                    break;
            }
        }

        if (c == infoCommand) {
            SMSMidlet.getMidlet().showScreen(InfoForm.getInstance());
        }
        if (c == helpCommand) {
            SMSMidlet.getMidlet().showScreen(HelpForm.getInstance());
        }
        if (c == linksCommand) {
            new Thread(UpdateChecker.getInstance()).start();
            SMSMidlet.getMidlet().showScreen(WaitForm.getInstance());
        }

        if(c == passwordCommand){SMSMidlet.getMidlet().showScreen(ChangePassword.getInstance());}
    }
}
