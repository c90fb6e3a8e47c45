/*
 * Handles a pick in the sub-market dropdown. When the position differs from
 * activity.selectedSubMat, it resets the subject views and sets the sub-market name as the title.
 * It then points the quote list at that column, requests an ascending sort, shows loading and
 * computes the sort order for that sub-market's code. In every case the position becomes
 * selectedSubMat and the popup is dismissed.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;
import app.log.AppLog;

final class OptionSymbolItemClickListener implements AdapterView.OnItemClickListener
{
    final OptionSymbolListActivity activity;

    OptionSymbolItemClickListener(final OptionSymbolListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        if (activity.selectedSubMat != position)
        {
            OptionSymbolListActivity.resetSubjectViews(activity);

            final String submarketName = (String) activity.subMarkets.get(position);
            activity.titleLayout.setTitle(submarketName);
            activity.appManager.quoteList.setColumnIndex(position);
            activity.appManager.quoteList.requestSortAsc();

            activity.titleLayout.showLoading(); 
            activity.computeSortOrder(activity.currentSubMat.getMarket(), activity.currentSubMat.getCode(position));
            AppLog.debug(OptionSymbolListActivity.TAG, "选中" + submarketName);
        }

        activity.selectedSubMat = position;
        activity.popupWindow.dismiss();
    }
}
