/*
 * Modal alert that returns to the SMS composer when closed. IncomingSmsTask replaces its text with
 * a hex dump of a received binary message, two digits per byte separated by spaces.
 */
package ixrivex.sms;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import ixrivex.main.SMSMidlet;

public final class SendingAlert extends Alert implements CommandListener {
        
    //Singleton instance
    private static SendingAlert instance;
    private Command backCommand;
    
    public static SendingAlert getInstance() {
            if (instance == null)
                    instance = new SendingAlert();
            
            return instance;
    }
    
    private SendingAlert() {

            super("Sending SMS...", "Message has been sent", null, AlertType.INFO);
            
    		// With no timeout, the alert stays until the user picks Back or dismisses it.
    		setTimeout(Alert.FOREVER);
            
            backCommand = new Command("Back", Command.BACK, 0);
            addCommand(backCommand);
            
            // Commands go to commandAction below, which treats Back and the alert's dismiss
            // command alike.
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
