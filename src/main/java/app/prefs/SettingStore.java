/*
 * Persists two byte arrays of column settings for one SettingType, each stored as comma-separated
 * text in a preferences file named after the type. The constructor loads both arrays, and the
 * setters keep the caller's array itself rather than a copy. save writes both arrays back, and a
 * getter returns null until a value has been stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The column settings of one SettingType: the enabled (offered) columns in their order and the
 * columns that are shown. Both are null until saved once.
 */
public final class SettingStore extends PrefsStore {

    private byte[] enabledItems;

    private byte[] allItems;

    public SettingStore(Context ctx, SettingType type) {
        super(ctx, "SettingStore_" + type.name());
        loadPrefs();
    }

    public final byte[] getEnabledItems() {
        return enabledItems;
    }

    public final void setEnabledItems(byte[] items) {
        enabledItems = items;
    }

    public final byte[] getAllItems() {
        return allItems;
    }

    public final void setAllItems(byte[] items) {
        allItems = items;
    }

    public final void save() {
        savePrefs();
    }

    /**
     * Reverses format. A null string stays null, an empty string gives an empty array, and "3,1,7"
     * gives {3,1,7}. A part that is not a number or is outside the byte range makes Byte.parseByte
     * throw a NumberFormatException.
     */
    private static byte[] parse(String text) {
        if (text == null) {
            return null;
        }
        if (text.length() == 0) {
            return new byte[0];
        }
        String[] parts = text.split(",");
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Byte.parseByte(parts[i]);
        }
        return result;
    }

    /**
     * Joins the bytes with commas, so {3,1,7} gives "3,1,7". An empty array gives "", which parse
     * turns back into an empty array rather than null.
     */
    private static String format(byte[] items) {
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    protected final void load(SharedPreferences prefs) {
        enabledItems = parse(prefs.getString("enabledItems", null));
        allItems = parse(prefs.getString("allItems", null));
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putString("enabledItems", format(enabledItems));
        editor.putString("allItems", format(allItems));
        editor.commit();
    }

}
