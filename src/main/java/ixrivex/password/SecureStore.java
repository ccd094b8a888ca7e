package ixrivex.password;

import javax.microedition.rms.RecordStore;

/**
 * Shared holder of the password store. Record 1 holds the password. Callers open it and close it
 * around each use.
 */
public final class SecureStore {
   private static SecureStore instance;
   private RecordStore recordStore;

   public static SecureStore getInstance() {
      if (instance == null) {
         instance = new SecureStore();
      }

      return instance;
   }

   private SecureStore() {
   }

   // Opens the password store, creating it when missing
   public final void open() {
      try {
         this.recordStore = RecordStore.openRecordStore("DBPassword", true);
      } catch (Exception e) {
      }

   }

   public final void close() {
      if (this.recordStore != null) {
         try {
            this.recordStore.closeRecordStore();
         } catch (Exception e) {
         }

      }
   }

   public final int getRecordCount() {
      int count = 0;

      try {
         count = this.recordStore.getNumRecords();
      } catch (Exception e) {
      }

      return count;
   }

   /**
    * The record's bytes, or null when it cannot be read.
    */
   public final byte[] getRecord(int recordId) {
      byte[] data = null;

      try {
         data = this.recordStore.getRecord(recordId);
      } catch (Exception e) {
      }

      return data;
   }

   public final byte[] read(int recordId) {
      return this.getRecord(recordId);
   }

   /**
    * Adds a record. In the new store the first password gets record id 1.
    */
   public final void write(byte[] data) {
      try {
         this.recordStore.addRecord(data, 0, data.length);
      } catch (Exception e) {
      }

   }

   public final void write(byte[] data, int recordId) {
      try {
         this.recordStore.setRecord(recordId, data, 0, data.length);
      } catch (Exception e) {
      }

   }
}
