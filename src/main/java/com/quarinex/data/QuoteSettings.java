/*
 * Static quote settings (interval, size, mode) saved to and loaded from QuotePrefs; serverTime is
 * filled by JQuoteClientHead.read and left out of both.
 */
package com.quarinex.data;

import android.content.Context;
import app.prefs.QuotePrefs;

public final class QuoteSettings 
{
    public static int interval = 10;
    public static int size     = 440;
    public static int mode     = 1;
    public static int serverTime;
    
    public final static void save(Context context) 
    {
        QuotePrefs prefs = new QuotePrefs(context);
        if(size != prefs.size) {
            prefs.size = size;
        }
        if(interval != prefs.interval) {
            prefs.interval = interval;
        }
        // the mode is only kept for intervals 9 and 12
        if(interval == 12 || interval == 9 ) {
            if( mode != prefs.mode )
            	prefs.mode = mode;
        }
        prefs.commit();
    }

    public final static void load(Context context) 
    {
    	QuotePrefs prefs = new QuotePrefs(context);
    	// mode is loaded for every interval, though save stores it only for 9 and 12; with
    	// interval 10, load returns whatever mode the prefs last held.
    	mode = prefs.mode;
        if(QuoteSettings.size != prefs.size) {
            QuoteSettings.size = prefs.size;
        }
        if(interval != prefs.interval) {
            interval = prefs.interval;
        }
    }
}
