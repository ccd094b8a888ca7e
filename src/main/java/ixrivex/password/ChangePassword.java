/*
 * Replaces the numeric PIN that SecureStore returns from read(1), after checking the old PIN
 * against the stored one and that the new PIN was typed the same twice. On Ok, only a result of 1
 * from isValidChange leads to writing the new PIN as a writeUTF string and going to the main menu.
 * Otherwise the password error alert is shown with this form as its return screen. Back returns to
 * the main menu without a change.
 */
package ixrivex.password;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import ixrivex.main.MainMenu;
import ixrivex.main.SMSMidlet;

public final class ChangePassword extends Form implements CommandListener {
   private static ChangePassword instance;
   private TextField oldPassword;
   private TextField newPassword;
   private TextField confirmPassword;
   private Command backCommand;
   private Command okCommand;

   public static ChangePassword getInstance() {
      if (instance == null) {
         instance = new ChangePassword();
      }

      return instance;
   }

   public ChangePassword() {
      super("Change Password");
      instance = this;
      this.oldPassword = new TextField("Old Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
      this.newPassword = new TextField("New Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
      this.confirmPassword = new TextField("Confirm Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
      this.backCommand = new Command("Back", Command.BACK, 2);
      this.okCommand = new Command("Ok", Command.OK, 0);
      this.addCommand(this.backCommand);
      this.addCommand(this.okCommand);
      this.append(this.oldPassword);
      this.append(this.newPassword);
      this.append(this.confirmPassword);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         try {
            SecureStore.getInstance().open();
         } catch (Exception e) {
         }

         if (this.isValidChange() == 1) {
            try {
               SecureStore.getInstance().open();
               // write with index 1 replaces the value that isValidChange reads with read(1).
               SecureStore.getInstance().write(this.encodeNewPassword(), 1);
               SecureStore.getInstance().close();
            } catch (IOException e) {
            }

            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
         } else {
            PasswordErrorAlert.getInstance().returnScreen = this;
            SMSMidlet.getMidlet().showScreen(PasswordErrorAlert.getInstance());
         }
      } else if (command == this.backCommand) {
         SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
      }

   }

   private byte[] encodeNewPassword() throws IOException {
      ByteArrayOutputStream buffer = null;
      DataOutputStream output = null;

      byte[] result;
      try {
         buffer = new ByteArrayOutputStream();
         output = new DataOutputStream(buffer);
         output.writeUTF(this.newPassword.getString());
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

   // 1 when the old password matches the stored one and the new one is confirmed
   private int isValidChange() {
      // Any failure while opening or reading leaves this at 0, so the change is refused. That
      // includes an empty old-PIN field, which makes parseInt throw.
      int oldMatches = 0;

      try {
         SecureStore.getInstance().open();
         if (this.matchesStoredPassword(SecureStore.getInstance().read(1)) == 1) {
            oldMatches = 1;
         }

         SecureStore.getInstance().close();
      } catch (Exception e) {
      }

      if (this.oldPassword.size() > 0 && this.newPassword.size() > 0 && this.confirmPassword.size() > 0 && oldMatches == 1) {
         // Compared as integers, so "0012" and "12" confirm each other. The new field's raw text
         // is what gets stored.
         if (Integer.parseInt(this.newPassword.getString()) == Integer.parseInt(this.confirmPassword.getString())) {
            return 1;
         }

         return 0;
      } else {
         return 0;
      }
   }

   /**
    * Decodes the stored writeUTF string and compares it numerically with the old-PIN field,
    * returning 1 on a match and 0 otherwise.
    */
   private int matchesStoredPassword(byte[] data) throws IOException {
      ByteArrayInputStream buffer = null;
      DataInputStream input = null;

      try {
         buffer = new ByteArrayInputStream(data);
         input = new DataInputStream(buffer);
      } finally {
         if (buffer != null) {
            buffer.close();
         }

      }

      input.close();
      buffer.close();
      if (Integer.parseInt(this.oldPassword.getString()) == Integer.parseInt(input.readUTF())) {
         return 1;
      }

      return 0;
   }
}
