package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

/**
 * The raw auth reply of the last successful login, kept so a later start can log in with it
 * when the auth server can't be reached: the bytes as received, their encoding flags (the
 * reply head's compress byte) and the key to decode them (the original length).
 */
public final class AuthCache extends PrefsStore {

    private byte[] data;

    private int flags;

    private int key;

    public AuthCache(Context ctx) {
        super(ctx, "AuthCache129");
        loadPrefs();
    }

    public final byte[] getData() {
        return data;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getKey() {
        return key;
    }

    public final void store(byte[] raw, byte compress, int orgLength) {
        data = raw;
        flags = compress;
        key = orgLength;
        savePrefs();
    }

    public final void setFlags(Integer value) {
        flags = value.intValue();
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        String text = prefs.getString("data", null);
        data = text == null ? null : Base64.decode(text, Base64.NO_WRAP);
        flags = prefs.getInt("flags", 0);
        key = prefs.getInt("key", 0);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putString("data", data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP));
        editor.putInt("flags", flags);
        editor.putInt("key", key);
        editor.commit();
    }

}
