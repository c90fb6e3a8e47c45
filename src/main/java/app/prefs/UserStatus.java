/*
 * Holds the user's push status, unread message count, header-row switch, and rise/fall column and
 * sort choices in the UserStatus129 preferences file. The constructor reads every field through
 * load. Callers change the public fields and then call save, which writes all six ints and ends
 * with Editor.commit, a synchronous write.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The user's list and push state: push status (1 = on), unread message count, the header row
 * switch and the chosen rise/fall column and sort of the quote lists.
 */
public final class UserStatus extends PrefsStore {

    public int status;

    public int messageCount;

    public int showHeaderRow;

    public int riseFallColumn;

    public int sortMode;

    public int sortType;

    public UserStatus(Context ctx) {
        super(ctx, "UserStatus129");
        loadPrefs();
    }

    public final void save() {
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        // When nothing has been stored yet, push status and the header row default to 1 (on), and
        // the count, column and sort fields default to 0.
        status = prefs.getInt("status", 1);
        messageCount = prefs.getInt("messageCount", 0);
        showHeaderRow = prefs.getInt("showHeaderRow", 1);
        riseFallColumn = prefs.getInt("riseFallColumn", 0);
        sortMode = prefs.getInt("sortMode", 0);
        sortType = prefs.getInt("sortType", 0);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putInt("status", status);
        editor.putInt("messageCount", messageCount);
        editor.putInt("showHeaderRow", showHeaderRow);
        editor.putInt("riseFallColumn", riseFallColumn);
        editor.putInt("sortMode", sortMode);
        editor.putInt("sortType", sortType);
        editor.commit();
    }

}
