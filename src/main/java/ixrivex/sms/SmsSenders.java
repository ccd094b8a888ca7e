package ixrivex.sms;

import java.util.Vector;

/*
 * A Vector to store incoming SMS sender addresses in device memory
 */
public final class SmsSenders extends Vector {
	
    //Singleton instance
    private static SmsSenders instance;
    /**
     * Sender addresses, kept index-aligned with SmsBodies.
     */
    public static SmsSenders getInstance() {
            if (instance == null)
                    instance = new SmsSenders();
            
            return instance;
    }
    
    /**
     * The public constructor overwrites instance.
     */
    public SmsSenders() {
            instance = this;
    }
    
    
	
}
