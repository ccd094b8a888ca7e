package ixrivex.sms;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/*
 * A MessageListener that listens to incoming SMS and hands them to an IncomingSmsTask.
 */
public final class SmsListener implements MessageListener {

    //Singleton instance
    private static SmsListener instance;

    private IncomingSmsTask handler;
    private Thread thread;

    /**
     * Same port that SmsComposer and SmsReplyBox put into outgoing addresses.
     */
    public String port = "50000";
    public MessageConnection connection;

    public static SmsListener getInstance() {
            if (instance == null)
                    instance = new SmsListener();

            return instance;
    }

    public SmsListener() {
            instance = this;
    }


    /*
     * This is called when a new incoming SMS message has been received.
     * It is run in a separate thread so the app's UI will not stutter.
     */
    public final void notifyIncomingMessage(MessageConnection connection) {
        // Receives from the connection field, not the argument, so the field must be set before
        // any message arrives. Each message gets its own thread.
        handler = new IncomingSmsTask(this.connection);
        thread = new Thread(handler);
        thread.start();
    }
}
