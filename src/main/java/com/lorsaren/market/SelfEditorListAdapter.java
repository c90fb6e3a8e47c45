/*
 * Backs the editor list. Each row shows a name from SelectionCache with a checkbox from the
 * activity's checkedFlags. Three lists move together: the names here, plus checkedFlags and
 * selfList in the activity. Index i in each must describe the same item. Rows move through method
 * a, and SelfEditorTopClickListener uses it to send a row to index 0.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quarinex.data.FuturesQuote;
import com.mobeta.android.dslv.m;
import com.lorsaren.yonganqihuo.R;

import app.log.AppLog;
import app.market.SelectionCache;
import app.crypto.ViewCache;

import java.util.List;

final class SelfEditorListAdapter extends BaseAdapter implements m {

    final SelfEditorActivity activity;
    private final LayoutInflater inflater;
    private List items;

    SelfEditorListAdapter(SelfEditorActivity self, Context context) {
        activity = self;
        inflater = LayoutInflater.from(context);
        items = SelectionCache.getInstance().getNameList();
    }

    /**
     * Moves the entry at i to j in all three lists. For example, i 3 and j 0 turn names A B C D
     * into D A B C. The activity is then marked changed and reordered, the list redraws, and the
     * new order is logged with each checked flag.
     */
    public final void a(int i, int j) {
        Boolean boolean1 = (Boolean) activity.checkedFlags.get(i);
        activity.checkedFlags.remove(i);
        activity.checkedFlags.add(j, boolean1);
        String s = (String) items.get(i);
        items.remove(i);
        items.add(j, s);
        FuturesQuote futuresquote = (FuturesQuote) activity.selfList.get(i);
        activity.selfList.remove(i);
        activity.selfList.add(j, futuresquote);
        SelfEditorActivity.markChanged(activity);
        SelfEditorActivity.markOrderChanged(activity);
        notifyDataSetChanged();
        int k = items.size();
        AppLog.d("EDIT", "\u6392\u5E8F\u540E\u7684\u5546\u54C1\u5217\u8868\uFF1A");
        for (int l = 0; l < k; l++) {
            AppLog.d("EDIT", (new StringBuilder()).append((String) items.get(l)).append("(").append(((Boolean) activity.checkedFlags.get(l)).booleanValue()).append(")").toString());
        }

    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_quote_edit_self_item, null);
        }
        // Listeners are recreated on every bind, so a recycled row always acts on its current
        // position.
        CheckBox checkbox = (CheckBox) ViewCache.findCachedView(view, R.id.checkbox);
        ImageView imageview = (ImageView) ViewCache.findCachedView(view, R.id.top_id);
        checkbox.setChecked(((Boolean) activity.checkedFlags.get(i)).booleanValue());
        checkbox.setText((CharSequence) items.get(i));
        checkbox.setOnClickListener(new SelfEditorCheckClickListener(this, i, checkbox));
        imageview.setOnClickListener(new SelfEditorTopClickListener(this, i));
        return view;
    }

    /**
     * Drops the current name list and fetches it again from SelectionCache. checkedFlags is not
     * touched here, yet getView reads it by the same index, so it must be at least as long as the
     * new list.
     */
    public final void reload() {
        items.clear();
        items = null;
        items = SelectionCache.getInstance().getNameList();
        notifyDataSetChanged();
    }
}
