/*
 * Receives RTPullListView's scroll start and stop reports, including the delayed report after a
 * fling.
 */
package com.lorsaren.widget;

public interface OnScrollStateListener
{

    //滚动开始
    public void onScrollStarted();

    //滚动停止
    public void onScrollStopped();
}
