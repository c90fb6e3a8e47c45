/*
 * Base for stores backed by one private SharedPreferences file, named directly or by a class name;
 * subclasses supply load and save, which loadPrefs and savePrefs call with that file. Subclasses
 * call loadPrefs themselves once their own fields are ready.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsStore {

    private String prefsName;

    private Context context;

    protected SharedPreferences prefs;

    public PrefsStore(Context ctx, Class clazz) {
        this(ctx, clazz.getName());
    }

    public PrefsStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefsName = name;
        context = ctx;
    }

    protected abstract void load(SharedPreferences prefs);

    protected abstract void save(SharedPreferences prefs);

    public final void loadPrefs() {
        load(prefs);
    }

    public final void savePrefs() {
        save(prefs);
    }

}
