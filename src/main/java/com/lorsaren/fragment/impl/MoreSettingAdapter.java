/*
 * Adapter for a settings menu built from a list of labels. Any label that also appears in the
 * second list is drawn as a 15 dp blank spacer row and reported as disabled. Other rows inflate
 * the item layout and show the label. They show a tip icon on row 1 when the loaded ServerConfig
 * state is 1, or on row 6 when ArrayUtil.contains matches the app_version string against
 * TradeSettings.lastMessage. The last row is centred, with its right-hand view hidden.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.prefs.ServerConfig;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

final class MoreSettingAdapter extends BaseAdapter
{

    public MoreSettingAdapter(Context context1, List list, List list1)
    {
        context = context1;
        items = list;
        hiddenItems = list1;
        badgeHelper = new ServerConfig(context1);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // separator entries are drawn as a blank spacer row
        if (hiddenItems.contains(items.get(i)))
        {
            view = new View(context);
            // -1 is MATCH_PARENT width, and unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the height
            // is 15 dp scaled by screen density; for example, 30 px at density 2.0.
            AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-1, (int)TypedValue.applyDimension(1, 15F, context.getResources().getDisplayMetrics()));
            view.setLayoutParams(layoutparams);
            view.setBackgroundColor(context.getResources().getColor(R.color.more_background));
        } else
        {
            // A fresh view is inflated on every call and the passed view is not reused, so the
            // icon visibility and gravity set below never carry over from another row.
            view = LayoutInflater.from(context).inflate(R.layout.activity_more_main_item, null);
            TextView textview = (TextView)view.findViewById(R.id.name_id);
            ImageView imageview = (ImageView)view.findViewById(R.id.tip_id);
            textview.setText((CharSequence)items.get(i));
            String s = context.getResources().getString(R.string.app_version);
            // load() runs before state is read, so the badge check uses a freshly loaded state
            // each time a content row is bound.
            badgeHelper.load();
            // Positions are raw indices into items, spacer entries included, so the badges follow
            // whatever label sits at index 1 or 6.
            if (badgeHelper.state == 1 && i == 1)
            {
                imageview.setVisibility(View.VISIBLE);
            } else
            if (ArrayUtil.contains(s, TradeSettings.lastMessage) && i == 6)
            {
                imageview.setVisibility(View.VISIBLE);
            } else
            {
                imageview.setVisibility(View.GONE);
            }
            // Only the final index gets this centred layout, with padding removed and the
            // right-hand view hidden; with 10 items that is index 9.
            if (i == getCount() - 1)
            {
                textview.setGravity(Gravity.CENTER);
                textview.setPadding(0, 0, 0, 0);
                view.findViewById(R.id.right_id).setVisibility(View.GONE);
                return view;
            }
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        // Spacer rows report disabled, so the list neither highlights them nor delivers item
        // clicks for them.
        if (hiddenItems.contains(items.get(i)))
        {
            return false;
        } else
        {
            return super.isEnabled(i);
        }
    }

    private final Context context;
    /**
     * Read by getView for the row-1 badge; built once from the context passed to the constructor.
     */
    private final ServerConfig badgeHelper;
    private final List items;
    /**
     * Labels to draw as spacers, matched with List.contains, so any equal label in items becomes a
     * spacer.
     */
    private final List hiddenItems;
}
