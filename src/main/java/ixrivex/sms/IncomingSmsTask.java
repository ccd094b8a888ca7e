package ixrivex.sms;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import ixrivex.contacts.ContactList;
import ixrivex.main.MainMenu;

/*
 * A Runnable that fetches an incoming SMS message and stores its sender 
 * and contents in the device's memory.
 */

public final class IncomingSmsTask implements Runnable {

    private MessageConnection connection;
    private Message message;
    private String sender;

    public IncomingSmsTask(MessageConnection connection) {
            this.connection = connection;
    }

    /*
     * Receive the incoming SMS
     */
    public final void run() {

            try {

                    //This may block, so it runs in a separate thread
                    message = connection.receive();
                    
                    // A null message is dropped without touching the collections.
                    if (message == null)
                            return;

                    //Read SMS sender address
                    sender = message.getAddress();
    
						if (message instanceof TextMessage) {
							
							// Sender and body are appended together so the same index refers to
							// one message.
							SmsSenders.getInstance().addElement(sender);
							
							//Read SMS body
							SmsBodies.getInstance().addElement(((TextMessage)message).getPayloadText());
							
							//Refresh SmsList screen
							SmsList.getInstance().refill();
							
							//Set tickers on ContactList and MainMenu
							ContactList contactList = ContactList.getInstance();
							// Applies the screens' own ticker fields to flag the new message.
							contactList.setTicker(contactList.ticker);
							MainMenu mainMenu = MainMenu.getInstance();
							mainMenu.setTicker(mainMenu.ticker); 
							
						} else {
							// Any non-text message is handled as binary. Each byte becomes two
							// lowercase hex digits and a space; example: 0x05 0xAB gives "05 ab ".
							StringBuffer buffer = new StringBuffer();
							byte[] data = ((BinaryMessage)message).getPayloadData();
							for (int i = 0; i < data.length; i++) {
								int value = (data[i] & 0xFF);
								if (value < 0x10)
									buffer.append("0");
								buffer.append(Integer.toHexString(value));
								buffer.append(' ');
							}
							// Only replaces the alert's text; the alert is not shown here.
							SendingAlert.getInstance().setString(buffer.toString());
						}
    
            }
            
            catch (IOException ioe) {
                    //Receive error
                    ioe.printStackTrace();
            }
            
            
    }

}
