package app.data.news;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the news replies of the session: the category menu, the list page of each category, the
 * related-news record of each symbol and the article of each opened item. Articles opened in an
 * earlier run are read back from the NewsDatabase.
 */
public final class ConfigManager {

    private static ConfigManager instance;

    private InfoPage menuPage;

    private final Map pages = new HashMap();

    private final Map contents = new HashMap();

    private final Map records = new HashMap();

    private String lastSymbol = "";

    private Context context;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** The store that init(Context) binds to the news database. */
    public final ConfigManager getStorage() {
        return this;
    }

    public final synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Drops the lists, articles and records kept from the last session; the category menu stays,
     * as the quote server pushes it once at login (4009), before the quote screen starts.
     */
    public final synchronized void initialize() {
        pages.clear();
        contents.clear();
        records.clear();
        lastSymbol = "";
    }

    /** The category menu (replies 4000 and 4009). */
    public final synchronized void storeNewsPage(InfoPage page) {
        menuPage = page;
    }

    public final synchronized String[] getCategoryNames() {
        if (menuPage == null) {
            return null;
        }
        List items = menuPage.getItems();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((InfoEntry) items.get(i)).content;
        }
        return names;
    }

    /** The info index of the named category, -1 if the menu has no such name. */
    public final synchronized int getPageId(String name) {
        if (menuPage != null) {
            for (Iterator it = menuPage.getItems().iterator(); it.hasNext();) {
                InfoEntry entry = (InfoEntry) it.next();
                if (entry.content != null && entry.content.equals(name)) {
                    return entry.infoIndex;
                }
            }
        }
        return -1;
    }

    /**
     * A category's list page. A page beginning after 0 (loading more) is appended to the kept
     * one; any other replaces it.
     */
    public final synchronized void storeReportPage(InfoPage page) {
        setTitles(page.getItems());
        InfoPage kept = (InfoPage) pages.get(Integer.valueOf(page.getPageId()));
        if (kept != null && page.getBeginPos() > 0) {
            List items = new ArrayList(page.getItems());
            for (int i = 0; i < items.size(); i++) {
                kept.addEntry((InfoEntry) items.get(i));
            }
        } else {
            pages.put(Integer.valueOf(page.getPageId()), page);
        }
    }

    /** A symbol's related-news list, kept in the record of that news index. */
    public final synchronized void storeAnalysisPage(InfoPage page) {
        setTitles(page.getItems());
        QuoteRecord record = getRecord(page.getId());
        if (record != null) {
            if (page.getBeginPos() <= 0) {
                record.getContents().clear();
            }
            record.getContents().addAll(page.getItems());
        }
    }

    /** The article of an item of a category list (reply 4003). */
    public final void storeNoticePage(InfoPage page) {
        storeContent(page);
    }

    /** The article of an item of a symbol's related news (reply 4007). */
    public final void storeCalendarPage(InfoPage page) {
        storeContent(page);
    }

    private synchronized void storeContent(InfoPage page) {
        if (!page.getItems().isEmpty()) {
            contents.put(Integer.valueOf(page.getId()), page.getItems().get(0));
        }
    }

    /** List replies carry the headline as their content. */
    private static void setTitles(List items) {
        for (int i = 0; i < items.size(); i++) {
            InfoEntry entry = (InfoEntry) items.get(i);
            if (entry.title == null) {
                entry.title = entry.content;
            }
        }
    }

    public final synchronized boolean needsRequest(int pageId) {
        return !pages.containsKey(Integer.valueOf(pageId));
    }

    public final synchronized InfoPage getPage(int pageId) {
        return (InfoPage) pages.get(Integer.valueOf(pageId));
    }

    public final synchronized void addRecord(QuoteRecord record) {
        records.put(record.getKey(), record);
    }

    public final synchronized QuoteRecord findRecord(String key) {
        return (QuoteRecord) records.get(key);
    }

    public final synchronized QuoteRecord getRecord(int id) {
        for (Iterator it = records.values().iterator(); it.hasNext();) {
            QuoteRecord record = (QuoteRecord) it.next();
            if (record.getId() == id) {
                return record;
            }
        }
        return null;
    }

    /**
     * The item of this info index with its article linked: the listed item when a list holds it,
     * else one made for it; the article comes from this session or else from the database. Null
     * when neither a list nor an article knows the index.
     */
    public final synchronized InfoEntry getEntry(int infoIndex) {
        InfoEntry entry = findListed(infoIndex);
        InfoEntry article = (InfoEntry) contents.get(Integer.valueOf(infoIndex));
        if (article == null && context != null) {
            NewsDatabase db = new NewsDatabase(context);
            try {
                article = db.find(infoIndex);
            } finally {
                db.close();
            }
        }
        if (entry == null) {
            if (article == null) {
                return null;
            }
            entry = new InfoEntry();
            entry.infoIndex = infoIndex;
            entry.title = article.title;
            entry.media = article.media;
            entry.updateTime = article.updateTime;
        }
        if (article != null) {
            entry.contentEntry = article;
        }
        return entry;
    }

    public final InfoEntry getInfo(int infoIndex) {
        return getEntry(infoIndex);
    }

    public final InfoEntry getRelatedInfo(int infoIndex) {
        return getEntry(infoIndex);
    }

    private InfoEntry findListed(int infoIndex) {
        for (Iterator it = pages.values().iterator(); it.hasNext();) {
            InfoEntry entry = find(((InfoPage) it.next()).getItems(), infoIndex);
            if (entry != null) {
                return entry;
            }
        }
        for (Iterator it = records.values().iterator(); it.hasNext();) {
            InfoEntry entry = find(((QuoteRecord) it.next()).getContents(), infoIndex);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    private static InfoEntry find(List items, int infoIndex) {
        for (int i = 0; i < items.size(); i++) {
            InfoEntry entry = (InfoEntry) items.get(i);
            if (entry.infoIndex == infoIndex) {
                return entry;
            }
        }
        return null;
    }

    public final synchronized void setLastSymbol(String symbol) {
        lastSymbol = symbol;
    }

    public final synchronized String getCurrentSymbol() {
        return lastSymbol;
    }

}
