/*
 * Holds three int settings that load(SharedPreferences) reads with defaults and
 * save(SharedPreferences) writes back together; callers change the public fields, then call
 * save().
 */
package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.prefs.PrefsStore;

/**
 * The chosen K-line cycle, cycle mode and quote mode.
 */
public final class CyclePrefs extends PrefsStore {

    public int cycle;

    public int cycleMode;

    public int mode;

    public CyclePrefs(Context ctx) {
        super(ctx, "CyclePrefs129");
        loadPrefs();
    }

    public final void save() {
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        cycle = prefs.getInt("cycle", 0);
        cycleMode = prefs.getInt("cycleMode", 0);
        // mode falls back to 1 when never stored, while cycle and cycleMode fall back to 0.
        mode = prefs.getInt("mode", 1);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putInt("cycle", cycle);
        editor.putInt("cycleMode", cycleMode);
        editor.putInt("mode", mode);
        // commit() writes synchronously, so saving blocks the calling thread until the values are
        // written.
        editor.commit();
    }

}
