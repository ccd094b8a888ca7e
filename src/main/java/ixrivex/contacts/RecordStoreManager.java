/*
 * Holds the single contacts record store, with helpers to open and close it, read a record and
 * count records. Callers open the store before using recordStore or the helpers, and close it
 * afterwards.
 */
package ixrivex.contacts;

import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {
   private static RecordStoreManager instance;
   public RecordStore recordStore;

   public static RecordStoreManager getInstance() {
      if (instance == null) {
         instance = new RecordStoreManager();
      }

      return instance;
   }

   private RecordStoreManager() {
   }

   public final byte[] readRecord(int recordId) {
      // Reads into a fixed 82-byte buffer. Bytes past the record's length stay zero, and a failed
      // read is swallowed and the unfilled buffer is returned.
      byte[] data = new byte[82];

      try {
         this.recordStore.getRecord(recordId, data, 0);
      } catch (Exception e) {
      }

      return data;
   }

   /**
    * Returns 0 when the store is not open or the count fails.
    */
   public final int getRecordCount() {
      int count = 0;

      try {
         count = this.recordStore.getNumRecords();
      } catch (Exception e) {
      }

      return count;
   }

   /**
    * Returns 0 when the count fails, the same as getRecordCount.
    */
   public final int countRecords() {
      int count = 0;

      try {
         count = this.recordStore.getNumRecords();
      } catch (Exception e) {
      }

      return count;
   }

   // Opens the contacts store, creating it when missing
   public final void openStore() {
      try {
         this.recordStore = RecordStore.openRecordStore("DBRubrica", true);
      } catch (Exception e) {
      }

   }

   /**
    * Each openStore needs a matching close, because a record store stays open until every open of
    * it has been closed.
    */
   public final void closeStore() {
      if (this.recordStore != null) {
         try {
            this.recordStore.closeRecordStore();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
