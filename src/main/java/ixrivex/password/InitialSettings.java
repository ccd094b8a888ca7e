/*
 * Sets a numeric PIN. On Ok, it checks that both masked fields are filled and parse to the same
 * number, then stores the PIN in SecureStore as a writeUTF string and opens the main menu. A
 * mismatch or an empty field shows the password error alert, whose Back returns to this form. The
 * form adds no command other than Ok.
 */
package ixrivex.password;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import ixrivex.main.MainMenu;
import ixrivex.main.SMSMidlet;

public final class InitialSettings extends Form implements CommandListener {
   private static InitialSettings instance;
   private TextField password;
   private TextField confirmPassword;
   private Command okCommand;

   public static InitialSettings getInstance() {
      if (instance == null) {
         instance = new InitialSettings();
      }

      return instance;
   }

   public InitialSettings() {
      super("Initial Settings");
      instance = this;
      // Masked digits, at most 4 of them, which keeps parseInt within int range.
      this.password = new TextField("Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
      this.confirmPassword = new TextField("Confirm Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
      this.okCommand = new Command("Ok", Command.OK, 0);
      this.addCommand(this.okCommand);
      this.append(this.password);
      this.append(this.confirmPassword);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         // 1 when both fields are filled in and hold the same number
         int matches;
         // size() counts the entered characters, so an empty field never reaches parseInt.
         if (this.password.size() > 0 && this.confirmPassword.size() > 0) {
            // Numeric comparison: "007" and "7" match, and the first field's raw text "007" is
            // what gets stored.
            if (Integer.parseInt(this.password.getString()) == Integer.parseInt(this.confirmPassword.getString())) {
               matches = 1;
            } else {
               matches = 0;
            }
         } else {
            matches = 0;
         }

         if (matches == 1) {
            try {
               SecureStore.getInstance().open();
               SecureStore.getInstance().write(this.encodePassword());
               // An IOException from the store is swallowed and the main menu is still shown.
               SecureStore.getInstance().close();
            } catch (IOException e) {
            }

            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
         } else {
            PasswordErrorAlert.getInstance().returnScreen = this;
            SMSMidlet.getMidlet().showScreen(PasswordErrorAlert.getInstance());
         }
      }

   }

   /**
    * writeUTF prefixes a 2-byte length, so "1234" encodes to 6 bytes.
    */
   private byte[] encodePassword() throws IOException {
      ByteArrayOutputStream buffer = null;
      DataOutputStream output = null;

      byte[] result;
      try {
         buffer = new ByteArrayOutputStream();
         output = new DataOutputStream(buffer);
         output.writeUTF(this.password.getString());
         result = buffer.toByteArray();
      } finally {
         if (output != null) {
            output.close();
         }

         if (buffer != null) {
            buffer.close();
         }

      }

      return result;
   }
}
