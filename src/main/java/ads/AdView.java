package ads;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdLoader;
import unnamed.AdTimerTask;

/**
 * One ad, either an image ad (non-empty source) or a text ad. It draws itself at a fixed offset
 * and keeps the size of what it last drew in contentWidth and contentHeight.
 */
public final class AdView {

	//Ad ID
	public int adId;
    
	//Ad content
    private String source;
    private String text;
    
    //State of the ad
    private Canvas canvas;
    private Graphics graphics;
    private int posX;
    private int posY;
    private int contentWidth;
    private int contentHeight;
    
    //Ad image (if applicable)
    private Image image;
    
    //Image loading stuff
    private AdLoader loader;
    private long loadStartTime;
    public boolean loadStarted;
    public boolean imageReady;

    //Reference to AdManager object
    public AdManager manager;
    
    //Text wrap width override (0 = half the clip width)
    private int wrapWidth;

    //One timer thread runs the delayed tasks of all ads
    private static Timer timer = new Timer();
	
    //If this is an image ad, "source" is the URL of the image. Otherwise, it's an empty string.
	public AdView(int id, String src, String txt) {
		adId = id;
		source = src;
		text = txt;
	}

    
	public final int getType() {
		// Type 2 is an image ad and type 1 is a text ad. A null source throws here.
		return (!source.equals("") ? 2 : 1);
	}
	
	/**
	 * For the loading ad (id 0), every call schedules a one-second task on the shared timer, so
	 * each paint of that ad schedules one.
	 */
	public final String getText() {

		//For the loading ad, schedule a task on the canvas after one second
		if (adId == 0)
			timer.schedule(new AdTimerTask(1, canvas), 1000);
		
		return text;

	}
    
    
    /**
     * Paint ad
     */
    public final void paint(Canvas canvas, Graphics g, int x, int y, boolean distanceIsConstant) {
    	
        this.canvas = canvas;
        graphics = g;
        //Content is always drawn at a fixed offset
        posX = 2;
        posY = 4;
    	
        //Draw image
        if (getType() == 2) {
        	drawLoading();
        }
        
        //Draw text
		else {
			
			//Wrap width: the override if set, otherwise half the clip width
	        contentWidth = (wrapWidth != 0 ? wrapWidth : graphics.getClipWidth() / 2);
			
	        Font font = graphics.getFont();

			//Wrap text
	        Vector slices = new Vector();
	        String text = this.getText();
			int length = text.length();
			int delta = 0;
			
			// Greedy wrap. Until a space has been seen, characters are added regardless of width,
			// so a first word wider than contentWidth is never broken and each slice always
			// advances.
			while (delta < length) {
				int lastSpacePos = 0;
				int pos = 0;
				String part = "";
				boolean newSlice = true;
				
				while (delta < length && (lastSpacePos == 0 || font.stringWidth(part + text.charAt(delta)) <= contentWidth)) {
					if (text.charAt(delta) == ' ')
						lastSpacePos = pos;
					pos++;
					part += text.charAt(delta++);
					
					// Once the slice is wider than contentWidth, the break no longer moves back to
					// the last space.
					if (font.stringWidth(part) > contentWidth)
						newSlice = false;
				}
				
				// Break mid-word: move back to the last space and skip it. Example: part "hello
				// wor", lastSpacePos 5: delta moves back 3, part becomes "hello", and the next
				// slice starts at "wor".
				if (delta < length && text.charAt(delta) != ' ' && newSlice && lastSpacePos > 0) {
					delta = delta + lastSpacePos - part.length() + 1;
					part = part.substring(0, lastSpacePos);
				}
				
				slices.addElement(part);
			}
			
			int sliceCount = slices.size();
			String[] wraps = new String[sliceCount];
			
			for (int i = 0; i < sliceCount; i++)
				wraps[i] = (String)slices.elementAt(i);
			
		    // The height is the number of wrapped lines times the font height.
		    contentHeight = wraps.length * font.getHeight();

			for (int i = 0; i < wraps.length; i++)
				graphics.drawString(wraps[i], posX, posY + i * font.getHeight(), Graphics.TOP|Graphics.LEFT);

		}

    }
    
    /**
     * The argument is ignored; any call fixes the wrap width at 120 pixels.
     */
    public final void setWrapWidth(int width) {
    	wrapWidth = 120;
    }

	/**
	 * Expects paint to have set graphics, canvas and the position first. It draws either the
	 * loading text or the downloaded image.
	 */
	public final void drawLoading() {
		
		//Image not yet downloaded - draw loading text
		if (!imageReady) {
			
	        String text = "Please wait.. Loading..";
	        Font f = graphics.getFont();
	        contentWidth = f.stringWidth(text);
	        
			contentHeight = f.getHeight();
			int oldColor = graphics.getColor();
			graphics.setColor(255, 255, 255);
			// Fills a white box the size of the text, then restores the caller's colour.
			graphics.fillRect(posX, posY, contentWidth, contentHeight);
			graphics.setColor(oldColor);
			graphics.drawString(text, posX, posY, Graphics.TOP | Graphics.LEFT);
			
			/*
			 * If loading hasn't started, start the loader thread. Otherwise,
			 * once loading has taken more than 10 seconds, repaint the canvas.
			 */
			if (!loadStarted) {

				//Image not downloaded yet. Start a thread to download the image.
				loadStartTime = System.currentTimeMillis();
				loader = new AdLoader(this, canvas, source, AdLoader.getMode());
				loader.start();

				// A second task fires after 10 s with this view. After the same 10 s mark, each
				// paint also repaints the canvas.
				timer.schedule(new AdTimerTask(2, this), 10000);
				
			}
			else {
				if (System.currentTimeMillis() - loadStartTime > 10000) {

					//Refresh the canvas 
					AdLoader.repaintCanvas(canvas);

				}
			}

		}
		
		//Image downloaded - draw it
		else {
		
			int oldColor = graphics.getColor();
			graphics.setColor(255, 255, 255);
			// imageReady must only become true after setImage; otherwise image is null here and
			// this throws.
			graphics.fillRect(posX, posY, image.getWidth(), image.getHeight());
			graphics.drawImage(image, posX, posY, Graphics.TOP|Graphics.LEFT);
			graphics.setColor(oldColor);
			
		}
	
	}
    
	public final void setImage(Image image) {
		this.image = image;
		// The content size follows the image so layout matches what drawLoading draws.
		contentWidth = image.getWidth();
		contentHeight = image.getHeight();
	}
	
	/**
	 * Returns to the not-loaded state so the next paint downloads again, and cancels a loader that
	 * is still running.
	 */
	public final void reset() {
		image = null;
		loadStarted = false;
		imageReady = false;
		if (loader != null && loader.isAlive())
			loader.cancel();
	}
	
}
