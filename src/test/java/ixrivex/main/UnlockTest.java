/*
 * Adds two contacts so that a third Add opens the Unlock form, then runs the tests in name order,
 * each try ending back on the form.
 */
package ixrivex.main;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 9: the Unlock form, opened by a third contact on a locked phone. Only wrong and malformed
 * codes are tried.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnlockTest {

    @BeforeClass
    public static void openTheUnlockForm() {
        startPastPassword();
        select(2);
        waitFor("Contacts");
        addContact("Bob", "5550002");
        addContact("Alice", "5550001");
        command("Add");
        waitFor("Unlock");
    }

    /**
     * Each rejected code shows an Invalid Code alert with this message, and Back returns to the
     * form.
     */
    private static void tryCode(String code, String message) {
        type(code);
        command("Unlock");
        waitFor("Invalid Code");
        assertEquals(message, text());
        command("Back");
        waitFor("Unlock");
    }

    @Test
    public void a_theFormShowsThePhoneId() throws Exception {
        // The phone id shown is the int at the start of DBC record 1.
        assertShows("" + storedInt(1));
    }

    @Test
    public void b_tooShortTooLongOrTooSmallCodesAreInvalid() {
        // Nine digits are too short and thirteen too long, while ten digits of small value are too
        // small.
        tryCode("123456789", "Insert a valid Unlock Code");
        tryCode("1234567890123", "Insert a valid Unlock Code");
        tryCode("0000000001", "Insert a valid Unlock Code");
    }

    @Test
    public void c_aWrongCodeKeepsThePhoneLocked() throws Exception {
        tryCode("1234567891", "Wrong Unlock Code.");
        // A wrong code leaves DBC record 2 and the saved value at 0.
        assertEquals(0, storedInt(2));
        assertEquals(0, StateLoader.getInstance().getSavedValue());
    }

    @Test
    public void d_updatesOpensThePageAndBackReturns() {
        // Updates opens the ads page, and Back leads to Contacts.
        command("Updates");
        waitForRequest("http://www.vendormobile.example/ads.php?id=sms");
        command("Back");
        waitFor("Contacts");
    }
}
