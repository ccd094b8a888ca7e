/*
 * Takes the Contacts screen through adding, sorting, editing, deleting, sending and emptying. One
 * phone serves the whole class and the tests run in name order, so each test starts from the list
 * the previous one left.
 */
package ixrivex.contacts;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ixrivex.sms.SmsComposer;

/**
 * Job 8 on one phone: the contact list from the Main Menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {

    @BeforeClass
    public static void startPhone() {
        startPastPassword();
        select(2);
        waitFor("Contacts");
    }

    /**
     * This only moves the selection; unlike select, it fires no command.
     */
    private static void choose(int row) {
        ((List) current()).setSelectedIndex(row, true);
    }

    /**
     * This sorts before a_contacts..., so the list is still empty here and all three commands must
     * leave it as the current screen.
     */
    @Test
    public void a_anEmptyListIgnoresSendEditAndDelete() {
        command("Send SMS");
        command("Edit");
        command("Delete");
        assertSame(ContactList.getInstance(), current());
    }

    @Test
    public void a_contactsAreSortedAndAThirdOneNeedsTheUnlockCode() {
        // Bob goes in first, yet the list shows Alice first.
        addContact("Bob", "5550002");
        addContact("Alice", "5550001");
        assertEquals("Alice\nBob\n", text());
        // A third Add opens Unlock, and backing out of it adds nothing.
        command("Add");
        waitFor("Unlock");
        command("Back");
        waitFor("Contacts");
        assertEquals("Alice\nBob\n", text());
    }

    @Test
    public void b_editAndDeleteAContact() {
        // Edit opens with row 0's name filled in, and the renamed contact sorts after Bob.
        choose(0);
        command("Edit");
        waitFor("Edit");
        assertEquals("Alice", ((TextField) ((Form) current()).get(0)).getString());
        type("Carol", "5550003");
        command("Edit");
        waitFor("Contacts");
        assertEquals("Bob\nCarol\n", text());
        choose(0);
        command("Delete");
        waitUntil("Bob to go", () -> text().equals("Carol\n"));
    }

    @Test
    public void c_aContactOpensTheComposerWithItsNumber() {
        select(0);
        assertTrue(hasCommand(waitFor("SMS to: Carol"), "Send"));
        assertEquals("sms://5550003:50000", SmsComposer.getInstance().address);
        // The title is reset so that the next wait proves Send SMS set it again for Carol.
        SmsComposer.getInstance().setTitle("SMS to: ");
        command("Contacts");
        waitFor("Contacts");
        command("Send SMS");
        waitFor("SMS to: Carol");
        command("Contacts");
        waitFor("Contacts");
        // Back from Contacts leads to the composer, and Back there leads to the Main Menu.
        command("Back");
        waitFor("SMS to: Carol");
        command("Back");
        waitFor("Main Menu");
    }

    @Test
    public void d_emptyContactsAfterBackingOutOfAdd() {
        select(2);
        waitFor("Contacts");
        command("Add");
        waitFor("Add new");
        command("Back");
        waitFor("Contacts");
        // Emptying retitles the list and removes Send SMS.
        command("Empty Contacts");
        waitFor("Contacts is Empty");
        assertEquals(0, ((List) current()).size());
        assertFalse(hasCommand(current(), "Send SMS"));
        command("Back");
        waitFor("Main Menu");
    }

    @Test
    public void e_anEmptyNumberLeavesTheContactsAsTheyWere() {
        select(2);
        waitFor("Contacts is Empty");
        command("Add");
        waitFor("Add new");
        // An empty number on Add adds nothing.
        type("Dan", "");
        command("Add");
        waitFor("Contacts is Empty");
        addContact("Dan", "5550004");
        choose(0);
        command("Edit");
        waitFor("Edit");
        // An empty number on Edit keeps the old number, as the composer's address shows.
        type("Dan", "");
        command("Edit");
        waitFor("Contacts");
        select(0);
        waitFor("SMS to: Dan");
        assertEquals("sms://5550004:50000", SmsComposer.getInstance().address);
    }
}
