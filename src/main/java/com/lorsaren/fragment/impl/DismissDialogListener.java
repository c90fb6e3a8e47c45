/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index it
 * gets, and does nothing else.
 */
package com.lorsaren.fragment.impl;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener(MoreSettingFragment moreSettingFragment)
    {
        fragment = moreSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final MoreSettingFragment fragment;
}
