/*
 * Collects a new contact's name and number on a form and appends them as one record to the shared
 * contacts record store. It then rebuilds and shows the contact list. A record is the name written
 * with writeUTF followed by the number as an 8-byte long, the same layout that ContactList,
 * EditContact and NameComparator read back. The store is opened before encoding and closed on both
 * the success and the failure path.
 */
package ixrivex.contacts;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import ixrivex.main.SMSMidlet;

public final class AddContact extends Form implements CommandListener {
   private static AddContact instance;
   private TextField nameField;
   private TextField numberField;
   private Command backCommand;
   private Command addItemCommand;

   /**
    * Creates the shared form on first use. The constructor also assigns instance, so a form built
    * directly with new replaces the shared one.
    */
   public static AddContact getInstance() {
      if (instance == null) {
         instance = new AddContact();
      }

      return instance;
   }

   public AddContact() {
      super("Add new");
      instance = this;
      this.nameField = new TextField("Name", "", 20, TextField.ANY);
      this.numberField = new TextField("Number", "", 20, TextField.NUMERIC);
      this.backCommand = new Command("Back", Command.BACK, 2);
      // The priorities set the menu order.
      this.addItemCommand = new Command("Add", Command.OK, 0);
      this.addCommand(this.backCommand);
      this.addCommand(this.addItemCommand);
      this.append(this.nameField);
      this.append(this.numberField);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         SMSMidlet.getMidlet().showScreen(ContactList.getInstance());
      } else if (command == this.addItemCommand) {
         try {
            RecordStoreManager.getInstance().openStore();
            byte[] data = this.encodeContact();

            try {
               // An addRecord failure is swallowed here, so closeStore below still runs and the
               // list is still reloaded.
               RecordStoreManager.getInstance().recordStore.addRecord(data, 0, data.length);
            } catch (Exception e) {
            }

            RecordStoreManager.getInstance().closeStore();
         } catch (Exception e) {
            // A number that is empty or not a long leaves the contact unsaved.
            RecordStoreManager.getInstance().closeStore();
         }

         // The list is rebuilt on both paths, so it shows the store as it is after the attempt.
         ContactList.getInstance().reloadList();
         SMSMidlet.getMidlet().showScreen(ContactList.getInstance());
      }

   }

   /**
    * Encodes the name with writeUTF and the number as an 8-byte long. For example, name "Ann" and
    * number "123" give 2 length bytes, 3 name bytes and 8 number bytes, 13 bytes in all.
    * Long.parseLong throws on an empty number or one too large for a long, and commandAction
    * catches that.
    */
   private byte[] encodeContact() throws IOException {
      ByteArrayOutputStream buffer = null;
      DataOutputStream output = null;

      byte[] result;
      try {
         buffer = new ByteArrayOutputStream();
         output = new DataOutputStream(buffer);
         output.writeUTF(this.nameField.getString());
         output.writeLong(Long.parseLong(this.numberField.getString()));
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

   /**
    * ContactList calls this before showing the form, so each new entry starts blank.
    */
   public final void clearFields() {
      this.nameField.setString("");
      this.numberField.setString("");
   }
}
