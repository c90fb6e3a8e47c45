/*
 * Static forwarder that sends stored messages, handler messages, toasts, dialogs and page switches
 * to one shared AbstractActivity. The activity field starts null and must be set before any call.
 */
package com.lorsaren.support;

import android.os.Message;

import com.lorsaren.AbstractActivity;

public final class ActivityProxy {

    public static AbstractActivity activity = null;
    
    public static void showMessageId(int i) {
        activity.sendStoredMessage(i);
    }

    public static void sendMessage(Message msg) {
        activity.sendHandlerMessage(msg);
    }
    
    public static void showToast(String msg) {
        activity.sendPlainMessage(msg);
    }

    public static void showDialog(String msg, int iResult) {
        activity.sendTextMessage(msg, iResult);
    }

    public static void switchPage(int key) {
        activity.sendCodedMessage(key);
    }
}
