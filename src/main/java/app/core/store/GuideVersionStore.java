package app.core.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.prefs.PrefsStore;

/**
 * The app version that last showed the guide, and whether the guide was shown for it (state 1).
 */
public final class GuideVersionStore extends PrefsStore {

    private int savedVersion;

    private int state;

    private boolean guideShown;

    public GuideVersionStore(Context ctx) {
        super(ctx, "GuideVersion129");
        loadPrefs();
    }

    public final void setGuideShown(boolean shown) {
        guideShown = shown;
    }

    /**
     * Returns whether the guide is to be shown now, and records it as the state.
     */
    public final boolean checkGuide() {
        state = guideShown ? 1 : 0;
        return guideShown;
    }

    public final int getSavedVersion() {
        return savedVersion;
    }

    public final void setSavedVersion(int version) {
        savedVersion = version;
    }

    public final int getState() {
        return state;
    }

    public final void save() {
        savePrefs();
    }

    protected final void load(SharedPreferences prefs) {
        savedVersion = prefs.getInt("savedVersion", 0);
        state = prefs.getInt("state", 0);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putInt("savedVersion", savedVersion);
        editor.putInt("state", state);
        editor.commit();
    }

}
