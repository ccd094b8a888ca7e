/*
 * Wraps one record store named DBC behind a lazily created single instance. Callers must call open
 * before any read or write and close afterwards, since every operation uses the store field that
 * open fills. Each failure is caught and shown through DbErrorAlert, with a numeric prefix before
 * the exception text, instead of being thrown to the caller.
 */
package ixrivex.main;

import javax.microedition.rms.RecordStore;

/**
 *
 * Hosts the RecordStore binding logic
 */
public final class RecordStoreWrapper {

    private static RecordStoreWrapper instance;
    private RecordStore store;

    public static RecordStoreWrapper getInstance() {
        if (instance == null) {
            instance = new RecordStoreWrapper();
        }
        return instance;
    }

    private RecordStoreWrapper() {
    }

    public final void addRecord(byte[] data) {
        try {
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString(e + "");
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }


    }

    public final byte[] getRecord(int recordNumber) {
        // The buffer is fixed at 100 bytes. A shorter record leaves trailing zeros, and a longer
        // one makes getRecord throw, which shows the error. On any failure the zero-filled buffer
        // is still returned.
        byte[] data = new byte[100];
        try {
            store.getRecord(recordNumber, data, 0);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("1 " + e);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }
        return data;

    }

    public final int getRecordCount() {
        // Stays 0 if the count cannot be read.
        int recordCount = 0;

        try {
            recordCount = store.getNumRecords();
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("2 " + e);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }
        return recordCount;

    }

    public final void setRecord(byte[] data, final int recordNumber) {
        try {
            store.setRecord(2, data, 0, data.length);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("3 " + e);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }


    }

    public final void open() {
        try {
            store = RecordStore.openRecordStore("DBC", true);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("6 " + e);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }

    }

    /**
     * Closes the recordstore
     */
    public final void close() {
        // Guards against close being called when open never set the store.
        if (store == null) {
            return;
        }
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("7 " + e);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }

    }
}
