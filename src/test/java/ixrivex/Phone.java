package ixrivex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import ixrivex.main.SMSMidlet;

/**
 * Runs the MIDlet in MicroEmulator's headless mode inside the test JVM and acts on its screens as
 * a user does, through the emulator's DisplayAccess.
 */
public final class Phone {

    /** The URLs the app asked the platform to open, as the emulator reports them. */
    public static final Vector requests = new Vector();

    static {
        Message.addListener((level, title, text, e) -> {
            String prefix = "MIDlet requests that the device handle the following URL: ";
            if (text != null && text.startsWith(prefix)) {
                requests.addElement(text.substring(prefix.length()));
            }
        });
    }

    private Phone() {
    }

    /** Starts the MIDlet and sets the first password, which leads to the Main Menu. */
    public static void startPastPassword() {
        start();
        waitFor("Initial Settings");
        type("1234", "1234");
        command("Ok");
        waitFor("Main Menu");
    }

    /** Adds a contact from the contact list. */
    public static void addContact(String name, String number) {
        command("Add");
        waitFor("Add new");
        type(name, number);
        command("Add");
        waitFor("Contacts");
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    public static void waitForRequest(String url) {
        waitUntil("platform request " + url + ", got " + requests, () -> requests.contains(url));
    }

    /** True when the MIDlet has ended: the emulator shows its launcher instead. */
    public static boolean ended() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof SMSMidlet);
    }

    public static boolean portFree(int port) {
        try {
            new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the MIDlet, the first time in a new emulator, later over the same record stores. */
    public static void start() {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ixrivex.main.SMSMidlet"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits until the current screen has this title. */
    public static Displayable waitFor(String title) {
        waitUntil("screen '" + title + "'", () -> current() != null && title.equals(current().getTitle()));
        return current();
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The command with this label on a screen, or null. */
    private static Command find(Displayable d, String label) {
        try {
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            Vector commands = (Vector) m.invoke(d);
            for (int i = 0; i < commands.size(); i++) {
                if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                    return (Command) commands.elementAt(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean hasCommand(Displayable d, String label) {
        return find(d, label) != null;
    }

    /** Chooses the command with this label on the current screen, as a soft key does. */
    public static void command(String label) {
        Displayable d = current();
        Command c = find(d, label);
        if (c == null) {
            fail("no command '" + label + "' on " + d.getTitle());
        }
        display().commandAction(c, d);
    }

    /** The int at the start of a record of the app's store "DBC". */
    public static int storedInt(int record) throws Exception {
        RecordStore dbc = RecordStore.openRecordStore("DBC", false);
        int value = new DataInputStream(new ByteArrayInputStream(dbc.getRecord(record))).readInt();
        dbc.closeRecordStore();
        return value;
    }

    /** Makes the ad network stand-in answer this feed. */
    public static void useFeed(String text) throws IOException {
        File feed = File.createTempFile("feed", ".txt");
        feed.deleteOnExit();
        Files.write(feed.toPath(), text.getBytes("UTF-8"));
        System.setProperty("ads.feed", feed.getPath());
    }

    /** Chooses a row of the current list. */
    public static void select(int row) {
        List list = (List) current();
        list.setSelectedIndex(row, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** Types into the text fields of the current form, in order, or into the current text box. */
    public static void type(String... texts) {
        Displayable d = current();
        if (d instanceof TextBox) {
            ((TextBox) d).setString(texts[0]);
            return;
        }
        Form form = (Form) d;
        int t = 0;
        for (int i = 0; i < form.size() && t < texts.length; i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(texts[t++]);
            }
        }
    }

    /** What the current screen shows as text: an alert's text, a form's strings, a list's rows. */
    public static String text() {
        Displayable d = current();
        StringBuffer out = new StringBuffer();
        if (d instanceof Alert) {
            out.append(((Alert) d).getString());
        } else if (d instanceof TextBox) {
            out.append(((TextBox) d).getString());
        } else if (d instanceof List) {
            for (int i = 0; i < ((List) d).size(); i++) {
                out.append(((List) d).getString(i)).append('\n');
            }
        } else if (d instanceof Form) {
            Form form = (Form) d;
            for (int i = 0; i < form.size(); i++) {
                if (form.get(i) instanceof StringItem) {
                    out.append(((StringItem) form.get(i)).getText()).append('\n');
                }
            }
        }
        return out.toString();
    }

    public static void assertShows(String part) {
        assertTrue("'" + part + "' not in: " + text(), text().indexOf(part) >= 0);
    }
}
