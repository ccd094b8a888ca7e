/*
 * Builds AdManagers directly over the running MIDlet and checks the ad each shows, the impression
 * counts it keeps, and how closing or clicking an ad changes them. The ads come from the
 * VendorSite server on the proxy port, which uses a test's useFeed file when one is set.
 */
package ads;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ixrivex.main.SMSMidlet;
import standin.VendorSite;

/**
 * Job 13: the ads bookkeeping of AdManager, against the ad network stand-in. A new AdManager over
 * the same store is what the next start of the app makes.
 */
public class AdManagerTest {

    private static HttpServer site;

    @BeforeClass
    public static void startPhone() throws Exception {
        site = VendorSite.start(Integer.getInteger("http.proxyPort"));
        start();
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    private static AdManager manager(int siteId) {
        return new AdManager(SMSMidlet.getMidlet(), siteId, 11641, 0);
    }

    @Test
    public void theLoadingAdShowsWhileFetchingAndTheFallbackAfterAnEmptyAnswer() throws Exception {
        // An empty feed gives no ads, so once the loading text is gone the manager falls back to
        // the Free software ad.
        useFeed("");
        AdManager manager = manager(1);
        assertEquals("Please wait.. Loading..", manager.getCurrentAd().getText());
        waitUntil("the fallback ad", () -> manager.getCurrentAd().getText().equals("Free software"));
        System.clearProperty("ads.feed");
    }

    @Test
    public void theAdsTakeTurnsForTheSecondsTheAnswerGives() throws Exception {
        // A blank first line stores no text, the third line makes the ads rotate every second, and
        // ads 7 and 8 have no image URL.
        useFeed("\nhttp://ads.example/click?site=2\n1\n7||One\n8||Two\n");
        AdManager manager = manager(2);
        waitUntil("the first ad", () -> manager.getCurrentAd().adId == 7);
        waitUntil("the second ad", () -> manager.getCurrentAd().adId == 8);
        // Each ad was counted once, written as id-count pairs joined by commas.
        assertEquals("7-1,8-1", manager.serializeImpressions());
        System.clearProperty("ads.feed");
    }

    @Test
    public void impressionsAreKeptAcrossStartsTakenBackOnCloseAndClearedByAClick() {
        AdManager first = manager(79281);
        waitUntil("the first ad", () -> first.getCurrentAd().adId == 102);
        // Nothing is stored yet, so the first request sends an empty id.
        assertTrue(VendorSite.lastAdsQuery, VendorSite.lastAdsQuery.endsWith("&id="));
        // A new manager over the same store already reads this count, before its own fetch is
        // awaited.
        assertEquals("102-1", manager(79281).serializeImpressions());

        AdManager later = manager(79281);
        waitUntil("the first ad", () -> later.getCurrentAd().adId == 102);
        assertTrue(VendorSite.lastAdsQuery, VendorSite.lastAdsQuery.endsWith("&id=visit-1"));
        assertEquals("102-2", later.serializeImpressions());
        AdView ad = later.getCurrentAd();
        later.onAdClosed(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        // Closing takes back the current ad's impression, from 2 down to 1, and leaves the
        // fallback ad current.
        assertEquals("102-1", later.serializeImpressions());
        assertEquals("Free software", later.getCurrentAd().getText());

        assertTrue(later.clickAd(ad));
        waitForRequest("http://ads.example/click?site=79281&version=1.2&clickID=102&imps=102-1");
        // The click sends the remaining count and clears it, and a new manager shows the cleared
        // counts were stored.
        assertEquals("", later.serializeImpressions());
        assertEquals("", manager(79281).serializeImpressions());
    }
}
