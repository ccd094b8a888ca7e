/*
 * Shows every stored contact in an implicit list, sorted by name through NameComparator, and
 * handles the commands to send an SMS and to add, edit, delete or empty contacts. IdList is a
 * shared vector kept in step with the list: entry i holds, as a string, the record id of list item
 * i. Each command maps getSelectedIndex to a record id through it. Reads and writes are bracketed
 * by RecordStoreManager.openStore and closeStore. reloadList rebuilds both the list and IdList
 * after changes made here or by AddContact and EditContact.
 */
package ixrivex.contacts;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import ixrivex.main.SMSMidlet;
import ixrivex.main.StateLoader;
import ixrivex.main.UnlockForm;
import ixrivex.sms.SmsComposer;

public final class ContactList extends List implements CommandListener {
   private static ContactList instance;
   /**
    * Screen shown by Back. It stays null until whoever opens the list sets it.
    */
   public Displayable returnScreen;
   private Command sendCommand;
   private Command newCommand;
   private Command editCommand;
   private Command deleteAllCommand;
   private Command deleteCommand;
   private Command backCommand;
   public Ticker ticker;
   private RecordEnumeration recordEnumerator;
   private NameComparator comparator;
   /**
    * NameComparator writes this on each compare. If decoding throws, compare reuses the value left
    * by the previous call.
    */
   int comparisonResult;
   private int recordCount;
   /**
    * Id of the record most recently taken from the enumeration.
    */
   private int lastRecordId = 0;
   private int selectedRecordId;

   public static ContactList getInstance() {
      if (instance == null) {
         instance = new ContactList();
      }

      return instance;
   }

   public ContactList() {
      // Selecting an entry fires SELECT_COMMAND, which is handled the same as Send SMS.
      super("Contacts", List.IMPLICIT);
      instance = this;
      this.ticker = new Ticker("New Message !!!");
      this.comparator = new NameComparator(this);

      try {
         RecordStoreManager.getInstance().openStore();
         // A null filter with the comparator enumerates every record sorted by name. false means
         // the enumeration does not follow later store changes, so reloadList builds a new one.
         this.recordEnumerator = RecordStoreManager.getInstance().recordStore.enumerateRecords(null, this.comparator, false);

         // IdList keeps the record id of each list entry, by position
         while(this.recordEnumerator.hasNextElement()) {
            this.lastRecordId = this.recordEnumerator.nextRecordId();
            this.append(readName(RecordStoreManager.getInstance().readRecord(this.lastRecordId)), null);
            IdList.getInstance().addElement("" + this.lastRecordId);
         }

         // A failure while building is swallowed, leaving the entries appended before it.
         RecordStoreManager.getInstance().closeStore();
      } catch (Exception e) {
      }

      this.sendCommand = new Command("Send SMS", Command.OK, 0);
      this.newCommand = new Command("Add", Command.OK, 1);
      this.editCommand = new Command("Edit", Command.OK, 2);
      this.deleteCommand = new Command("Delete", Command.OK, 3);
      this.deleteAllCommand = new Command("Empty Contacts", Command.OK, 4);
      this.backCommand = new Command("Back", Command.BACK, 4);
      this.addCommand(this.sendCommand);
      this.addCommand(this.newCommand);
      this.addCommand(this.editCommand);
      this.addCommand(this.backCommand);
      this.addCommand(this.deleteAllCommand);
      this.addCommand(this.deleteCommand);
      this.setCommandListener(this);
   }

   /**
    * Edit, delete and send only act when an item is selected (index 0 or more). An empty list
    * reports -1.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         SMSMidlet.getMidlet().showScreen(this.returnScreen);
      } else if (command != this.sendCommand && command != SELECT_COMMAND) {
         if (command == this.newCommand) {
            try {
               RecordStoreManager.getInstance().openStore();
               // While StateLoader's saved value is 0, the add form only opens with fewer than 2
               // stored records. For example, with 1 record the add form opens, and with 2 the
               // unlock form is shown, with this list as its previous screen.
               if (StateLoader.getInstance().getSavedValue() == 0 && RecordStoreManager.getInstance().getRecordCount() >= 2) {
                  UnlockForm unlockForm = UnlockForm.getInstance();
                  unlockForm.previous = this;
                  SMSMidlet.getMidlet().showScreen(UnlockForm.getInstance());
                  // Closed here because the early return skips the close below.
                  RecordStoreManager.getInstance().closeStore();
                  return;
               }

               RecordStoreManager.getInstance().closeStore();
               AddContact.getInstance().clearFields();
               SMSMidlet.getMidlet().showScreen(AddContact.getInstance());
            } catch (Exception e) {
            }
         } else if (command == this.editCommand && this.getSelectedIndex() >= 0) {
            // The id is looked up through IdList rather than taken from the index, because the
            // list is ordered by name and record ids keep gaps after deletions.
            this.selectedRecordId = Integer.parseInt((String)IdList.getInstance().elementAt(this.getSelectedIndex()));
            EditContact.getInstance().loadContact(this.selectedRecordId);
            SMSMidlet.getMidlet().showScreen(EditContact.getInstance());
         } else if (command == this.deleteAllCommand) {
            try {
               // Deleting the whole store needs no open. openStore recreates it empty on the next
               // access, so reloadList then shows the empty state.
               RecordStore.deleteRecordStore("DBRubrica");
            } catch (Exception e) {
            }

            getInstance().reloadList();
         } else if (command == this.deleteCommand && this.getSelectedIndex() >= 0) {
            RecordStoreManager.getInstance().openStore();
            this.selectedRecordId = Integer.parseInt((String)IdList.getInstance().elementAt(this.getSelectedIndex()));

            try {
               // A failed delete is swallowed, and the list is still rebuilt.
               RecordStoreManager.getInstance().recordStore.deleteRecord(this.selectedRecordId);
            } catch (Exception e) {
            }

            RecordStoreManager.getInstance().closeStore();
            getInstance().reloadList();
         }
      } else if (this.getSelectedIndex() >= 0) {
         RecordStoreManager.getInstance().openStore();
         this.selectedRecordId = Integer.parseInt((String)IdList.getInstance().elementAt(this.getSelectedIndex()));

         try {
            // The selected record fills the composer: the name becomes the title and the number
            // becomes the address text.
            byte[] data = RecordStoreManager.getInstance().readRecord(this.selectedRecordId);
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
            // The name is read before the number because records hold the writeUTF string first
            // and the long after it.
            SmsComposer.getInstance().setTitle("SMS to: " + input.readUTF());
            SmsComposer.getInstance().setAddress("" + input.readLong());
            SmsComposer.getInstance().updateSendCommand();
         } catch (Exception e) {
         }

         // The composer is shown even when reading failed, keeping the title and address it
         // already had.
         SMSMidlet.getMidlet().showScreen(SmsComposer.getInstance());
         RecordStoreManager.getInstance().closeStore();
      }

   }

   /**
    * Returns the leading writeUTF name of a record. The trailing number is not read.
    */
   private static String readName(byte[] data) throws IOException {
      ByteArrayInputStream buffer = null;
      DataInputStream input = null;

      try {
         buffer = new ByteArrayInputStream(data);
         input = new DataInputStream(buffer);
      } catch (Exception e) {
      }

      input.close();
      buffer.close();
      return input.readUTF();
   }

   /**
    * Clears the entries, then counts records. With none, it sets the empty title and removes Send
    * SMS. Otherwise it restores the title and Send SMS, empties IdList, and appends each name and
    * id in the same sorted order, so positions in the two stay aligned.
    */
   public final void reloadList() {
      this.deleteAll();
      RecordStoreManager.getInstance().openStore();
      this.recordCount = RecordStoreManager.getInstance().countRecords();
      RecordStoreManager.getInstance().closeStore();

      try {
         if (this.recordCount > 0) {
            this.setTitle("Contacts");
            this.addCommand(this.sendCommand);
            IdList.getInstance().removeAllElements();
            RecordStoreManager.getInstance().openStore();
            this.recordEnumerator = RecordStoreManager.getInstance().recordStore.enumerateRecords(null, this.comparator, false);

            while(this.recordEnumerator.hasNextElement()) {
               this.lastRecordId = this.recordEnumerator.nextRecordId();
               this.append(readName(RecordStoreManager.getInstance().readRecord(this.lastRecordId)), null);
               IdList.getInstance().addElement("" + this.lastRecordId);
            }

            RecordStoreManager.getInstance().closeStore();
         } else {
            this.setTitle("Contacts is Empty");
            this.removeCommand(this.sendCommand);
         }
      } catch (Exception e) {
         // Errors are printed, and the entries appended so far remain.
         System.out.println(e);
      }

   }

   /**
    * Decodes the record's name for NameComparator, which sorts on it.
    */
   public static String decodeName(byte[] data) throws IOException {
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
      return input.readUTF();
   }
}
