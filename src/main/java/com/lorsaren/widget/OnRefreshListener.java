/*
 * Called by RTPullListView when a pull past the header is released.
 */
package com.lorsaren.widget;

public interface OnRefreshListener
{

    public void onRefresh();
}
