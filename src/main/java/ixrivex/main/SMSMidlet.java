package ixrivex.main;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

import ixrivex.password.InitialSettings;
import ixrivex.password.SecureStore;
import ixrivex.sms.SmsListener;

/**
 * Application entry point. Record store slot 1 holds the phone ID code and slot 2 holds the unlock
 * flag, where 0 means locked.
 */
public class SMSMidlet extends MIDlet {

    /**
     * Set by the constructor, so getMidlet() returns null until the platform has created the
     * MIDlet.
     */
    private static SMSMidlet midlet = null;

    /* the task run in the background when no push registration exists */
    private PushRegistrar registrar;

    /* the thread running the registrar */
    private Thread registrarThread;

    private RandomCodeSource codeSource;

    public final void showScreen(Displayable nextDisplayable) {
        Display.getDisplay(this).setCurrent(nextDisplayable);
    }

    public static SMSMidlet getMidlet() {
        return midlet;
    }

    /**
     * destroyApp must run first because notifyDestroyed does not call it, so the SMS connection
     * would stay open.
     */
    public final void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    public SMSMidlet() {

        midlet = this;

        codeSource = new RandomCodeSource();

    }

    /**
     * Called when the MIDlet is started.
     * The method should try to make the MIDlet enter the Active state.
     */
    protected void startApp() {

        // The registrar starts only when no MIDlet is push-registered for port 50000.
        if (PushRegistry.getMIDlet("sms://:50000") == null) {
            registrar = new PushRegistrar();

            // start the asynchronous registration
            registrarThread = new Thread(registrar);
            registrarThread.start();
        }

        RandomCodeSource source = codeSource;
        try {
            RecordStoreWrapper.getInstance().open();
            // In a fresh store, record IDs are given out from 1 in insertion order. Keeping these
            // two adds in this order puts the code in ID 1 and the flag in ID 2, which UnlockForm
            // reads and writes by ID.
            if (RecordStoreWrapper.getInstance().getRecordCount() == 0) {
                // when freshly created, the RMS file is in a known state:
                // - slot 1 is randomCodeBytes
                // - slot 2 is zeroIntBytes
                RecordStoreWrapper.getInstance().addRecord(source.randomCodeBytes());
                RecordStoreWrapper.getInstance().addRecord(source.zeroIntBytes());

            }

            RecordStoreWrapper.getInstance().close();
        } catch (IOException e) {
            DbErrorAlert.getInstance().setString("" + e);
            midlet.showScreen(DbErrorAlert.getInstance());
        }

        StateLoader.getInstance().load();

        try {
            SecureStore.getInstance().open();
        } catch (Exception ex) {
        }

        // No stored record means no password has been set yet, so the first-run settings are shown
        // instead of the password prompt.
        if (SecureStore.getInstance().getRecordCount() <= 0) {
            SecureStore.getInstance().close();
            showScreen(InitialSettings.getInstance());
        } else {
            showScreen(PasswordForm.getInstance());
        }

        // open the SMS server connection and register the listener
        SmsListener listener = SmsListener.getInstance();
        // An open failure is only printed, and the app keeps running without an SMS listener.
        String address = "sms://:" + listener.port;
        try {
            listener.connection = (MessageConnection) Connector.open(address);
            listener.connection.setMessageListener(listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the MIDlet.
     */
    protected void pauseApp() {
    }

    /**
     * Destroys the MIDlet.
     */
    protected void destroyApp(boolean unconditional) {

        if (SmsListener.getInstance().connection != null) {
            try {
                SmsListener.getInstance().connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Cleared after closing so a second destroyApp call skips the close.
        SmsListener.getInstance().connection = null;
    }
}
