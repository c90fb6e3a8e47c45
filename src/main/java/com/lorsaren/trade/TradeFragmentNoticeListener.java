/*
 * Dialog button handler that posts message id 34849 through ActivityProxy, whatever dialog or
 * button index it receives, so every button gives the same result.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/** 对话框点击，发送消息 34849 */
final class TradeFragmentNoticeListener implements DialogInterface.OnClickListener {

    final TradeFragment fragment;

    TradeFragmentNoticeListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ActivityProxy.showMessageId(34849);
    }
}
