/*
 * Lists every market of QuickMarketSettingActivity as a checkbox row, checked when its id appears
 * in selectedIds. It also implements the drag-sort callback a, which moves a market within the
 * parallel marketNames and marketIds lists. Each bind attaches a new QuickMarketCheckClickListener
 * holding that row's position, id, name and checkbox.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.crypto.ViewCache;
import com.lorsaren.yonganqihuo.R;

final class QuickMarketListAdapter extends BaseAdapter implements com.mobeta.android.dslv.m
{
    final Context context;
    private final LayoutInflater inflater;
    final QuickMarketSettingActivity activity;

    public QuickMarketListAdapter(final QuickMarketSettingActivity activity, final Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Applies the same remove-then-add to both lists so names and ids stay aligned. Example: names
     * A,B,C,D moved from 0 to 2: removing A gives B,C,D, and inserting at 2 gives B,C,A,D.
     */
    @Override
    public final void a(int fromPosition, int toPosition)
    {
        final String toBeMovedName = activity.marketNames.get(fromPosition);
        activity.marketNames.remove(fromPosition);
        activity.marketNames.add(toPosition, toBeMovedName);

        final Integer toBeMovedId = activity.marketIds.get(fromPosition);
        activity.marketIds.remove(fromPosition);
        activity.marketIds.add(toPosition, toBeMovedId);

        // After the move, notifies the activity, redraws the rows and persists both the full name
        // order and the selected names. It calls onSelectionChanged last.
        QuickMarketSettingActivity.onOrderChanged(activity);
        notifyDataSetChanged();
        QuickMarketSettingActivity.persist((String[])activity.marketNames.toArray(new String[0]));
        QuickMarketSettingActivity.persist((String[])activity.selectedNames.toArray(new String[0]));
        QuickMarketSettingActivity.onSelectionChanged(activity);
    }

    @Override
    public final int getCount()
    {
        return activity.marketNames.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return activity.marketNames.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final View view = convertView == null ? inflater.inflate(R.layout.activity_quote_quick_market_item, null) : convertView;
        final CheckBox checkbox = (CheckBox)ViewCache.findCachedView(view, R.id.checkbox_id);

        final String quickmarketName = activity.marketNames.get(position);
        checkbox.setText(quickmarketName);
        // Reset to unchecked first, because a reused convertView may still carry another row's
        // checked state.
        checkbox.setChecked(false);

        final int selectedCount = activity.selectedIds.size();
        final int marketId = activity.marketIds.get(position);
        for (int i = 0; i < selectedCount; ++i)
        {
            // marketId is an int, so the Integer from selectedIds is unboxed and the two are
            // compared by value, not by reference.
            if (marketId == activity.selectedIds.get(i))
            {
                checkbox.setChecked(true);
                checkbox.setEnabled(true);
                break;
            }
        }

        // Not focusable, so the checkbox does not take focus away from its list row.
        checkbox.setFocusable(false);
        checkbox.setOnClickListener(new QuickMarketCheckClickListener(this, position, marketId, quickmarketName, checkbox));

        return view;
    }
}
