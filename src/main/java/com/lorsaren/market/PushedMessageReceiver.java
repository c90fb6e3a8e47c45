/*
 * Listens for a broadcast whose action is the package name plus ".action.RESUME_CURRENTVIEW" and
 * whose "msg" extra is not empty. When the intent has extras, it stores the "title" and "context"
 * extras as the activity's current type and detail context. It then sets dialogClosed to true.
 */
package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class PushedMessageReceiver extends BroadcastReceiver
{
    final PushedMessageActivity activity;

    private PushedMessageReceiver(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    PushedMessageReceiver(final PushedMessageActivity activity, final byte marker)
    {
        this(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        String action = intent.getAction();
        String msg = intent.getStringExtra("msg");
        // Because && short-circuits, msg is compared only after the action has matched.
        if (action.equals((new StringBuilder(String.valueOf(activity.getPackageName()))).append(".action.RESUME_CURRENTVIEW").toString()) && !msg.equals(""))
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                activity.currentType = bundle.getString("title");
                activity.detailContext = bundle.getString("context");
            }
            // dialogClosed is set even when the intent has no extras bundle.
            activity.dialogClosed = true;
            System.out.println("==================对话框关闭=======================");
        }
    }

}
