package app.data.news;

import android.app.Activity;
import android.content.Intent;

import com.brivelio.render.AppSession;
import com.lorsaren.fragment.impl.InfoPagerView;
import com.lorsaren.fragment.impl.PageListener;
import com.lorsaren.market.InfoContentActivity;

/**
 * Loads the pages of a news pager and opens its items. Kind 100 is the info tab (lists 4001/4002,
 * articles 4003), 101 a symbol's related news (lists 4005/4006, articles 4007).
 */
public final class NewsLoader implements PageListener {

    private final Activity activity;

    private final int kind;

    public NewsLoader(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Mode 0 reloads the page from its start, mode 1 loads the next 20 from offset.
     */
    public final void loadPage(int pageId, int offset, int mode) {
        AppSession session = AppSession.getInstance();
        if (kind == 101) {
            session.requestNewsList(pageId, offset, 20, mode == 0 ? 4005 : 4006);
        } else {
            session.requestNews(pageId, offset, 20, mode == 0 ? 4001 : 4002);
        }
    }

    /**
     * Opens the item in InfoContentActivity: with its article when one is kept, else with the
     * index and reply command that the activity requests it by.
     */
    public final void openEntry(InfoPagerView view, InfoEntry entry) {
        Intent intent = new Intent(activity, InfoContentActivity.class);
        intent.putExtra("title", entry.title);
        intent.putExtra("time", entry.updateTime);
        intent.putExtra("source", entry.media);
        InfoEntry kept = ConfigManager.getInstance().getEntry(entry.infoIndex);
        InfoEntry article = kept == null ? null : kept.getContentEntry();
        if (article != null && article.hasContent()) {
            intent.putExtra("content", article.content);
        } else {
            intent.putExtra("info_index", entry.infoIndex);
            intent.putExtra("uid", kind == 101 ? 4007 : 4003);
        }
        activity.startActivity(intent);
    }

}
