/*
 * The public fields are kept in SharedPreferences: arrays as JSON array text, counts and flags as
 * ints. Callers set the fields directly and then call save(); load() rereads all eight stored
 * fields. categories is never stored. After each load and save it is set to the very array held in
 * quickNames, so it shares that array rather than copying it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The quick markets: the market list they were chosen from, the chosen names with their
 * positions in it, and the app version that saved them. categories are the quick market names
 * as the quote tabs show them.
 */
public final class QuickMarketSettings extends PrefsStore {

    public String[] marketNames;

    public int[] marketIndexes;

    public String[] quickNames;

    public int[] quickIndexes;

    public String[] categories;

    public int quickCount;

    public int versionCode;

    /** 0 until the settings were saved once. */
    public int savedState;

    public QuickMarketSettings(Context ctx) {
        super(ctx, "QuickMarket129");
        loadPrefs();
    }

    public final void load() {
        loadPrefs();
    }

    /**
     * savedState is set to 1 before writing, so any later load sees the settings as saved.
     */
    public final void save() {
        savedState = 1;
        savePrefs();
    }

    /**
     * A null string (key absent) or text that is not a JSON array gives an empty array. For
     * example, ["A","B"] gives {"A","B"}.
     */
    private static String[] toNames(String text) {
        if (text == null) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(text);
            String[] names = new String[array.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = array.getString(i);
            }
            return names;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    /**
     * A null string gives an empty array, and "[2,5]" gives {2,5}. One element that is not a
     * number makes getInt throw, and the whole result becomes empty, not just that entry.
     */
    private static int[] toInts(String text) {
        if (text == null) {
            return new int[0];
        }
        try {
            JSONArray array = new JSONArray(text);
            int[] values = new int[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getInt(i);
            }
            return values;
        } catch (JSONException e) {
            return new int[0];
        }
    }

    /**
     * A null array is written as "[]", which toNames reads back as an empty array. fromInts does
     * the same for ints.
     */
    private static String fromNames(String[] names) {
        JSONArray array = new JSONArray();
        for (int i = 0; names != null && i < names.length; i++) {
            array.put(names[i]);
        }
        return array.toString();
    }

    private static String fromInts(int[] values) {
        JSONArray array = new JSONArray();
        for (int i = 0; values != null && i < values.length; i++) {
            array.put(values[i]);
        }
        return array.toString();
    }

    protected final void load(SharedPreferences prefs) {
        marketNames = toNames(prefs.getString("marketNames", null));
        marketIndexes = toInts(prefs.getString("marketIndexes", null));
        quickNames = toNames(prefs.getString("quickNames", null));
        quickIndexes = toInts(prefs.getString("quickIndexes", null));
        // categories becomes the same array object as quickNames, not a copy.
        categories = quickNames;
        quickCount = prefs.getInt("quickCount", 0);
        versionCode = prefs.getInt("versionCode", 0);
        savedState = prefs.getInt("savedState", 0);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putString("marketNames", fromNames(marketNames));
        editor.putString("marketIndexes", fromInts(marketIndexes));
        editor.putString("quickNames", fromNames(quickNames));
        editor.putString("quickIndexes", fromInts(quickIndexes));
        editor.putInt("quickCount", quickCount);
        editor.putInt("versionCode", versionCode);
        editor.putInt("savedState", savedState);
        editor.commit();
        // categories is set again after writing, because quickNames may have been replaced since
        // the last load.
        categories = quickNames;
    }

}
