package ixrivex.main;

import java.io.IOException;

import javax.microedition.io.PushRegistry;

/**
 *
 * Binds the incoming port to the required midlet
 */
public final class PushRegistrar implements Runnable {
  
    
    // the names involved

    private String midletClassName = "ixrivex.main.SMSMidlet"; //Name for MIDlet
    /**
     * Incoming SMS on port 50000 wakes this MIDlet. The sending phone must target the same port.
     */
    private String connectionUrl = "sms://:50000";
    /**
     * "*" accepts messages from any sender.
     */
    private String allowedSender = "*";

    /**
     * Binds the incoming port to the required midlet
     */
    public final void run() {
        // This runs as a Runnable so the caller's thread is not held while the platform may prompt
        // for permission.
        try {
            PushRegistry.registerConnection(connectionUrl, midletClassName, allowedSender);

        } catch (SecurityException se) {
            DbErrorAlert.getInstance().setTitle("Warning ...");
            DbErrorAlert.getInstance().setString("SecurityException,insufficient permissions.\n Uscire dall'applicazione e riprovare");
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        } catch (ClassNotFoundException cnfe) {
            // Failed to do a registration
            DbErrorAlert.getInstance().setTitle("Warning ...");
            // Raised when midletClassName doesn't match a MIDlet in this suite.
            DbErrorAlert.getInstance().setString("ClassNotFoundException,MIDlet name not found");
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        } catch (IOException ioe) {
            // Failed to do a registration
            DbErrorAlert.getInstance().setTitle("Warning ...");
            // Also raised when the connection is already registered.
            DbErrorAlert.getInstance().setString("IOException,possibly port already in use.\n Uscire dall'applicazione e riprovare");
            SMSMidlet.getMidlet().showScreen(DbErrorAlert.getInstance());
        }


    }
}
