package ixrivex.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ixrivex.main.SMSMidlet;

/*
 * Insert a phone number to send SMS to
 */
public final class NumberEntry extends TextBox implements CommandListener {
        
	//Singleton instance
	private static NumberEntry instance;
	private Command okCommand;
	private Command backCommand;
        
	public static NumberEntry getInstance() {
		if (instance == null)
			instance = new NumberEntry();

		return instance;
	}

	public NumberEntry() {

		super("Insert number", null, 20, TextField.NUMERIC);
		// Assigning here makes a directly constructed instance the one getInstance returns.
		instance = this;

		okCommand = new Command("Ok", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 0);
		addCommand(backCommand);
		addCommand(okCommand);
		setCommandListener(this);

	}

	public final void commandAction(Command c, Displayable d) {

		try {

			/* Back command */

			if (c == backCommand)
				SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());


			/* Ok command */

			else if (c == okCommand) {

				//Set address in SMS composer
				SmsComposer.getInstance().setAddress(getString());

				//Only add command "Send" if we have an address
				SmsComposer.getInstance().updateSendCommand();
				SmsComposer.getInstance().setTitle("SMS to: " + getString());
				SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());

			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}				

	}
	
}
