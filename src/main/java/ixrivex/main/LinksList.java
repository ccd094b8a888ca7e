/*
 * Holds one shared list screen whose chosen entry either clicks the ad kept in UpdateChecker's
 * public fields or opens a web page through the platform. UpdateChecker may replace the three
 * entries with the ad text and "More cool links" before showing this list, so the selected index
 * decides the action, not the label.
 */
package ixrivex.main;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A list of links
 */
public final class LinksList extends List implements CommandListener {

    private Command backCommand;
    private Command selectCommand;

    private static LinksList instance;

    /**
     * Returns an instance of this <code>LinksList</code> List
     * @return instance of <code>LinksList</code> List.
     */
    public static LinksList getInstance() {
        if (instance == null) {
            instance = new LinksList();
        }

        return instance;
    }

    public LinksList() {
        super("Cool Links", List.IMPLICIT);
        // The constructor records itself as the shared instance, so a direct new LinksList() also
        // replaces what getInstance returns afterwards.
        instance = this;

        //the menu entries
        backCommand = new Command("Back", Command.BACK, 3);
        selectCommand = new Command("Select", Command.OK, 1);

        setFitPolicy(List.TEXT_WRAP_ON);
        append("Vendormobile.example", null);
        append("Appshare.example", null);
        append("Cool mobile sites", null);


        addCommand(backCommand);
        addCommand(selectCommand);
        setCommandListener(this);

    }

    public final void commandAction(Command command, Displayable s) {
        if (command == backCommand) {
            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
        } else if (command == List.SELECT_COMMAND || command == selectCommand) {

            // Index 0 passes UpdateChecker's adManager and ad fields on, and those are only
            // assigned once its run method has received the answer '1'.
            if (getSelectedIndex() == 0) {
                UpdateChecker.getInstance().adManager.clickAd(UpdateChecker.getInstance().ad);
            } else if (getSelectedIndex() == 1) {
                try {
                    SMSMidlet.getMidlet().platformRequest("http://appshare.example/sites.php?id=sms");
                } catch (IOException ex) {
                    // Only the alert text is set here; the alert is not shown, so the list stays
                    // on screen.
                    InvalidCodeAlert.getInstance().setString("Method not supported");
                }
            } else {
                // Every index other than 0 and 1 lands here, which covers the third entry of the
                // constructor's layout.
                try {
                    SMSMidlet.getMidlet().platformRequest("http://vendormobile.example/ads.php?id=sms");
                } catch (IOException ex) {
                    InvalidCodeAlert.getInstance().setString("Method not supported");
                }
            }
        }
    }
}
