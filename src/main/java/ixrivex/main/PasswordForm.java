package ixrivex.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import ixrivex.password.PasswordErrorAlert;
import ixrivex.password.SecureStore;

/**
 * Password prompt. SecureStore record 1 holds the password as a UTF string.
 */
public final class PasswordForm extends Form implements CommandListener {

    private static PasswordForm instance;
    private Command okCommand;
    private Command exitCommand;
    private TextField passwordField;

    /**
     * Returns an instance of this <code>Digit Password</code> Form
     * @return instance of <code>Digit Password</code> Form.
     */
    public static PasswordForm getInstance() {
        if (instance == null) {
            instance = new PasswordForm();
        }

        return instance;
    }

    /**
     * Creates a new instance of the 'Digit Password' Form, and populates it.
     * This form asks for the application password.
     */
    public PasswordForm() {
        //The constructor for the Form you've defined as superclass
        super("Digit Password");
        instance = this;

        // At most 4 digits, masked while typing.
        passwordField = new TextField("Password", "", 4, TextField.NUMERIC | TextField.PASSWORD);
        passwordField.setString("");

        //the menu entries
        okCommand = new Command("Ok", Command.OK, 0);
        exitCommand = new Command("Exit", Command.EXIT, 2);

        addCommand(okCommand);
        addCommand(exitCommand);
        //Append items to canvas
        append(passwordField);

        setCommandListener(this);

    }

    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            try {
                SecureStore.getInstance().open();
                byte[] key = SecureStore.getInstance().getRecord(1);
                DataInputStream dis = null;
                ByteArrayInputStream bais = null;

                try {
                    bais = new ByteArrayInputStream(key);
                    dis = new DataInputStream(bais);
                } finally {
                    if (dis != null) {
                        dis.close();
                    }
                    if (bais != null) {
                        bais.close();
                    }
                }

                // Both sides are compared as ints, so leading zeros do not count. "0012" matches
                // "12".
                if (Integer.parseInt(passwordField.getString()) == Integer.parseInt(dis.readUTF())) {
                    SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
                } else {
                    // The error alert returns to this form.
                    PasswordErrorAlert.getInstance().returnScreen = this;
                    SMSMidlet.getMidlet().showScreen(PasswordErrorAlert.getInstance());
                }

                SecureStore.getInstance().close();
            } catch (Exception ex) {
                // An empty field or an unreadable store counts as a wrong password.
                PasswordErrorAlert.getInstance().returnScreen = this;
                SMSMidlet.getMidlet().showScreen(PasswordErrorAlert.getInstance());
            }
        } else if (c == exitCommand) {
            SMSMidlet.getMidlet().exit();
        }
    }
}
