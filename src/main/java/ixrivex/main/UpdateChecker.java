/*
 * A Runnable that sends an HTTP GET to a fixed URL, reads the first character of the reply, and
 * picks the next screen from it. '0' shows MainMenu and opens an ads page, '1' fetches an ad
 * through an AdManager made on first use, and any other answer only opens the ads page. Any
 * exception returns to MainMenu. The manager and ad are left in public fields, which LinksList
 * reads when its first entry is chosen.
 */
package ixrivex.main;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ads.AdManager;
import ads.AdView;

public final class UpdateChecker implements Runnable {

    private static UpdateChecker instance;
    private HttpConnection c;
    /**
     * Holds the result of read(): a character code, or -1 when the reply is empty, which leads to
     * the last branch.
     */
    private int answer = 0;
    private InputStreamReader is = null;
    private String url;
    private AdCanvas adCanvas;
    public AdManager adManager;
    public AdView ad = null;

    /**
     * Returns an instance of this <code>UpdateChecker</code>
     * @return instance of <code>UpdateChecker</code>.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }

        return instance;
    }

    /**
     * Creates a new instance of the UpdateChecker.
     */
    public UpdateChecker() {
        instance = this;
        url = "http://vendorsite.example/getjar/sms.php";
    }

    public final void run() {
        try {

            c = (HttpConnection) Connector.open(url);
            c.setRequestMethod(HttpConnection.GET);
            c.setRequestProperty("Content-Type", "text/plain");
            is = new InputStreamReader(c.openInputStream(), "UTF-8");

            // Only one character of the reply is read; anything after it is ignored.
            answer = is.read();

            // Both are closed before any screen change on the normal path; the catch block below
            // closes them when an exception stops this path earlier.
            if (is != null) {
                is.close();
            }
            if (c != null) {
                c.close();
            }

            // '0' opens the ads page, '1' shows an ad
            if (answer == '0') {
                try {
                    SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
                    SMSMidlet.getMidlet().platformRequest("http://vendormobile.example/ads.php?id=sms");
                } catch (IOException ex) {
                    InvalidCodeAlert.getInstance().setString("Method not supported");
                }
            } else if (answer == '1') {

                // Created only on the first '1' answer and reused by later runs and by AdCanvas.
                if (adManager == null) {
                    adManager = new AdManager(SMSMidlet.getMidlet(), 79281, 11641, 0);
                }

                ad = adManager.getCurrentAd();

                // For type 1 it polls every 500 ms until the ad text no longer starts with
                // "Please", with no limit on the number of tries.
                if (ad.getType() == 1) {
                    while (ad.getText().startsWith("Please")) {
                        ad = adManager.getCurrentAd();
                        try {
                            Thread.sleep(500);
                        } catch (Exception ex) {
                        }
                    }

                    // After this, LinksList index 0 is the ad text and index 1 is "More cool
                    // links", so LinksList's index 1 branch serves the second entry.
                    LinksList.getInstance().deleteAll();
                    LinksList.getInstance().append(ad.getText(), null);
                    LinksList.getInstance().append("More cool links", null);

                    SMSMidlet.getMidlet().showScreen(LinksList.getInstance());
                } else {
                    // The canvas is made once; it fetches the manager's current ad on every paint.
                    if (adCanvas == null) {
                        adCanvas = new AdCanvas(adManager);
                    }

                    SMSMidlet.getMidlet().showScreen(adCanvas);
                }

            } else {
                try {
                    SMSMidlet.getMidlet().platformRequest("http://vendormobile.example/ads.php?id=sms");
                } catch (IOException ex) {
                    InvalidCodeAlert.getInstance().setString("Method not supported");
                }
            }

        } catch (Exception e) {
            // Whatever step failed, the user is returned to MainMenu before the streams are
            // closed.
            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());

            try {
                if (is != null) {
                    is.close();
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
            }

        }
    }
}
