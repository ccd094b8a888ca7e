package ixrivex.sms;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.OtherPhone;

import ixrivex.contacts.ContactList;
import ixrivex.main.MainMenu;

/**
 * Jobs 5, 6, 7 and 15 on one phone, which receives on port 50000 what it sends.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {

    @BeforeClass
    public static void startPhone() {
        startPastPassword();
    }

    @Test
    public void a_writeAndSendAnSms() {
        select(0);
        // The Send command stays hidden until a number has been set.
        assertFalse(hasCommand(waitFor("SMS to: "), "Send"));
        type("Hello there");
        command("Number");
        waitFor("Insert number");
        type("5551234");
        command("Ok");
        // After a number is set, the title carries that number and Send appears.
        assertTrue(hasCommand(waitFor("SMS to: 5551234"), "Send"));
        command("Send");
        waitFor("Message");
        assertShows("Message has been sent");
        command("Back");
        waitFor("SMS to: 5551234");
        assertShows("Hello there");
        command("Empty");
        // The cleared text is polled for rather than checked once.
        waitUntil("the text to clear", () -> text().equals(""));
    }

    @Test
    public void b_theSentSmsArrivesAsANewRowWithTickers() {
        // The SMS sent in a_ comes back through port 50000. Its row reads "New SMS" rather than
        // the text, and both menus get a ticker.
        waitUntil("the SMS to arrive", () -> SmsList.getInstance().size() == 1);
        assertEquals("New SMS", SmsList.getInstance().getString(0));
        assertNotNull(MainMenu.getInstance().getTicker());
        assertNotNull(ContactList.getInstance().getTicker());
    }

    @Test
    public void c_readTheSmsThenReplyWhileLockedAndGoBack() {
        command("Back");
        waitFor("Main Menu");
        select(1);
        waitFor("SMS list");
        command("Read SMS");
        waitFor("+5550100");
        assertShows("Hello there");
        // Opening the message clears both tickers.
        assertNull(MainMenu.getInstance().getTicker());
        assertNull(ContactList.getInstance().getTicker());
        command("Reply");
        waitFor("Unlock");
        command("Back");
        waitFor("+5550100");
        command("Back");
        waitFor("SMS list");
        // Leaving a read SMS drops its row and body, so both lists are empty again.
        assertEquals(0, SmsList.getInstance().size());
        assertEquals(0, SmsBodies.getInstance().size());
    }

    @Test
    public void d_deleteAnSmsFromTheList() throws Exception {
        // OtherPhone joins the arguments from the third on with spaces, which gives the body
        // "Second one".
        OtherPhone.main(new String[] {"50000", "text", "Second", "one"});
        waitUntil("the SMS to arrive", () -> SmsList.getInstance().size() == 1);
        assertEquals("Second one", SmsBodies.getInstance().elementAt(0));
        command("Delete SMS");
        waitUntil("the row to go", () -> SmsList.getInstance().size() == 0);
        // Deleting also empties SmsSenders, so the three lists shrink together.
        assertEquals(0, SmsSenders.getInstance().size());
    }

    @Test
    public void e_aBinarySmsShowsAsHex() throws Exception {
        SendingAlert alert = SendingAlert.getInstance();
        // "05ab10" becomes the bytes 0x05, 0xab and 0x10. The alert writes each byte as two
        // lowercase hex digits and a space, giving "05 ab 10 ", and adds no row to the list.
        OtherPhone.main(new String[] {"50000", "binary", "05ab10"});
        waitUntil("the hex text", () -> "05 ab 10 ".equals(alert.getString()));
        assertEquals(0, SmsList.getInstance().size());
    }

    @Test
    public void f_aFailedSendShowsTheError() {
        command("Back");
        waitFor("Main Menu");
        select(0);
        waitFor("SMS to: ");
        command("Number");
        waitFor("Insert number");
        type("-5");
        command("Ok");
        waitFor("SMS to: -5");
        command("Send");
        waitFor("Problem sending SMS");
        // The error screen must show some text, but not "Wrong phone number".
        assertTrue(text(), text().length() > 0 && text().indexOf("Wrong phone number") < 0);
        command("Back");
        waitFor("SMS to: -5");
    }

    @Test
    public void g_exitClosesTheSmsConnection() {
        command("Back");
        waitFor("Main Menu");
        command("Exit");
        waitUntil("the app to end", () -> ended());
        // Exiting releases port 50000.
        assertTrue(portFree(50000));
    }
}
