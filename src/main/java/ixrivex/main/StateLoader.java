/*
 * Holds the menu labels shared with MainMenu and one integer restored from record 2 of the record
 * store. load opens the store, reads that record, decodes its first four bytes into savedValue and
 * closes the store again. getSavedValue then returns that value.
 */
package ixrivex.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 *
 * Hosts the state of requested properties
 */
public final class StateLoader {

    /**
     * The order here sets the row indices that MainMenu's switch acts on.
     */
    public static final String[] menuItems = {
        "New SMS",
        "SMS List",
        "Contacts",
        "Cool links"
    };
    private static StateLoader instance;
    private int savedValue;

    public static StateLoader getInstance() {
        if (instance == null) {
            instance = new StateLoader();
        }
        return instance;
    }

    public StateLoader() {
        instance = this;
    }

    public final void load() {
        RecordStoreWrapper.getInstance().open();
        try {

            // If getRecord fails, it hands back a zero-filled buffer, so savedValue becomes 0
            // instead of load failing.
            readValue(RecordStoreWrapper.getInstance().getRecord(2));
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString(e + "");
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());

        }
        RecordStoreWrapper.getInstance().close();

    }

    public final int getSavedValue() {
        return savedValue;
    }

    private void readValue(final byte[] state) throws IOException {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;


        try {
            bais = new ByteArrayInputStream(state);
            dis = new DataInputStream(bais);
            // readInt takes the first four bytes big-endian, so 00 00 00 05 gives 5. An array
            // shorter than four bytes throws EOFException to load's catch.
            savedValue = dis.readInt();
            dis.close();
            dis = null;
            bais.close();
            bais = null;
        } finally {

            if (bais != null) {
                bais.close();
            }
        }
    }
}
