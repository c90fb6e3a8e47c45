/*
 * Gesture handler for the self list that opens the full self-list screen on any fling, ignoring
 * every fling parameter, so direction and speed do not matter.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;
import android.view.MotionEvent;

import com.lorsaren.market.WholeSelfListActivity;
import com.lorsaren.market.update.GestureDetectorBase;
import com.lorsaren.yonganqihuo.R;

final class SelfListGestureListener extends GestureDetectorBase
{

    SelfListGestureListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        // Returns true on every down event.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1, float f2, double d)
    {
        Intent intent = new Intent(fragment.getActivity(), WholeSelfListActivity.class);
        fragment.getActivity().startActivity(intent);
        // The transition override follows startActivity, so the push-right animation applies to
        // this launch.
        fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        return true;
    }

    final SelfListFragment fragment;
}
