package unnamed;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ads.AdManager;
import ads.AdView;

/**
 * String helpers, and the thread that fetches the ads for an AdManager. The answer's first line
 * is the text to keep for the next request, the second the click base URL, the third the seconds
 * each ad shows (0: no rotation), and each further line one ad, "id|imageUrl|text".
 */
public final class StringUtils extends Thread {

	private int siteId;
	private int version;
	private String userAgent;
	private String storedText;
	private AdManager manager;

	public StringUtils(int siteId, int version, String userAgent, String storedText, AdManager manager) {
		this.siteId = siteId;
		this.version = version;
		this.userAgent = userAgent;
		this.storedText = storedText;
		this.manager = manager;
	}

	public final void run() {
		HttpConnection c = null;
		InputStreamReader is = null;
		try {
			c = (HttpConnection) Connector.open("http://wap.getjar.com/ads?site=" + siteId + "&v=" + version
					+ "&ua=" + encode(userAgent) + "&id=" + encode(storedText));
			c.setRequestMethod(HttpConnection.GET);
			is = new InputStreamReader(c.openInputStream(), "UTF-8");
			StringBuffer answer = new StringBuffer();
			int ch;
			while ((ch = is.read()) != -1) {
				if (ch != '\r')
					answer.append((char) ch);
			}
			String[] lines = split(answer.toString(), "\n", 0);

			//Line 1 is stored first, so it stays record 1 of the ad store
			if (lines.length > 0 && !lines[0].equals(""))
				manager.writeStoredText(lines[0]);
			if (lines.length > 1)
				manager.baseUrl = lines[1];
			if (lines.length > 2)
				manager.refreshSeconds = parseInt(lines[2]);
			int count = 0;
			for (int i = 3; i < lines.length; i++) {
				if (lines[i].equals(""))
					continue;
				String[] ad = split(lines[i], "|", 3);
				manager.addAd(new AdView(parseInt(ad[0]), ad[1], ad[2]));
				count++;
			}
			manager.setReferrer(count + " ads");
		}
		catch (Exception e) {
			manager.setReferrer("" + e);
		}
		finally {
			try {
				if (is != null)
					is.close();
				if (c != null)
					c.close();
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Splits text at each separator. A limit above 0 gives at most that many parts, the last one
	 * holding the rest of the text.
	 */
	public static String[] split(String text, String separator, int limit) {
		Vector parts = new Vector();
		int start = 0;
		int pos;
		while ((limit == 0 || parts.size() < limit - 1) && (pos = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, pos));
			start = pos + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static int parseInt(String text) {
		return Integer.parseInt(text.trim());
	}

	/**
	 * Percent-encodes every character but letters, digits and "-_.~", as UTF-8.
	 */
	private static String encode(String text) throws UnsupportedEncodingException {
		StringBuffer out = new StringBuffer();
		byte[] bytes = text.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0)
				out.append((char) b);
			else
				out.append(b < 0x10 ? "%0" : "%").append(Integer.toHexString(b).toUpperCase());
		}
		return out.toString();
	}
}
