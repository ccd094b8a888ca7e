/*
 * Orders contact records by their decoded names, so ContactList's enumeration lists contacts by
 * String.compareTo order. The result is kept in the owning ContactList's field.
 */
package ixrivex.contacts;

import javax.microedition.rms.RecordComparator;

final class NameComparator implements RecordComparator {
   private final ContactList contactList;

   NameComparator(ContactList contactList) {
      this.contactList = contactList;
   }

   public final int compare(byte[] first, byte[] second) {
      try {
         // compareTo is case-sensitive, so "Zed" sorts before "ann".
         this.contactList.comparisonResult = ContactList.decodeName(first).compareTo(ContactList.decodeName(second));
      } catch (Exception e) {
      }

      // The sign is collapsed to the values RecordComparator expects.
      if (this.contactList.comparisonResult == 0) {
         return RecordComparator.EQUIVALENT;
      } else if (this.contactList.comparisonResult < 0) {
         return RecordComparator.PRECEDES;
      } else {
         return RecordComparator.FOLLOWS;
      }
   }
}
