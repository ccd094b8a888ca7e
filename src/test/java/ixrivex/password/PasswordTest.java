/*
 * Drives one emulated phone through four tests that run in name order (a_ to d_) and build on each
 * other. Each test picks up from the screen the previous one left: a_ starts the app, and later
 * tests carry on from there. The tests check the app's stored state directly: the "DBC" record
 * store, two stored ints and the password in record 1 of SecureStore. They also check whether port
 * 50000 is bound. d_ exits and restarts the app twice, and the port must be free once it has
 * ended.
 */
package ixrivex.password;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1 to 4 on one phone, in order: first start, initial settings, change of password, a later
 * start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PasswordTest {

    /**
     * Closes the store before decoding so that later tests can open it again. The record is read
     * as a writeUTF string, with a two-byte length ahead of the modified UTF-8 bytes.
     */
    private static String storedPassword() throws IOException {
        SecureStore.getInstance().open();
        byte[] data = SecureStore.getInstance().read(1);
        SecureStore.getInstance().close();
        return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
    }

    @Test
    public void a_firstStartFillsTheStoreOpensTheSmsPortAndAsksForSettings() throws Exception {
        start();
        waitFor("Initial Settings");
        RecordStore dbc = RecordStore.openRecordStore("DBC", false);
        // A first start leaves exactly two records in "DBC".
        assertEquals(2, dbc.getNumRecords());
        dbc.closeRecordStore();
        int phoneId = storedInt(1);
        // The phone id must have six digits, from 123456 to 999999. The message shows the value on
        // failure.
        assertTrue("" + phoneId, phoneId >= 123456 && phoneId <= 999999);
        assertEquals(0, storedInt(2));
        // Port 50000 is still bound while the app runs after a first start.
        assertFalse(portFree(50000));
    }

    @Test
    public void b_initialSettingsStoreOnlyAnEqualPassword() throws Exception {
        // An empty pair and an unequal pair are both refused. Back returns to a fresh Initial
        // Settings form before the next pair is typed.
        String[][] refused = {{"", ""}, {"1234", "4321"}};
        for (int i = 0; i < refused.length; i++) {
            type(refused[i]);
            command("Ok");
            waitFor("Password Error");
            command("Back");
            waitFor("Initial Settings");
        }
        // Only an equal, non-empty pair reaches Main Menu and is stored exactly as typed.
        type("1234", "1234");
        command("Ok");
        waitFor("Main Menu");
        assertEquals("1234", storedPassword());
    }

    @Test
    public void c_changePasswordNeedsTheOldOneAndAnEqualNewOne() throws Exception {
        command("Password");
        waitFor("Change Password");
        // The three refusals are a wrong old password, unequal new ones, and equal but empty new
        // ones.
        String[][] refused = {{"9999", "5678", "5678"}, {"1234", "5678", "8765"}, {"1234", "", ""}};
        for (int i = 0; i < refused.length; i++) {
            type(refused[i]);
            command("Ok");
            waitFor("Password Error");
            command("Back");
            waitFor("Change Password");
        }
        // None of the refused changes touched the stored password.
        assertEquals("1234", storedPassword());
        type("1234", "5678", "5678");
        command("Ok");
        waitFor("Main Menu");
        assertEquals("5678", storedPassword());
    }

    @Test
    public void d_aLaterStartAsksForThePassword() {
        command("Exit");
        waitUntil("the app to end", () -> ended());
        // The app is started only after it has ended, so this run is a later start and asks for
        // Digit Password instead of Initial Settings.
        start();
        waitFor("Digit Password");
        // The old password 1234 is refused after the change made in c_.
        type("1234");
        command("Ok");
        waitFor("Password Error");
        command("Back");
        waitFor("Digit Password");
        type("5678");
        command("Ok");
        waitFor("Main Menu");

        command("Exit");
        waitUntil("the app to end", () -> ended());
        // A second restart exits straight from the password screen, and the port must be released
        // in that case too.
        start();
        waitFor("Digit Password");
        command("Exit");
        waitUntil("the app to end", () -> ended());
        assertTrue(portFree(50000));
    }
}
