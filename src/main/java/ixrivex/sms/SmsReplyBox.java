package ixrivex.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ixrivex.main.SMSMidlet;
import ixrivex.main.StateLoader;
import ixrivex.main.UnlockForm;

/*
 * Reply to SMS from SMS address and SMS body collections
 */

public final class SmsReplyBox extends TextBox implements CommandListener {
        
    //Singleton instance
    private static SmsReplyBox instance;
    private Command replyCommand;
    private Command backCommand;

    /**
     * Position in SmsSenders and SmsBodies; SmsList sets it before showing this box.
     */
    int index = 0;
    private int colonIndex = 0;

    
    public static SmsReplyBox getInstance() {
            if (instance == null)
                    instance = new SmsReplyBox();
            
            return instance;
    }
    
    public SmsReplyBox() {

            super(null, null, 1000, TextField.ANY);
            instance = this;
            
            replyCommand = new Command("Reply", Command.OK, 1);
            backCommand = new Command("Back", Command.BACK, 2);
            
            addCommand(backCommand);
            addCommand(replyCommand);
            setCommandListener(this);
            
    }
    
    /*
     * Commands
     */
    public final void commandAction(Command c, Displayable d) {

            // Back deletes the message from both collections at the same index, keeping them
            // aligned.
            if (c == backCommand) {
            	//Going back removes the message from the collections
            	SmsSenders.getInstance().removeElementAt(index);
            	SmsBodies.getInstance().removeElementAt(index);
            	SmsList.getInstance().refill();
                SMSMidlet.getMidlet().showScreen(SmsList.getInstance());
            }
            
            else if (c == replyCommand) {

                //If Lock/Unlock state = 0, show license key entry form
                if (StateLoader.getInstance().getSavedValue() == 0) {
                        // While the saved state is 0, the message is kept and the unlock form
                        // opens instead.
                        UnlockForm unlockForm = UnlockForm.getInstance();
                        unlockForm.previous = this;
                        SMSMidlet.getMidlet().showScreen(UnlockForm.getInstance());
                }

                //Lock/Unlock state is not 0, allow sending the SMS
                
				else {
					
					//Empty SmsComposer text
					SmsComposer.getInstance().setString("");

					//Create an SMS from the Sender Address and Body in the current ReplyBox
	        		//Reconstruct the address and set SmsComposer.address manually
					String address = ((String)SmsSenders.getInstance().elementAt(index)).substring(6);
					this.colonIndex = address.indexOf(":");
					if (this.colonIndex > 0){
						//strip port number if exists
						address = "sms://" + address.substring(0, this.colonIndex) + ":50000";
					}else{
						//add port number
						address = "sms://" + address + ":50000";
					}
					SmsComposer.getInstance().address = address;
                    SmsComposer.getInstance().updateSendCommand();
					// The title is read before the removal below, while index still points at this
					// sender.
					SmsComposer.getInstance().setTitle("SMS to: " + ((String)SmsSenders.getInstance().elementAt(index)).substring(6));

					//Go to SMS composer screen
					SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());

					//Remove address and body from collections
	                SmsSenders.getInstance().removeElementAt(index);
	                // Both entries are removed together. Clearing instance means the next
	                // getInstance builds a fresh box.
	                SmsBodies.getInstance().removeElementAt(index);
                    
	                //Destroy self (to be reconstructed next time)
	                instance = null;
	                
				}
				
            }

    }
    
  
}
