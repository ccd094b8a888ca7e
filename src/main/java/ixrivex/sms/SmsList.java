/*
 * Lists received messages as one "New SMS" entry per stored sender and opens or deletes the chosen
 * one. SmsSenders and SmsBodies are parallel vectors, so list position i refers to element i of
 * both. Every removal takes the same index from each, then refill rebuilds the entries.
 * IncomingSmsTask also calls refill when a text message arrives.
 */
package ixrivex.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import ixrivex.contacts.ContactList;
import ixrivex.main.MainMenu;
import ixrivex.main.SMSMidlet;

public final class SmsList extends List implements CommandListener {
        
    //Singleton instance
    private static SmsList instance;
    private Command readCommand;
    private Command deleteCommand;
    private Command backCommand;
    private int count = 0;
    private int selectedIndex = 0;
    
    
    public static SmsList getInstance() {

    		if (instance == null)
                    instance = new SmsList();
            
            return instance;
            
    }
    
    public SmsList() {

            super("SMS list", List.IMPLICIT);
            instance = this;

            readCommand = new Command("Read SMS", Command.OK, 0);
            deleteCommand = new Command("Delete SMS", Command.OK, 1);
            backCommand = new Command("Back", Command.BACK, 2);
            
            addCommand(readCommand);
            addCommand(backCommand);
            addCommand(deleteCommand);

            setCommandListener(this);

    }
    
    /*
     * Commands
     */
    
    public final void commandAction(Command c, Displayable d) {

            // Read once per command so every branch below uses the same position.
            selectedIndex = getSelectedIndex();             
            
            //Back
            if (c == backCommand)
                    SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
            
           //List item selected
            else if (c == readCommand || c == List.SELECT_COMMAND) {
                    // Guards the empty case, where getSelectedIndex returns -1 and elementAt would
                    // throw.
                    if (SmsBodies.getInstance().size() > 0) {
                    	
                    	SmsReplyBox.getInstance().setTitle(((String)SmsSenders.getInstance().elementAt(selectedIndex)).substring(6));
                        SmsReplyBox.getInstance().setString((String)SmsBodies.getInstance().elementAt(selectedIndex));
                        // The reply box keeps this position so its own Back and Reply can later
                        // remove the same sender and body pair.
                        SmsReplyBox.getInstance().index = selectedIndex;
                        
                        //Remove Tickers from ContactList and MainMenu
                        ContactList.getInstance().setTicker(null);
                        MainMenu.getInstance().setTicker(null);
                        
                        SMSMidlet.getMidlet().showScreen(SmsReplyBox.getInstance());
                        
                    }
                    
            }
            
            //Delete selected SMS
            else if (c == deleteCommand) {
                    if (SmsBodies.getInstance().size() > 0) {
                          	
                            //Remove Ticker from ContactList
                            ContactList.getInstance().setTicker(null);
                            
                    		// Sender and body are removed at the same index so the two vectors
                    		// stay aligned.
                    		SmsSenders.getInstance().removeElementAt(selectedIndex);
                    		SmsBodies.getInstance().removeElementAt(selectedIndex);
                            this.refill();
                            
                    }
            }

    }
    
    public final void refill() {

    		//Remove all elements in the SmsList
        	deleteAll();

        	//Populate with New SMS elements, as many as there are numbers in our collection
            for (count = 1; count <= SmsSenders.getInstance().size(); count++) {
                    // Entries carry no sender text; only their count and order match the vectors.
                    // For example, three senders give three "New SMS" rows.
                    append("New SMS", null);
            }
            
    }
    
    
}
