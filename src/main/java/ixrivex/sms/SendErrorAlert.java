/*
 * Modal alert reporting a failed send. SendingCanvas replaces its text with the thrown exception's
 * message before showing it, and leaving the alert returns to the SMS composer.
 */
package ixrivex.sms;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import ixrivex.main.SMSMidlet;

public final class SendErrorAlert extends Alert implements CommandListener {
        
    //Singleton instance
    private static SendErrorAlert instance;
    private Command backCommand;
    
    public static SendErrorAlert getInstance() {
            if (instance == null)
                    instance = new SendErrorAlert();
            
            return instance;
    }
    
    private SendErrorAlert() {

            super("Problem sending SMS", "Wrong phone number or network problem.", null, AlertType.INFO);
            
    		// Alert.FOREVER keeps the alert up until the user acts, so the error text is not lost
    		// to a timeout.
    		setTimeout(Alert.FOREVER);
            
            backCommand = new Command("Back", Command.BACK, 0);
            // Adding a command to an Alert replaces its implicit dismiss command, so Back is the
            // visible way out.
            addCommand(backCommand);
            
            setCommandListener(this);
            
    }
    
    /*
     * Commands
     */
    public final void commandAction(Command c, Displayable d) {

    		//Return to SMS composer
            if (c == backCommand || c == Alert.DISMISS_COMMAND)
                    SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());
            
    }
}
