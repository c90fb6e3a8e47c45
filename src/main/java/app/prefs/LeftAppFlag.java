/*
 * Persists one has-left-app flag as 0 or 1 in preferences named after this class; each static call
 * builds a fresh store that reads the saved value, so no state is held between calls.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LeftAppFlag extends PrefsStore {

    private int leftApp = 0;

    private LeftAppFlag(Context context) {
        super(context, LeftAppFlag.class);
        // loadPrefs runs after super returns, so the field initializer of leftApp does not
        // overwrite the loaded value.
        loadPrefs();
    }

    public static void setLeftApp(Context context) {
        setLeftAppState(context, 1);
    }

    private static void setLeftAppState(Context context, int state) {
        LeftAppFlag store = new LeftAppFlag(context);
        // Any state other than 1 is stored as 0.
        if (state == 1) {
            store.leftApp = 1;
        } else {
            store.leftApp = 0;
        }
        store.savePrefs();
    }

    public static void clearLeftApp(Context context) {
        setLeftAppState(context, 0);
    }

    public static boolean isLeftApp(Context context) {
        LeftAppFlag store = new LeftAppFlag(context);
        return store.leftApp == 1;
    }

    protected final void load(SharedPreferences prefs) {
        leftApp = prefs.getInt("has_left_app", 0);
    }

    protected final void save(SharedPreferences prefs) {
        prefs.edit().putInt("has_left_app", leftApp).commit();
    }

}
