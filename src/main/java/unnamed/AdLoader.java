package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import ads.AdView;

/**
 * Downloads the image of an image ad, hands it to the AdView and repaints the canvas.
 */
public final class AdLoader extends Thread {

	private AdView view;
	private Canvas canvas;
	private String url;
	private int mode;
	private boolean cancelled;

	public AdLoader(AdView view, Canvas canvas, String url, int mode) {
		this.view = view;
		this.canvas = canvas;
		this.url = url;
		this.mode = mode;
		view.loadStarted = true;
	}

	public final void run() {
		InputConnection c = null;
		InputStream is = null;
		try {
			c = (InputConnection) Connector.open(url, mode);
			is = c.openInputStream();
			Image img = Image.createImage(is);
			//A cancelled load leaves the view as reset left it
			if (!cancelled) {
				view.setImage(img);
				view.imageReady = true;
				repaintCanvas(canvas);
			}
		}
		catch (Exception e) {}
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

	public final void cancel() {
		cancelled = true;
	}

	public static int getMode() {
		return Connector.READ;
	}

	public static void repaintCanvas(Canvas canvas) {
		if (canvas != null)
			canvas.repaint();
	}
}
