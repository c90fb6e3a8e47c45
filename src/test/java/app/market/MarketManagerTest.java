/*
 * Builds the market menu from markets stored by MarketDataLoader plus the session's server
 * markets, then checks the order, the folding of option markets and the quick-market settings
 * saved from the menu.
 */
package app.market;

import com.brivelio.render.StandInHostActivity;
import com.lorsaren.support.ActivityProxy;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.prefs.MarketDataLoader;
import app.prefs.QuickMarketSettings;

import com.brivelio.render.AppSession;
import com.quarinex.core.data.SearchItemClick;
import com.quarinex.core.model.QuoteResponse;
import com.quarinex.data.DataCache;
import com.quarinex.data.MarketInfo;
import com.trading.TradeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketManagerTest {

    private static QuoteResponse.Market market(int id, String name, int group, int order) {
        QuoteResponse.Market m = new QuoteResponse.Market();
        m.id = id;
        m.name = name;
        m.group = group;
        m.order = order;
        m.code = id;
        return m;
    }

    private static String names(SearchItemClick[] items) {
        StringBuilder sb = new StringBuilder();
        for (SearchItemClick item : items) {
            sb.append(item.name).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void storedAuthMarketsAreSortedWithOptionsFoldedAndServerMarketsAfter() {
        ActivityProxy.activity = Robolectric.buildActivity(StandInHostActivity.class).get();
        Context context = RuntimeEnvironment.getApplication();
        TradeSettings.getInstance().initialize(context);

        QuoteResponse response = new QuoteResponse();
        // Stored markets are expected in group then order: 期权A (1,1), 中金所 (1,2), 大商所 (1,5), 上期所
        // (2,1).
        response.markets = new QuoteResponse.Market[] { market(11, "上期所", 2, 1), market(12, "大商所", 1, 5),
                market(20, "期权A", 1, 1), market(13, "中金所", 1, 2) };
        QuoteResponse.Group group = new QuoteResponse.Group();
        group.sortIndex = "7";
        QuoteResponse.Entry entry = new QuoteResponse.Entry();
        entry.code = "31";
        group.entries = new QuoteResponse.Entry[] { entry };
        response.groups = new QuoteResponse.Group[] { group };
        // The loader stores the response's markets and group so loadItems can read them back.
        MarketDataLoader loader = new MarketDataLoader(context);
        loader.setSession(response);
        loader.start();

        // With this DataCache entry for market 20, 期权A is folded into 期货期权 and shows in
        // getFilteredItems rather than in the main list.
        MarketInfo option = new MarketInfo();
        option.marketId = 20;
        option.marketType = 20;
        DataCache.getInstance().setEntries(new MarketInfo[] { option });
        AppSession session = AppSession.getInstance();
        session.markets = new QuoteResponse.Market[] { market(99, "郑商所", 0, 0) };

        MarketManager.loadItems(context, session);

        SearchItemClick[] items = MarketManager.getItems();
        // 主力行情 and 期货期权 lead, the stored markets follow in sorted order, and the session's 郑商所
        // comes last with code 31 and group 7 from the loader's group entry.
        assertEquals("主力行情 期货期权 中金所 大商所 上期所 郑商所", names(items));
        assertEquals(31, items[5].code);
        assertEquals(7, items[5].group);
        assertEquals("期权A", names(MarketManager.getFilteredItems()));

        // The first two menu items, at indexes 0 and 1, are expected as the saved quick
        // categories.
        MarketManager.updateQuickMarkets(context);
        QuickMarketSettings settings = new QuickMarketSettings(context);
        assertArrayEquals(new String[] { "主力行情", "期货期权" }, settings.categories);
        assertArrayEquals(new int[] { 0, 1 }, settings.quickIndexes);
    }
}
