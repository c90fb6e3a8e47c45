/*
 * Keeps the quote list size, refresh interval and mode as ints in the QuotePrefs129 preferences
 * file. The constructor loads them, callers change the public fields, and commit hands them to
 * savePrefs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Stored quote settings behind QuoteSettings: list size, refresh interval and mode.
 */
public final class QuotePrefs extends PrefsStore {

    public int size;

    public int interval;

    public int mode;

    public QuotePrefs(Context ctx) {
        super(ctx, "QuotePrefs129");
        loadPrefs();
    }

    public final void commit() {
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        // These defaults apply whenever a key has not been stored yet: size 440, interval 10, mode
        // 1.
        size = prefs.getInt("size", 440);
        interval = prefs.getInt("interval", 10);
        mode = prefs.getInt("mode", 1);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putInt("size", size);
        editor.putInt("interval", interval);
        editor.putInt("mode", mode);
        editor.commit();
    }

}
