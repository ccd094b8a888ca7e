/*
 * Shows a centred "Sending..." screen while a separate thread sends the composer's text as one
 * SMS. The constructor puts the canvas on screen, and the caller then runs it on a new thread so
 * the blocking send stays off the UI thread. Success shows SentNotice; any Throwable shows
 * SendErrorAlert with its message.
 */
package ixrivex.sms;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import ixrivex.main.SMSMidlet;

public final class SendingCanvas extends Canvas implements Runnable {

	private int width = 0;
	private int height = 0;
	
	private int textX;
	private String address;
	private MessageConnection connection;
	private Font font;

	//Constructor
	public SendingCanvas(String address) {

		this.address = address;

		//Canvas
		this.width = getWidth();
		this.height = getHeight();
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// Centres the label horizontally: a 176-pixel-wide canvas and a 60-pixel label give textX
		// = (176 - 60) / 2 = 58.
		this.textX = (this.width - font.stringWidth("Sending...")) / 2;
		this.setFullScreenMode(false);

		//Show this canvas
		SMSMidlet.getMidlet().showScreen(this);

	}

	/*
	 * Paint Canvas
	 */

	protected final void paint(Graphics g) {

		g.setFont(font);

		//Background
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.width, this.height);
		
		//Sending text
		g.setColor(0x0000FF);
		// The TOP anchor at height / 2 puts the text's top edge on the vertical midpoint.
		g.drawString("Sending...", textX, this.height / 2, Graphics.TOP | Graphics.LEFT);
        
	}

	/*
	 * Send SMS in separate thread
	 */

	public final void run() {

		connection = null;

		try {
			
			// send SMS
			connection = (MessageConnection)Connector.open(address);
			TextMessage tmsg = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			
			tmsg.setAddress(address);
			tmsg.setPayloadText(SmsComposer.getInstance().getString());
			
			connection.send(tmsg);
			
			//Notify user of successful sending
			SMSMidlet.getMidlet().showScreen(SentNotice.getInstance());

		}

		catch (Throwable t) {

			//Trouble sending necessary SMS
			//Notify user
			SendErrorAlert.getInstance().setString(t.getMessage());
			SMSMidlet.getMidlet().showScreen(SendErrorAlert.getInstance());

		}

		finally {
			// Closing runs after both success and failure. A close failure also shows the error
			// alert, replacing whatever screen was shown.
			if (connection != null) {
				try {
					connection.close();
				}
				catch (Throwable t) {
					//Closing failed
					//Notify user
					SendErrorAlert.getInstance().setString(t.getMessage());
					SMSMidlet.getMidlet().showScreen(SendErrorAlert.getInstance());
				}
			}
		}

	}


}
