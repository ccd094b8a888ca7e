/*
 * Form shown after a successful send, holding a fixed confirmation line. Back returns to the SMS
 * composer.
 */
package ixrivex.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ixrivex.main.SMSMidlet;

public final class SentNotice extends Form implements CommandListener {
        
    //Singleton instance
    private static SentNotice instance;
    private Command backCommand;
    
    public static SentNotice getInstance() {
            if (instance == null)
                    instance = new SentNotice();
            
            return instance;
    }
    
    public SentNotice() {

            super("Message");
            // Assigned here so a directly constructed form also becomes the one getInstance
            // returns.
            instance = this;
            
            append("Message has been sent");
            
            // This is the form's only command, so it is the single way to leave it.
            backCommand = new Command("Back", Command.BACK, 2);
            addCommand(backCommand);
            setCommandListener(this);
            
    }
    
    
    /*
     * Commands
     */
    
    public final void commandAction(Command c, Displayable d) {

    		//Return to SMS composer
            if (c == backCommand)
                    SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());
            
    }
}
