/*
 * Runs on the Timer thread and sends the last typed query to AppSession. It sends encoded bytes if
 * the query holds any CJK ideograph, and plain text otherwise.
 */
package com.lorsaren.market;

import java.util.TimerTask;

import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;

final class SearchTimerTask extends TimerTask {

    final SearchActivity activity;

    private SearchTimerTask(SearchActivity activity) {
        this.activity = activity;
    }

    SearchTimerTask(SearchActivity activity, byte byte0) {
        this(activity);
    }

    public final void run() {
        String query = activity.lastQuery;
        if (query == null || query.equals("")) {
            return;
        }
        char[] ac = query.toCharArray();
        boolean flag = false;
        // The loop stops at the first char in the range U+4E00 to U+9FBB. For example, "ab" stays
        // plain text, while a query with any char in that range is encoded.
        for (int i = 0; i < ac.length; i++) {
            if (ac[i] < '\u4E00' || ac[i] > '\u9FBB') {
                continue;
            }
            flag = true;
            break;
        }

        // Queries containing CJK characters are sent as encoded bytes
        if (flag) {
            byte abyte0[] = ArrayUtil.toBytes(query);
            AppSession.getInstance().searchEncoded("", abyte0, "");
        } else {
            AppSession.getInstance().searchText(query);
        }
    }
}
