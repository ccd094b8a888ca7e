package ixrivex.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Busy screen with an indefinite, continuously running gauge. Nothing on it stops the gauge. Quit
 * is the only way out and ends the app.
 */
public final class WaitForm extends Form implements CommandListener {

    private static WaitForm instance;
    private Gauge progressGauge;

    private Command quitCommand;

    /**
     * Returns an instance of this <code>WaitForm</code> Form
     * @return instance of <code>WaitForm</code> Form.
     */
    public static WaitForm getInstance() {
        if (instance == null) {
            instance = new WaitForm();
        }

        return instance;
    }

    public WaitForm() {
        //The constructor for the Form you've defined as superclass
        super("Wait please...");

        instance = this;

        //the menu entries
        quitCommand = new Command("Quit", Command.EXIT, 3);

        // Initiate Gauge
        progressGauge = new Gauge("", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);

        append(progressGauge);

        addCommand(quitCommand);
        setCommandListener(this);
    }

    /**
     * Callback method, catches the QUIT button
     */
    public final void commandAction(Command comm, Displayable disp) {
        if (comm == quitCommand) {
            try {
                // Any exception from the first exit is ignored and exit is called again.
                SMSMidlet.getMidlet().exit();
            } catch (Exception e) {
            }
            SMSMidlet.getMidlet().exit();
        }
    }
}
