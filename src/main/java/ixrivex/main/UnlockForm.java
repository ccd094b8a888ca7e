/*
 * Shows the phone ID read from record 1 of RecordStoreWrapper and checks an entered unlock code
 * against it. commandAction takes a multiplier digit and a run of middle digits out of the entry,
 * combines them with UnlockCodeTable, and compares the result with the phone ID. On a match it
 * writes the integer 1 into record 2, reloads StateLoader and shows UnlockedAlert. The buffers are
 * reused across attempts and emptied after each check, and previous must be set before Back is
 * used, as MainMenuCanvas does.
 */
package ixrivex.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * A Form showing the phone ID and asking for the unlock code.
 */
public final class UnlockForm extends Form implements CommandListener {

    /**
     * the 'Unlock' Form object
     */
    private static UnlockForm instance;
    private Command backCommand;
    private Command unlockCommand;
    private Command updatesCommand;
    private StringItem phoneIdItem;
    private TextField codeField;
    /**
     * idBuffer keeps the phone ID text from construction onward; digitsBuffer and lastDigitBuffer
     * are filled during one check and emptied at its end.
     */
    private StringBuffer idBuffer, digitsBuffer, lastDigitBuffer;
    /**
     * TextField.getChars needs an array at least as long as the field's content; codeField allows
     * at most 20 characters, within these 30.
     */
    private char[] charBuffer;
    private int index = 0;
    private long expectedCode, computedCode;
    private int multiplier = 0;
    /**
     * Back shows whatever this holds, so the caller sets it before showing the form.
     */
    public Displayable previous;

    public static UnlockForm getInstance() {
        if (instance == null) {
            instance = new UnlockForm();
        }

        return instance;
    }

    /**
     * Creates a new instance of the 'Unlock' Form, and populates it.
     * This form shows the phone ID and the unlock code field.
     */
    public UnlockForm() {
        //The constructor for the Form you've defined as superclass
        super("Unlock");
        instance = this;

        idBuffer = new StringBuffer(20);
        digitsBuffer = new StringBuffer(30);
        lastDigitBuffer = new StringBuffer(5);
        charBuffer = new char[30];

        //Initialize phone id Item
        phoneIdItem = new StringItem("Phone ID: ", "ID");

        // The unlock code field
        codeField = new TextField("Unlock Code:", "", 20, TextField.ANY);

        //the menu entries
        backCommand = new Command("Back", Command.BACK, 2);
        unlockCommand = new Command("Unlock", Command.OK, 0);
        updatesCommand = new Command("Updates", Command.OK, 3);

        addCommand(backCommand);
        addCommand(unlockCommand);
        addCommand(updatesCommand);

        append(codeField);
        append(phoneIdItem);

        append("\n\nGo to www.vendorsite.example/en to get the Unlock Code for FREE");

        // The record id that holds the phone ID; it is the first record SMSMidlet adds to a new
        // store.
        int PHONE_ID = 1;


        UnlockForm UV = this;
        RecordStoreWrapper.getInstance().open();
        try {
            // showPhoneId appends to idBuffer, which runs once per instance since it is only
            // called here.
            UV.showPhoneId(RecordStoreWrapper.getInstance().getRecord(PHONE_ID));

        } catch (Exception ex) {
            DbErrorAlert.getInstance().setString("" + ex);
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }
        RecordStoreWrapper.getInstance().close();

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            SMSMidlet.getMidlet().showScreen(previous);
        } else if (c == updatesCommand) {
            try {
                SMSMidlet.getMidlet().platformRequest("http://www.vendormobile.example/ads.php?id=sms");
            } catch (IOException ex) {
                InvalidCodeAlert.getInstance().setString("Method not supported");
                SMSMidlet.getMidlet().showScreen(InvalidCodeAlert.getInstance());
            }
        } else if (c == unlockCommand) {
            // the code is checked against the phone ID; on success state record 2 is set to 1
            if (codeField.size() < 10) {
                // Accepted entries are 10 to 12 characters long; 9 or 13 characters are rejected
                // here before any parsing.
                InvalidCodeAlert.getInstance().setString("Insert a valid Unlock Code");
                SMSMidlet.getMidlet().showScreen(InvalidCodeAlert.getInstance());
                return;
            } else if (codeField.size() > 12) {
                InvalidCodeAlert.getInstance().setString("Insert a valid Unlock Code");
                SMSMidlet.getMidlet().showScreen(InvalidCodeAlert.getInstance());
                return;
            } else if (Long.parseLong(codeField.getString()) < 10000) {
                InvalidCodeAlert.getInstance().setString("Insert a valid Unlock Code");
                SMSMidlet.getMidlet().showScreen(InvalidCodeAlert.getInstance());
                return;
            }

            // A failed open shows DbErrorAlert but the check still continues below.
            try {
                RecordStoreWrapper.getInstance().open();
            } catch (Exception ex) {
                DbErrorAlert.getInstance().setString("" + ex);
                SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
            }

            codeField.getChars(charBuffer);
            // The multiplier is the second-to-last character; for a 10-character entry that is
            // charBuffer[8].
            lastDigitBuffer.append(charBuffer[codeField.size() - 2]);
            multiplier = Integer.parseInt(lastDigitBuffer.toString());
            index = 2;

            // Copies positions 2 to size-3 inclusive: six digits for a 10-character entry
            // (positions 2..7), eight for 12 characters; the first two characters and the last one
            // take no part.
            while (index <= codeField.size() - 3) {
                digitsBuffer.append(charBuffer[index]);
                index++;
            }

            computedCode = Long.parseLong(digitsBuffer.toString());
            // The digits are integer-divided by the multiplier, then the table entry for that
            // digit and the APP_ID value are subtracted; a multiplier of 0 makes the division
            // throw ArithmeticException before the table is consulted.
            computedCode = computedCode / multiplier - Long.parseLong((String) UnlockCodeTable.getInstance().get("" + multiplier)) - Integer.parseInt((String) UnlockCodeTable.getInstance().get("APP_ID"));
            // The phone ID text becomes the number the result must equal.
            expectedCode = Long.parseLong(idBuffer.toString());

            if (computedCode == expectedCode) {

                try {
                    // Record 2 is the one created holding zero at first start; it now holds the
                    // integer 1.
                    RecordStoreWrapper.getInstance().setRecord(oneIntBytes(), 2);
                } catch (Exception ex) {
                    DbErrorAlert.getInstance().setString("" + ex);
                    SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
                }

                try {
                    RecordStoreWrapper.getInstance().open();
                    // StateLoader is reloaded from the reopened store, so its state reflects the
                    // record just written.
                    StateLoader.getInstance().load();
                    RecordStoreWrapper.getInstance().close();

                } catch (Exception ex) {
                    DbErrorAlert.getInstance().setString("" + ex);
                    SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
                }

                // Empties the stored ID text; phoneIdItem keeps the label it was given.
                idBuffer.delete(0, 100);

                // UnlockedAlert's Back and dismiss both lead to MainMenuCanvas.
                SMSMidlet.getMidlet().showScreen(UnlockedAlert.getInstance());

            } else {
                InvalidCodeAlert.getInstance().setString("Wrong Unlock Code.");
                SMSMidlet.getMidlet().showScreen(InvalidCodeAlert.getInstance());
            }

            // Emptied after each check; without this, the next attempt's digits would be appended
            // after these. delete(0, 100) clears the whole buffer because StringBuffer.delete
            // treats an end past the length as the length.
            clearChars(charBuffer, 30);
            digitsBuffer.delete(0, 100);
            lastDigitBuffer.delete(0, 100);
        }
    }

    /**
     * Reads phone ID Integer and writes it in ID StringBuffer
     */
    private void showPhoneId(byte[] key) throws IOException {
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(key);
            // Closing a ByteArrayInputStream has no effect, so readInt below still reads its four
            // bytes after this finally block.
            dis = new DataInputStream(bais);
        } finally {
            if (dis != null) {
                dis.close();
            }
            if (bais != null) {
                bais.close();
            }
        }
        // get PHONE ID
        idBuffer.append(dis.readInt() + "");
        phoneIdItem.setText(idBuffer.toString());
    }

    /**
     * Sets the first size entries to '\0'; size must not exceed the array length.
     */
    private static void clearChars(char[] array, int size) {
        for (int i = 0; i <= size - 1; i++) {
            array[i] = '\0';
        }

    }

    /**
     * DataOutputStream writes the int big-endian, so this returns the four bytes 0, 0, 0, 1.
     */
    private static byte[] oneIntBytes() throws IOException {
        byte[] bytes;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(1);
            bytes = baos.toByteArray();
        } finally {
            if (dos != null) {
                dos.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return bytes;
    }
}
