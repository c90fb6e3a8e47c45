package app.core.service;

import android.os.Handler;
import android.os.Message;

import com.lorsaren.AbstractActivity;

/**
 * Routes the news replies that any screen may receive: 4009 is a category menu and 4010 a
 * category list, stored like 4000 and 4001 (QuoteRequester), so they are handed on as those.
 */
public final class MessageDispatcher {

    private final AbstractActivity activity;

    public MessageDispatcher(AbstractActivity activity) {
        this.activity = activity;
    }

    public final void dispatch(Message msg) {
        Handler handler = activity.getHandler();
        Message routed = handler.obtainMessage();
        routed.arg1 = msg.arg1 == 4009 ? 4000 : 4001;
        routed.what = routed.arg1;
        routed.obj = msg.obj;
        handler.sendMessage(routed);
    }

}
