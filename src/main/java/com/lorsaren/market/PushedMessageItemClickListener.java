/*
 * On a tap in the message list, clears the activity's page state, hides the input method and
 * empties the title, content and date fields. It then passes the tapped position to
 * session.selectItem.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class PushedMessageItemClickListener implements AdapterView.OnItemClickListener
{
    final PushedMessageActivity activity;

    PushedMessageItemClickListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PushedMessageActivity.clearPageState(activity);
        activity.hideInputMethod();
        activity.titleInput.setText("");
        activity.contentInput.setText("");
        activity.dateInput.setText("");
        activity.session.selectItem(position);
    }
}
