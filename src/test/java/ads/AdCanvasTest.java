package ads;

import static ixrivex.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ixrivex.main.UpdateChecker;
import standin.VendorSite;

/**
 * Job 12: the first Cool links waits for the ads in the list; a later one, with an image ad current,
 * shows the ad canvas, which downloads and draws the
 * image and clicks the ad on Select or FIRE.
 */
public class AdCanvasTest {

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theAdCanvasDrawsTheImageAdAndClicksIt() throws Exception {
        useFeed("kept\nhttp://ads.example/click?site=1\n0\n201|http://ads.example/banner.png|Banner\n");
        HttpServer site = VendorSite.start(Integer.getInteger("http.proxyPort"));
        startPastPassword();
        select(3);
        waitFor("Cool Links");
        assertShows("Banner");
        command("Back");
        waitFor("Main Menu");
        select(3);
        waitUntil("the ad canvas", () -> current() instanceof Canvas);

        Image screen = Image.createImage(240, 320);
        display().paint(screen.getGraphics());
        if (!UpdateChecker.getInstance().ad.imageReady) // not yet there when painted: the loading text shows
            assertNotEquals(0xC0C0C0, pixel(screen, 10, 10));
        waitUntil("the image", () -> UpdateChecker.getInstance().ad.imageReady);
        display().paint(screen.getGraphics());
        assertEquals(0xC0C0C0, pixel(screen, 10, 10));

        command("Select");
        waitForRequest("http://ads.example/click?site=1&version=1.2&clickID=201&imps=201-1");
        display().keyPressed(((Canvas) current()).getKeyCode(Canvas.FIRE));
        waitForRequest("http://ads.example/click?site=1&version=1.2&clickID=201");
        command("Back");
        waitFor("Main Menu");
        site.stop(0);
    }
}
