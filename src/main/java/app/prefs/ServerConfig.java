package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Server-side notices kept between starts: state 1 marks an unseen warning (the badge of the
 * settings list), type 1 a newer release. requestType names what execute() records.
 */
public final class ServerConfig extends PrefsStore {

    public int state;

    public int type;

    public int requestType;

    public ServerConfig(Context ctx) {
        super(ctx, "ServerConfig129");
        loadPrefs();
    }

    public final void load() {
        loadPrefs();
    }

    public final void commit() {
        savePrefs();
    }

    /**
     * Request type 1 (a pushed warning arrived) raises the unseen-warning state and stores it.
     */
    public final void execute() {
        if (requestType == 1) {
            state = 1;
        }
        commit();
    }

    protected final void load(SharedPreferences prefs) {
        state = prefs.getInt("state", 0);
        type = prefs.getInt("type", 0);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putInt("state", state);
        editor.putInt("type", type);
        editor.commit();
    }

}
