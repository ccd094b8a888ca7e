package ixrivex.sms;

import java.util.Vector;

/*
 * A Vector to store incoming SMS contents in device memory
 */
public final class SmsBodies extends Vector {
	
    //Singleton instance
    private static SmsBodies instance;
    /**
     * Message bodies, kept index-aligned with SmsSenders.
     */
    public static SmsBodies getInstance() {
            if (instance == null)
                    instance = new SmsBodies();
            
            return instance;
    }
    
    /**
     * The public constructor overwrites instance.
     */
    public SmsBodies() {
            instance = this;
    }
    
    
	
}
