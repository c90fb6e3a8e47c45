package com.lorsaren.fragment.impl;

import android.content.DialogInterface;

import app.log.Logger2;

/**
 * Dialog button handler that clears the current account through the fragment.
 */
final class ClearAccountDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ClearAccountDialogListener(MoreSettingFragment moreSettingFragment)
    {
        fragment = moreSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A failure is only logged. The finally block runs quitApplication whether the clear succeeds
        // or throws, including on the early return.
        try
        {
            MoreSettingFragment.logout(fragment);
        }
        catch (Exception exception)
        {
            Logger2.debugLogger.error("MoreSettingFragment", (new StringBuilder("\u6e05\u7406\u5f53\u524d\u8d26\u53f7\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a")).append(exception.toString()).toString());
            return;
        }
        finally
        {
            MoreSettingFragment.quitApplication(fragment);
        }
    }

    final MoreSettingFragment fragment;
}
