/*
 * Shows an error alert when a PIN check fails. Back returns to whatever screen the caller put in
 * returnScreen before showing the alert.
 */
package ixrivex.password;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import ixrivex.main.SMSMidlet;

public final class PasswordErrorAlert extends Alert implements CommandListener {
   private static PasswordErrorAlert instance;
   private Command backCommand;
   /**
    * Set before each display. Both password forms set it to themselves.
    */
   public Displayable returnScreen;

   public static PasswordErrorAlert getInstance() {
      if (instance == null) {
         instance = new PasswordErrorAlert();
      }

      return instance;
   }

   private PasswordErrorAlert() {
      super("Password Error", "Password Error", null, AlertType.ERROR);
      // The alert stays up until a command is chosen.
      this.setTimeout(Alert.FOREVER);
      this.backCommand = new Command("Back", Command.BACK, 0);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Back and the alert's dismiss command both lead to returnScreen.
      if (command == this.backCommand || command == DISMISS_COMMAND) {
         SMSMidlet.getMidlet().showScreen(this.returnScreen);
      }

   }
}
