package ads;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.ImpressionCount;
import unnamed.StringUtils;

/**
 * Rotates the fetched ads, shows a loading or fallback ad while none exist, and keeps per-ad
 * impression counts in record 2 of the store.
 */
public final class AdManager {

	//Reference to MIDlet
	private MIDlet midlet;

	//Site ID and version
	private int siteId;
	private int version;
	
	//User agent
    private String userAgentCache;
	
	//Need to refresh ad after how many seconds?
	public long refreshSeconds;
	
	private Vector ads;
	private int currentIndex;
	private boolean fetching;
	private long fetchStartTime;
	
	private AdView current;
	private AdView fallbackAd;
	private AdView loadingAd;
	
	public String baseUrl;
	private boolean clicked;

	private RecordStore store;
    private Vector impressions;
	private String referrer;
	private long shownAt;

	public AdManager(MIDlet midlet, int siteId, int publisherId, int adType) {
		ads = new Vector();
		currentIndex = 0;
		// Id -1 opens a fixed URL on click. Id 0 is never clickable and schedules its own repaint
		// timer.
		fallbackAd = new AdView(-1, "", "Free software");
		loadingAd = new AdView(0, "", "Please wait.. Loading..");
		baseUrl = "";
		clicked = false;
		impressions = new Vector();
		referrer = "";
    	this.midlet = midlet;
    	this.siteId = siteId;
		this.version = 11641;
		refreshSeconds = 0;
        try {
        	// The store name is built from the site id and a constant. If opening fails, store
        	// stays null and every later store call throws inside a swallowed catch.
        	store = RecordStore.openRecordStore("MAD_" + siteId + "_" + version, true);
        }
        catch (Exception e) {}
        loadImpressions();
	}

    /**
     * The fetch thread starts on the first call only; fetching is never reset in this class.
     */
    public final AdView getCurrentAd() {
    	
    	//Run this thread if we haven't already
        if (!fetching) {
        	
        	//Start the ad fetcher thread
        	fetchStartTime = System.currentTimeMillis();
        	fetching = true;
        	new StringUtils(siteId, version, getUserAgent(), readStoredText(), this).start();
        	
        }
    	
        //No ad is currently available
        if (ads.size() == 0) {

        	//No referrer yet and less than 30 seconds since fetching started
        	if (referrer.equals("") && (System.currentTimeMillis() - fetchStartTime) < 30000)
            	current = loadingAd;
        	
        	//Referrer set or timeout passed - the current available ad is the fallback
        	else {
        		
        		// This only takes effect if no referrer was set earlier. From then on the fallback
        		// ad is shown while the list stays empty.
        		setReferrer("No ads found");
        		current = fallbackAd;                       	
        		
        	}
        	
        }
        
        //Ad is available for viewing
        else {
        	//Show first ad
        	if (shownAt == 0) {
        		// shownAt 0 means no fetched ad has been shown yet.
        		shownAt = System.currentTimeMillis();
        		current = (AdView)ads.elementAt(currentIndex);
        		recordImpression(current.adId);
        	}
        	else if (refreshSeconds != 0 && shownAt + 1000 * refreshSeconds < System.currentTimeMillis()) {
        		// Resets an image ad so it downloads again the next time it comes round.
        		if (current.getType() == 2)
        			current.reset();
        		// Wraps round the list. Example: with 3 ads, index 2 becomes 0.
        		currentIndex = (currentIndex + 1) % ads.size();
        		shownAt = System.currentTimeMillis();
        		current = (AdView)ads.elementAt(currentIndex);
        		recordImpression(current.adId);
        	}
			if (current.getType() == 2)
				current.manager = this;
        }
        
		//Return current ad
       	return current;
       	
    }
    
    /**
     * Takes one impression back from the closed ad. Counts of 0 or less are left out when
     * serialised. The store is not rewritten here.
     */
    public final void onAdClosed(Canvas canvas) {
    	
    	/*
    	 * If the user closes the ad, the ad should not be counted as an impression
    	 */
    	
    	//The ID of the closed ad
    	int closedAdId = current.adId;
    	
    	//Find the closed ad in our impressions collection, and lower the impressions tally
    	for (int i = 0; i < impressions.size(); i++) {
    		if (((ImpressionCount)impressions.elementAt(i)).adId == closedAdId) {
    			((ImpressionCount)impressions.elementAt(i)).count--;
    			break;
    		}
    	}
    	
    	//Switch to fallback ad
		current = fallbackAd;
    	
    	//Refresh screen
    	canvas.repaint();
    	
    }
    
	/**
	 * Record 1 holds this text. An existing but empty record 1 also goes to addRecord, which
	 * creates a new record id.
	 */
	public final void writeStoredText(String text) {
		
		//Read the stored record
		String stored = readStoredText();
		
		try {
			
			//Overwrite the stored record if it exists
			if (!stored.equals("")) {
				byte[] b = text.getBytes();
				store.setRecord(1, b, 0, b.length);
			}
			
			//If no record, create a new one
			else {
				byte[] b = text.getBytes();
				store.addRecord(b, 0, b.length);
			}
			
		}
		catch (Exception e) {}

	}
    
    //Click ad - open the click URL with the stored impressions
    public final boolean clickAd(AdView ad) {
    	
    	// The loading ad cannot be clicked.
    	if (ad.adId == 0)
    		return false;
    	
    	String url = null;
    	
        // Negative ids open a fixed URL without sending impressions or setting clicked.
        if (ad.adId < 0)
            url = "http://wap.getjar.com";
        else {
        	clicked = true;
        	// Once clicked is true, recordImpression stops writing counts to the store.
        	url = baseUrl + "&version=" + "1.2" + "&clickID=" + ad.adId;
        	String serializedImpressions = serializeImpressions();
        	if (!serializedImpressions.equals(""))
        		url += "&imps=" + serializedImpressions;
        }
        
        //Open the URL (exit the MIDlet if the platform requires it), then clear impressions
        try {
        	
        	// platformRequest returns true when the MIDlet must exit before the request can be
        	// handled.
        	if (midlet.platformRequest(url))
        		midlet.notifyDestroyed();
        	
        	clearImpressions();
        	
        }
        catch (Exception e) {
    		// Any failure reverts clicked, so the method returns false.
    		clicked = false;
        }
        
        return clicked;
        
    }
    
    /**
     * Record impression
     * @param adId
     */
    private void recordImpression(int adId) {
    	
    	/*
    	 * If ID exists in our current impressions collection, increase impressions
    	 * Otherwise, add a new impressions object
    	 */
    	boolean exists = false;
    	// Looks up by ad id; the first match gets the increment.
    	for (int i = 0; i < impressions.size(); i++) {
    		if (((ImpressionCount)impressions.elementAt(i)).adId == adId) {
    			exists = true;
    			((ImpressionCount)impressions.elementAt(i)).count++;
    			break;
    		}
    	}
    				
    	if (!exists)
    		impressions.addElement(new ImpressionCount(adId, 1));
    	
    	//Write impressions to text
    	if (!clicked) {
    		String impressionsToWrite = serializeImpressions();
    		try {
    			// Uses the char count as the byte count; the serialised form holds only digits,
    			// '-' and ','. If record 2 is missing, setRecord throws and the record is added.
    			// It gets id 2 only when exactly one record already exists.
    			store.setRecord(2, impressionsToWrite.getBytes(), 0, impressionsToWrite.length());
    		}
    		catch (Exception e) {
    			try {
    				store.addRecord(impressionsToWrite.getBytes(), 0, impressionsToWrite.length());
    			}
    			catch (Exception e2) {}
    		}
    	}
    	
    }
    
    /**
     * Get user agent
     * @return string
     */
    public final String getUserAgent() {
            // A found value is cached. "Unknown" is not cached, so the lookups repeat on every
            // call.
            if (userAgentCache != null)
                    return userAgentCache;
            
            //Try to get user agent
            userAgentCache = midlet.getAppProperty("DOWNLOADED_WITH_USER_AGENT");
            if (userAgentCache != null)
                    return userAgentCache;
            
            //Otherwise, use micro edition platform
            userAgentCache = System.getProperty("microedition.platform");
            if (userAgentCache != null)
                    return userAgentCache;
            
            //Otherwise, use device model
            userAgentCache = System.getProperty("device.model");
            if (userAgentCache != null)
                    return userAgentCache;
            
            //Otherwise, return "Unknown"
            return "Unknown";
            
    }
    
    /**
     * Returns "" when the store is missing or record 1 cannot be read.
     */
    private String readStoredText() {
		String stored = "";
		try {
		    byte[] b = store.getRecord(1);
		    stored = new String(b, 0, b.length);
		}
		catch (Exception e) {}
    	return stored;
    }
    
    /**
     * Format "id-count" joined by commas. Example: counts 5→2, 7→0, 9→1 give "5-2,9-1".
     */
    public final String serializeImpressions() {
    	String impressionsToWrite = "";
		for (int i = 0; i < impressions.size(); i++) {
			ImpressionCount ic = (ImpressionCount)impressions.elementAt(i);
			if (ic.count > 0)
				impressionsToWrite += (impressionsToWrite.equals("") ? "" : ",") + ic.adId + "-" + ic.count;
		}
		return impressionsToWrite;
    }
    
    /**
     * Reverses serializeImpressions. A missing or empty record 2 leaves the list empty.
     */
    private void loadImpressions() {
        
		//Read impressions from recordstore
		byte[] b = null;
		try {
			b = store.getRecord(2);
			if (b.length == 0)
				return;
		}
		catch (Exception e) {
			return;
		}

		String impressionsToRead = new String(b, 0, b.length);
		String[] pairs = StringUtils.split(impressionsToRead, ",", 0);
		for (int i = 0; i < pairs.length; i++) {
			String[] p = StringUtils.split(pairs[i], "-", 2);
			impressions.addElement(new ImpressionCount(StringUtils.parseInt(p[0]), StringUtils.parseInt(p[1])));
		}

    }
    
    public final void clearImpressions() {
		try {
			String impressionsToWrite = "";
			// Writes an empty record instead of deleting it, so record 2 keeps its id.
			store.setRecord(2, impressionsToWrite.getBytes(), 0, impressionsToWrite.length());
		}
		catch (Exception e) {}
		impressions.removeAllElements();
    }
    
    public final void addAd(AdView ad) {
    	ads.addElement(ad);
    }
    
    /**
     * The first referrer set wins; later calls are ignored.
     */
    public final void setReferrer(String text) {
    	if (referrer.equals(""))
    		referrer = text;
    }
	
}
