/*
 * Called by RTPullListView when scrolling stops on its last row.
 */
package com.lorsaren.widget;

public interface OnLoadMoreListener
{

    public void onLoadMore();
}
