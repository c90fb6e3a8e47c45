/*
 * Turns a tap on the settings list into navigation. Positions 1, 2, 3, 5, 6 and 7 each open a
 * fixed activity, position 9 asks the fragment to show its exit dialog, and any other position
 * does nothing.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.market.HeaderSettingActivity;
import com.lorsaren.market.PushedMessageActivity;
import com.lorsaren.system.AboutMeActivity;
import com.lorsaren.system.ModifyQuotePasswordActivity;
import com.lorsaren.system.NetworkAddressActivity;
import com.lorsaren.system.SystemSettingActivity;
import com.lorsaren.yonganqihuo.R;

final class MoreSettingItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    MoreSettingItemClickListener(MoreSettingFragment morefragment)
    {
        fragment = morefragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // class1 stays null for the exit row and for unlisted positions, and that skips the launch
        // block below.
        Class class1 = null;
        // Positions are raw adapter indices that count spacer rows, so any change to the item
        // order in the settings list needs the same change here.
        switch (i)
        {
        case 1:
            class1 = PushedMessageActivity.class;
            break;
        case 2:
            class1 = HeaderSettingActivity.class;
            break;
        case 3:
            class1 = SystemSettingActivity.class;
            break;
        case 5:
            class1 = NetworkAddressActivity.class;
            break;
        case 6:
            class1 = AboutMeActivity.class;
            break;
        case 7:
            class1 = ModifyQuotePasswordActivity.class;
            break;
        case 9:
            MoreSettingFragment.showExitDialog(fragment);
            break;
        default:
            break;
        }
        if (class1 != null)
        {
            Intent intent = new Intent(fragment.getActivity(), class1);
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on
            // the intent.
            intent.setFlags(0x10000000);
            fragment.startActivity(intent);
            // Called right after startActivity, so the push-left animation replaces the default
            // transition for this launch.
            fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
        }
    }

    final MoreSettingFragment fragment;
}
