/*
 * Two int arrays are kept in SharedPreferences as comma-separated text, e.g. {3,1,7} is stored as
 * "3,1,7". The getters return the held arrays themselves and the setters keep the given ones
 * without copying, so a caller that changes an array alters what a later apply() writes.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lorsaren.view.KlineView;

/**
 * The K-line indicator list: the order of all indicators and the ones shown. saveOrder and
 * saveSelected keep the arrays; apply() writes them.
 */
public final class IndexConfig extends PrefsStore {

    private int[] order;

    private int[] selected;

    public IndexConfig(Context ctx) {
        super(ctx, "IndexConfig129");
        loadPrefs();
    }

    public final int[] loadOrder() {
        return order;
    }

    public final int[] loadSelected() {
        return selected;
    }

    public final void saveOrder(int[] ids) {
        order = ids;
    }

    public final void saveSelected(int[] ids) {
        selected = ids;
    }

    public final void apply() {
        savePrefs();
    }

    /**
     * Empty text gives an empty array. A part that is not a number makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private static int[] parse(String text) {
        if (text == null || text.length() == 0) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /**
     * A null array gives "", which parse reads back as an empty array.
     */
    private static String format(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(ids[i]);
        }
        return sb.toString();
    }

    protected final void load(SharedPreferences prefs) {
        // never saved: every indicator, in the chart's order, all shown
        String all = format(KlineView.indexIds);
        order = parse(prefs.getString("order", all));
        selected = parse(prefs.getString("selected", all));
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        // Both keys go into one commit, so order and selected are written together.
        editor.putString("order", format(order));
        editor.putString("selected", format(selected));
        editor.commit();
    }

}
