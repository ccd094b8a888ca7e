package ixrivex.contacts;

import javax.microedition.rms.RecordComparator;

/**
 * Orders contacts by String.compareTo on names, which is case-sensitive, so "Zed" sorts before
 * "adam".
 */
final class NameComparator implements RecordComparator {
   private final ContactList contactList;

   NameComparator(ContactList contactList) {
      this.contactList = contactList;
   }

   public final int compare(byte[] first, byte[] second) {
      try {
         this.contactList.comparisonResult = ContactList.decodeName(first).compareTo(ContactList.decodeName(second));
      } catch (Exception e) {
      }

      // RecordComparator expects FOLLOWS (1), EQUIVALENT (0) or PRECEDES (-1), so the sign is
      // collapsed to those values.
      if (this.contactList.comparisonResult == 0) {
         return 0;
      } else if (this.contactList.comparisonResult < 0) {
         return -1;
      } else {
         return 1;
      }
   }
}
