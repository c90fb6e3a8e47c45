/*
 * Shows SearchActivity.names as rows and marks the row at matchIndex with an icon. It reads the
 * list live, so each notifyDataSetChanged reflects the list's current contents.
 */
package com.lorsaren.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class SearchHistoryAdapter extends BaseAdapter {

    final SearchActivity activity;

    SearchHistoryAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.names.size();
    }

    public final Object getItem(int i) {
        return (String) activity.names.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled view is reused; only a new row inflates the layout.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_lv_search_self, null);
        }
        TextView textview = (TextView) view.findViewById(R.id.tvSelfName);
        ImageView imageview = (ImageView) view.findViewById(R.id.ivMatchSelf);
        String s = (String) activity.names.get(i);
        if (s != null) {
            textview.setText(s);
        }
        // The icon is set both ways on each bind, so a recycled view never keeps a stale mark.
        // When matchIndex equals no position, no row is marked.
        if (activity.matchIndex == i) {
            imageview.setVisibility(View.VISIBLE);
        } else {
            imageview.setVisibility(View.GONE);
        }
        return view;
    }
}
