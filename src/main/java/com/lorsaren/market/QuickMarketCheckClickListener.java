/*
 * Handles a tap on one market's checkbox in the quick-market settings list. Markets named in
 * uneditable_quick_market_names are forced back to checked and a tip is shown. Checking a market
 * when 20 ids are already selected is undone with a limit tip. Otherwise the market is inserted
 * into or removed from the parallel selectedIds and selectedNames lists. The activity is then
 * notified and the selected names are persisted.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.trading.DialogHelper;
import com.lorsaren.yonganqihuo.R;

final class QuickMarketCheckClickListener implements View.OnClickListener
{
    final QuickMarketListAdapter owner;
    private final int position;
    private final int itemValue;
    private final String name;
    private final CheckBox checkBox;

    QuickMarketCheckClickListener(final QuickMarketListAdapter owner, final int position, final int id, final String name, final CheckBox checkBox)
    {
        this.owner = owner;
        this.position = position;
        this.itemValue = id;
        this.name = name;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view)
    {
        final String uneditableQuickMarkets[] = owner.context.getResources().getStringArray(R.array.uneditable_quick_market_names);
        // editable becomes true exactly when this market's name is in the uneditable array; that
        // branch keeps the box checked.
        boolean editable = false;

        for (final String market : uneditableQuickMarkets)
        {
            if (market.equals((String)owner.activity.marketNames.get(position)))
            {
                editable = true;
                break;
            }
        }

        boolean assignment = false;
        if (editable)
        {
            checkBox.setChecked(true);
            DialogHelper.showTip(owner.context, new StringBuilder(String.valueOf(name)).append(owner.activity.getText(R.string.hint_market_can_not_cancel).toString()).toString());
        }
        else if (owner.activity.selectedIds.size() >= 20 && checkBox.isChecked())
        {
            checkBox.setChecked(false);
            DialogHelper.showTip(owner.context, owner.activity.getText(R.string.hint_market_max_limit).toString());
        }
        else
        {
            if (checkBox.isChecked())
            {
                int selectedCount = owner.activity.selectedNames.size();
                int maxPos = owner.activity.marketNames.size();
                // currentMax is not reset for each saved name, so a saved name that is missing
                // from marketNames reuses the previous index.
                int currentMax = 0;

                // The new market is inserted before the first saved entry whose last index in
                // marketNames is greater than position. Example: marketNames A,B,C,D with A,D
                // selected, tapping C (position 2). A is at 0, and 2 is not below 0, so the loop
                // continues. D is at 3, and 2 is below 3, so C is inserted at index 1, giving
                // A,C,D.
                for (int i = 0; i < selectedCount; ++i)
                {
                    final String savedName = (String)owner.activity.selectedNames.get(i);
                    for (int j = 0; j < maxPos; ++j)
                    {
                        if (savedName.equals(owner.activity.marketNames.get(j)))
                        {
                            currentMax = j;
                        }
                    }

                    if (position >= currentMax)
                    {
                        continue;
                    }

                    owner.activity.selectedIds.add(i, itemValue);
                    owner.activity.selectedNames.add(i, name);

                    assignment = true;
                    break;
                }

                // When no saved entry sits later in marketNames, the market is appended to the end
                // of both lists.
                if (!assignment)
                {
                    owner.activity.selectedIds.add(itemValue);
                    owner.activity.selectedNames.add(name);
                }
            }
            else
            {
                // The cast boxes the int, so List.remove(Object) drops that id value rather than
                // the element at that index.
                owner.activity.selectedIds.remove((Object)itemValue);
                owner.activity.selectedNames.remove(name);
            }

            QuickMarketSettingActivity.onSelectionChanged(owner.activity);
            QuickMarketSettingActivity.persist((String[])owner.activity.selectedNames.toArray(new String[0]));
        }
    }
}
