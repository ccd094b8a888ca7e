/*
 * Stand-in for the vendor's web site and the ad network, which cannot be reached from here: one
 * small HTTP server on 127.0.0.1 that the app uses as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so the host names in the app stay as they are.
 * - /getjar/sms.php answers one character, the setting vendor.answer ('1' by default);
 * - /ads answers the ad feed kept in the text file named by the setting ads.feed (stubs/ads.txt);
 * - any other path (an ad image) answers a blank PNG placeholder.
 * main() starts it on http.proxyPort and then MicroEmulator's window with the given arguments.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VendorSite {

    /** The query of the last ad request, for a look at what the app sent. */
    public static volatile String lastAdsQuery;

    private VendorSite() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getjar/sms.php", exchange ->
                answer(exchange, "text/plain", System.getProperty("vendor.answer", "1").getBytes("UTF-8")));
        server.createContext("/ads", exchange -> {
            lastAdsQuery = exchange.getRequestURI().getRawQuery();
            answer(exchange, "text/plain", Files.readAllBytes(Paths.get(System.getProperty("ads.feed", "stubs/ads.txt"))));
        });
        server.createContext("/", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BufferedImage blank = new BufferedImage(120, 30, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = blank.getGraphics();
            g.setColor(java.awt.Color.LIGHT_GRAY);
            g.fillRect(0, 0, 120, 30);
            ImageIO.write(blank, "png", png);
            answer(exchange, "image/png", png.toByteArray());
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1: no body; 0 would mean a chunked one
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(System.getProperty("http.proxyPort", "8079")));
        org.microemu.app.Main.main(args);
    }
}
