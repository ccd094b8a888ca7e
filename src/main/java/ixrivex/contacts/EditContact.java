/*
 * Loads one stored contact into name and number fields and overwrites that record in place with
 * the edited values. It then rebuilds and shows the contact list. ContactList calls loadContact
 * with the selected record id before showing the form, and the id is kept for the later setRecord.
 * Records use the same layout as AddContact: a writeUTF name followed by an 8-byte long number.
 */
package ixrivex.contacts;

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

import ixrivex.main.SMSMidlet;

public final class EditContact extends Form implements CommandListener {
   private static EditContact instance;
   private TextField nameField;
   private TextField numberField;
   private Command backCommand;
   private Command editCommand;
   /**
    * Set by loadContact. It is 0 until then, and record store ids start at 1.
    */
   private int recordId = 0;

   public static EditContact getInstance() {
      if (instance == null) {
         instance = new EditContact();
      }

      return instance;
   }

   public EditContact() {
      super("Edit");
      instance = this;
      // The number field holds only digits, up to 20 of them.
      this.nameField = new TextField("Name", "", 20, TextField.ANY);
      this.numberField = new TextField("Number", "", 20, TextField.NUMERIC);
      this.backCommand = new Command("Back", Command.BACK, 2);
      this.editCommand = new Command("Edit", Command.OK, 0);
      this.addCommand(this.backCommand);
      this.addCommand(this.editCommand);
      this.append(this.nameField);
      this.append(this.numberField);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         SMSMidlet.getMidlet().showScreen(ContactList.getInstance());
      } else if (command == this.editCommand) {
         try {
            RecordStoreManager.getInstance().openStore();
            byte[] data = this.encodeContact();

            try {
               // setRecord replaces the bytes under the same id, so the contact keeps its record
               // id.
               RecordStoreManager.getInstance().recordStore.setRecord(this.recordId, data, 0, data.length);
            } catch (Exception e) {
            }

            RecordStoreManager.getInstance().closeStore();
         } catch (Exception e) {
            // A number that is empty or not a long leaves the record as it was.
            RecordStoreManager.getInstance().closeStore();
         }

         // The list is rebuilt because a changed name can move the entry in the name order.
         ContactList.getInstance().reloadList();
         SMSMidlet.getMidlet().showScreen(ContactList.getInstance());
      }

   }

   /**
    * Uses the same encoding as AddContact. Long.parseLong drops leading zeros, so "0123" is stored
    * as 123 and loads back as "123".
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
    * Opens the store, remembers the id, and fills the fields with the decoded name and the number
    * turned back into text by String.valueOf. If reading fails, the fields keep their previous
    * text while recordId already holds the new id.
    */
   public final void loadContact(int recordId) {
      RecordStoreManager.getInstance().openStore();
      this.recordId = recordId;

      try {
         byte[] data = RecordStoreManager.getInstance().readRecord(recordId);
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
         this.nameField.setString(input.readUTF());
         this.numberField.setString(String.valueOf(input.readLong()));
      } catch (Exception e) {
      }

      RecordStoreManager.getInstance().closeStore();
   }
}
