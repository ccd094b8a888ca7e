/*
 * Runs in name order on one phone, so each test starts from the screen the previous one left. The
 * VendorSite server acts as the HTTP proxy, and its vendor.answer property chooses what Cool links
 * does.
 */
package ads;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import standin.VendorSite;

/**
 * Jobs 10 and 11, with the vendor site and ad network stand-in as the HTTP proxy, and the Wait
 * form's Quit of job 15.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoolLinksTest {

    private static HttpServer site;

    @BeforeClass
    public static void startPhone() throws Exception {
        site = VendorSite.start(Integer.getInteger("http.proxyPort"));
        startPastPassword();
    }

    @Test
    public void a_answerOneShowsTheFirstAdInCoolLinks() {
        select(3);
        waitFor("Cool Links");
        // Row 0 is the first ad's text and row 1 is a fixed link.
        assertEquals("Get the new ringtones\nMore cool links\n", text());
    }

    @Test
    public void b_theAdRowClicksTheAdAndTheOtherRowOpensItsPage() {
        select(0);
        // The ad row opens the click URL, which carries one impression of ad 102.
        waitForRequest("http://ads.example/click?site=79281&version=1.2&clickID=102&imps=102-1");
        select(1);
        waitForRequest("http://appshare.example/sites.php?id=sms");
        command("Back");
        waitFor("Main Menu");
    }

    @Test
    public void c_answerZeroOpensTheAdsPage() {
        System.setProperty("vendor.answer", "0");
        command("Cool links");
        waitForRequest("http://vendormobile.example/ads.php?id=sms");
        waitFor("Main Menu");
    }

    @Test
    public void d_noSiteLeadsBackToTheMainMenu() {
        // With the server stopped, Cool links fails and the app returns to the Main Menu.
        site.stop(0);
        select(3);
        pause(500);
        waitFor("Main Menu");
    }

    @Test
    public void e_anotherAnswerOpensTheAdsPageAndQuitEndsTheApp() throws Exception {
        site = VendorSite.start(Integer.getInteger("http.proxyPort"));
        System.setProperty("vendor.answer", "x");
        // The ads page URL is already in requests from c_, so clearing it makes the wait below
        // match only this test's request.
        requests.clear();
        command("Cool links");
        waitForRequest("http://vendormobile.example/ads.php?id=sms");
        waitFor("Wait please...");
        command("Quit");
        waitUntil("the app to end", () -> ended());
        // After Quit, UDP port 50000, the port in the app's sms addresses, must be free again.
        assertTrue(portFree(50000));
        site.stop(0);
    }
}
