/*
 * Shows search results from SearchActivity.names and uses the parallel list selectedFlags to mark
 * rows already added. Each bind attaches a fresh SearchResultAddClickListener for that position to
 * the add icon; that listener sets the flag and redraws the list through searchAdapter.
 */
package com.lorsaren.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class SearchResultAdapter extends BaseAdapter {

    final SearchActivity activity;

    SearchResultAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.names.size();
    }

    public final Object getItem(int i) {
        return (String) activity.names.get(i);
    }

    /**
     * Every row reports id 0.
     */
    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_listview_search_result, null);
        }
        TextView textview = (TextView) view.findViewById(R.id.tvResultName);
        TextView textview1 = (TextView) view.findViewById(R.id.tvAlreadyAdd);
        ImageView imageview = (ImageView) view.findViewById(R.id.ivAddSelf);
        // White is the default name colour and is replaced only for added rows.
        int j = activity.getResources().getColor(R.color.white);
        String s = (String) activity.names.get(i);
        // A null name skips all text and icon setup, but the add click handler below is still
        // attached.
        if (s != null) {
            textview.setText(s);
            boolean flag = false;
            // An empty selectedFlags means no row is added. When it is not empty it must hold an
            // entry for index i, because it is read by position.
            if (!activity.selectedFlags.isEmpty()) {
                flag = ((Boolean) activity.selectedFlags.get(i)).booleanValue();
            }
            // An added row shows the label in the getItemTextColor colour and hides the add icon, and
            // the name takes that colour too. Other rows keep white.
            if (flag) {
                j = SearchActivity.getItemTextColor(activity);
                textview1.setTextColor(j);
                textview1.setVisibility(View.VISIBLE);
                imageview.setVisibility(View.GONE);
            } else {
                textview1.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);
            }
            textview.setTextColor(j);
        }
        // A new listener on each bind keeps the captured position correct when views are recycled.
        imageview.setOnClickListener(new SearchResultAddClickListener(this, i));
        return view;
    }
}
