package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefsStore;

/**
 * The quote configuration text of the last auth reply (the trading-time sets of the dealer
 * codes that QuoteCodeParser reads); "" until one was saved.
 */
public final class QuoteConfig extends PrefsStore {

    private String text;

    public QuoteConfig(Context ctx) {
        super(ctx, "QuoteConfig129");
        loadPrefs();
    }

    public final String read() {
        return text;
    }

    public final void save(String config) {
        text = config == null ? "" : config;
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        text = prefs.getString("quoteConfig", "");
    }

    protected final void save(SharedPreferences prefs) {
        prefs.edit().putString("quoteConfig", text).commit();
    }

}
