/*
 * Process-wide cache of market entries and of timestamps held in PageListener objects, one per
 * market id and one per Commodity. Call setEntries, then init, before the setters or update; until
 * then the getters return 0 or null.
 */
package com.quarinex.data;

import com.melvotor.time.TimeRules;
import com.trading.DosDateTime;
import java.util.HashMap;
import java.util.Hashtable;

public final class DataCache
{
    private static DataCache instance;

    private HashMap pageTimes;
    private HashMap entryTimes;

    private MarketInfo[] entries;
    public Hashtable pages = new Hashtable();

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }
    
    public void setPageTime(int id, long time) 
    {
        // Only ids registered by init change; for an unknown id remove returns null and the time
        // is dropped.
        PageListener listener = (PageListener)pageTimes.remove(id);
        if(listener != null) {
            listener.time = time;
            pageTimes.put(id, listener);
        }
    }

    public void update(MarketInfo minfo) 
    {
    		int size = entries.length;
        for(int i = 0; i < size; i++) {
            // Every entry with a matching marketId is overwritten, not only the first.
            if(entries[i] != null && minfo.marketId == entries[i].marketId) {
                entries[i].copyFrom(minfo);
            }
        }
    }

    public void setEntryTime(Commodity entry, long time)
    {
        if (entry == null)
            return;

        // Unlike setPageTime, an unseen Commodity gets a new listener; keys match by Commodity's
        // equals and hashCode.
        PageListener build = (PageListener)entryTimes.remove(entry);
        if(build == null) {
            build = new PageListener(this);
        }
        build.time = time;
        entryTimes.put(entry, build);
    }

    public void setEntries(MarketInfo[] entries) {
        this.entries = entries;
    }

    public long getPageTime(int id)
    {
        return pageTimes != null && pageTimes.get(id) != null ? ((PageListener)pageTimes.get(id)).time : 0;
    }

    public MarketInfo getEntry(int id) {
        if (entries != null) {
            int size = entries.length;
            for(int i = 0; i < size; i++) {
                if(entries[i] != null && id == entries[i].marketId) {
                    return entries[i];
                }
            }
        }
        return null;
    }

    public long getEntryTime(Commodity entry)
    {
        return entryTimes != null && entryTimes.get(entry) != null ? ((PageListener)entryTimes.get(entry)).time : 0;
    }

    public void init() {
        // Runs once: later calls see pageTimes set and change nothing, even after setEntries gives
        // a new array. Every element of entries must be non-null here.
        if (pageTimes == null) {
        	int pagesize = entries.length;

        	DosDateTime today = new DosDateTime();
            today.setDefault();
            today.clearTime();
            TimeRules.toEpochSeconds(today);

            pageTimes = new HashMap();
            PageListener listener;
            for(int i = 0; i < pagesize; i++) {
                listener = new PageListener(this);
                listener.time = 0;
                // The cast makes the key an Integer, matching the boxed int ids of setPageTime and
                // getPageTime.
                pageTimes.put((int)entries[i].marketId, listener);
            }
            entryTimes = new HashMap();
        }
    }
}
