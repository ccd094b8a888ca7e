package ixrivex.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ixrivex.contacts.ContactList;
import ixrivex.main.MainMenu;
import ixrivex.main.SMSMidlet;

public final class SmsComposer extends TextBox implements CommandListener {
        
	//Singleton instance
	private static SmsComposer instance;   
        
	private Command sendCommand;
	private Command numberCommand;
	private Command contactsCommand;
	private Command emptyCommand;
	private Command backCommand;
	public String address;
    
	private SendingCanvas sendingCanvas;
	private Thread sendThread;

	
	public static SmsComposer getInstance() {
			if (instance == null)
				instance = new SmsComposer();
			
			return instance;
	}
	
	public SmsComposer() {
			
			// Holds up to 1000 characters of any kind. Send is not added here, only by
			// updateSendCommand.
			super(null, null, 1000, TextField.ANY);
			instance = this;
			
			sendCommand = new Command("Send", Command.OK, 1);
			contactsCommand = new Command("Contacts", Command.OK, 2);
			numberCommand = new Command("Number", Command.OK, 3);
			emptyCommand = new Command("Empty", Command.OK, 4);
			backCommand = new Command("Back", Command.BACK, 0);

			addCommand(backCommand);
			addCommand(contactsCommand);
			addCommand(numberCommand);
			addCommand(emptyCommand);
			setCommandListener(this);
	}
        
	/*
	 * Commands
	 */
	
	public final void commandAction(Command c, Displayable d) {
			
			try {

				/* Back command */
				
				//Show main menu
				if (c == backCommand)
					SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
			 
				
				/* Empty command */

				else if (c == emptyCommand)
					setString("");					
				
				
				/* Send command */

				else if (c == sendCommand) {
					
	                //Start sending canvas
	                sendingCanvas = new SendingCanvas(address);
	                // SendingCanvas already shows itself in its constructor. This thread runs its
	                // send so the blocking network call stays off the event thread.
	                sendThread = new Thread(sendingCanvas);
	                sendThread.start();
					
				}
					
						
				/* Insert number command */
	
				else if (c == numberCommand)
					SMSMidlet.getMidlet().showScreen(NumberEntry.getInstance());
				
				
				/* Contacts command */
	
				else if (c == contactsCommand) {
					ContactList contactList = ContactList.getInstance();
					// Records this screen as the contact list's returnScreen before showing the
					// list.
					contactList.returnScreen = this;
					SMSMidlet.getMidlet().showScreen(contactList);
				}
				
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}				
			
	}
	
	/*
	 * Alter the SMS address we're sending to
	 */ 
	
	public final void setAddress(String address) {
		
		this.address = "sms://" + address + ":50000";
		
	}
	
	/*
	 * Only add the "Send" command if we have an address: a number between scheme and port
	 */
	
	public final void updateSendCommand() {
		if (address.length() > "sms://:50000".length()) {
				addCommand(sendCommand);
		}
		
		else
			removeCommand(sendCommand);
	}
        
}
