/*
 * Builds the static list of markets shown in the quote screens. Markets from local data come
 * first: a fixed main-quotes entry, then the night and foreign-index entries in one settings mode,
 * then an option entry that stands in for special (type 20) markets, then the ordinary local
 * markets, and this part is sorted by group and order. Markets from the server session follow, and
 * the special markets themselves go into filteredItems. updateQuickMarkets reads the current list
 * to rebuild and save the quick-market selection, so it depends on loadItems having run.
 * removeHidden prunes the same shared list.
 */
package app.market;

import android.content.Context;

import app.log.AppLog;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.prefs.MarketDataLoader;
import app.prefs.QuickMarketSettings;

import com.brivelio.render.AppSession;
import com.quarinex.data.DataCache;
import com.quarinex.data.MarketInfo;
import com.quarinex.core.data.SearchItemClick;
import com.quarinex.core.data.ServerTouchListener;
import com.quarinex.core.model.QuoteResponse;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情中所有市场的管理类。
 * <p>
 * 负责市场列表的加载，以及快速化市场的设置。<br>
 * 市场先从本地加载，再加上行情服务器连接中的市场。<br>
 *
 * @see app.prefs.MarketDataLoader
 * @see com.brivelio.render.AppSession
 */
public final class MarketManager {
    /**
     * 行情中显示的市场列表。
     */
    private static final List items = new ArrayList();

    /**
     * 从本地市场列表中过滤出来的特殊市场。
     */
    private static final List filteredItems = new ArrayList();

    /**
     * 加载所有市场列表。
     * <p>
     * 先从本地加载市场列表，然后再加上服务器连接中的市场。
     *
     * @param context        上下文。
     * @param serverResponse 行情服务器连接。
     */
    public static void loadItems(Context context, AppSession serverResponse) {
        // The listener's entries are read by the same index as response.markets below, so they are
        // expected to line up one to one.
        ServerTouchListener responseListener = new ServerTouchListener();
        MarketDataLoader dataLoader = new MarketDataLoader(context);
        QuoteResponse response = dataLoader.load();
        List rawLocalItems = new ArrayList();
        List filterLocalItems = new ArrayList();

        int localItemCount = 0;
        // When the local data has no markets, no local items are built and the sort is skipped,
        // but server markets are still added.
        if (response.markets != null) {
            localItemCount = response.markets.length;
            responseListener.load(response.markets);

            // 特殊市场放入过滤列表，并在主列表中以一个“期货期权”条目代替；其余市场放入主列表。
            int optionItemCount = 0;
            // Special markets are counted first so that the single option entry can be placed
            // before the ordinary local markets.
            for (int i = 0; i < localItemCount; i++) {
                if (isSpecialStock(responseListener.entries[i].id)) {
                    optionItemCount++;
                }
            }

            // Whenever local markets exist, this main-quotes entry is added first; its kind, id
            // and code come from TradeSettings.
            SearchItemClick rootItem = new SearchItemClick();
            rootItem.kind = TradeSettings.level;
            rootItem.marketId = TradeSettings.priority;
            rootItem.order = 0;
            rootItem.group = 0;
            rootItem.name = "主力行情";
            rootItem.code = TradeSettings.priority;
            rawLocalItems.add(rootItem);

            // Mode 2 of the market settings adds the night-session and foreign-index entries right
            // after it.
            if (TradeSettings.getInstance().getSocketClient().marketSettings.mode == 2) {
                SearchItemClick nightRootItem = new SearchItemClick();
                nightRootItem.kind = 4;
                nightRootItem.marketId = 0;
                nightRootItem.order = 0;
                nightRootItem.group = 0;
                nightRootItem.name = "夜盘主力";
                nightRootItem.code = 4;
                rawLocalItems.add(nightRootItem);

                SearchItemClick foreignRootItem = new SearchItemClick();
                foreignRootItem.kind = 3;
                foreignRootItem.marketId = 10001;
                foreignRootItem.order = 0;
                foreignRootItem.group = 0;
                foreignRootItem.name = "外盘指数";
                foreignRootItem.code = 10001;
                rawLocalItems.add(foreignRootItem);
            }

            if (optionItemCount > 0) {
                // localItemCount becomes the number of local market entries, counting the option
                // entry once: 12 markets with 3 special ones give 12 - 3 + 1 = 10.
                localItemCount = localItemCount - optionItemCount + 1;

                // This placeholder is added only when at least one special market exists. Its
                // order and group of 0 tie with the other fixed entries, and the stable sort keeps
                // them in the order they were added.
                SearchItemClick rootOptionItem = new SearchItemClick();
                rootOptionItem.kind = 1;
                rootOptionItem.marketId = -1999;
                rootOptionItem.order = 0;
                rootOptionItem.group = 0;
                rootOptionItem.name = "期货期权";
                rootOptionItem.code = 0;
                rawLocalItems.add(rootOptionItem);
            }

            // Ordinary markets become items in load order. Special markets go only to the filtered
            // list, so they never appear among the main items.
            for (int i = 0; i < response.markets.length; i++) {
                if ((!isSpecialStock(responseListener.entries[i].id))) {
                    SearchItemClick localVolume = new SearchItemClick();
                    localVolume.load(responseListener.entries[i]);
                    rawLocalItems.add(localVolume);
                } else if (optionItemCount > 0) {
                    SearchItemClick localVolume = new SearchItemClick();
                    localVolume.load(responseListener.entries[i]);
                    filterLocalItems.add(localVolume);
                }
            }
        }

        // 开始简单的冒泡排序
        if (localItemCount > 0) {
            // Bubble sort over the whole local list, whose fixed entries at its head come before
            // the local markets, ascending by group and then by order. Equal items are never
            // swapped, so their load order is kept.
            localItemCount = rawLocalItems.size();
            for (int i = 0; i < localItemCount; i++) {
                for (int m = 0; m < localItemCount - i - 1; m++) {
                    SearchItemClick a = (SearchItemClick) rawLocalItems.get(m);
                    SearchItemClick b = (SearchItemClick) rawLocalItems.get(m + 1);

                    boolean p = false;
                    // p is true when a may stay before b: a smaller group, or the same group and
                    // an order not larger. Take a at group 1, order 5 and b at group 1, order 2: p
                    // is false, so the two are swapped.
                    if (((a.group != b.group) ? (a.group > b.group) : (a.order > b.order)))
                        p = false;
                    else
                        p = true;
                    if (!p) {
                        rawLocalItems.set(m, b);
                        rawLocalItems.set(m + 1, a);
                    }
                }
            }
        }

        // Server markets are appended after the sorted local part, in session order and without
        // sorting.
        List rawMarketItems = new ArrayList();
        int i = 0;
        if (serverResponse.markets != null)
            i = serverResponse.markets.length;
        if (i != 0) {
            for (int j = 0; j < i; j++) {
                SearchItemClick connectionConfig = new SearchItemClick();
                connectionConfig.load(serverResponse.markets[j]);

                try {
                    // Code and group are taken from the local data's group at the same index j. If
                    // anything fails here (no groups, too few entries, text that is not a number),
                    // the failure is logged and the item is still added with the values from load.
                    connectionConfig.code = Short.parseShort(response.groups[j].entries[0].code);
                    connectionConfig.group = Short.parseShort(response.groups[j].sortIndex);
                } catch (Exception e) {
                    AppLog.debug("MarketManager", "设置板块市场失败，原因是：" + e.toString());
                } finally {
                    rawMarketItems.add(connectionConfig);
                }
            }
        }

        // The final lists are refilled rather than reassigned, so every reader sees the newest
        // load; getItems returns arrays made from them.
        items.clear();
        items.addAll(rawLocalItems);
        items.addAll(rawMarketItems);

        filteredItems.clear();
        filteredItems.addAll(filterLocalItems);

        // The temporary lists are cleared after their contents have been copied into the static
        // lists.
        rawLocalItems.clear();
        filterLocalItems.clear();
        rawMarketItems.clear();
    }

    /**
     * 是否是特殊的市场类型。
     *
     * @param paramId 市场Id。
     * @return <b><code>true</code></b>，指定市场的类型为20。<br>
     * <b><code>false</code></b>，其他情况。
     */
    private static boolean isSpecialStock(int paramId) {
        // An id unknown to DataCache counts as not special.
        boolean specialStock = false;
        MarketInfo entryInfo = DataCache.getInstance()
                .getEntry(paramId);
        if ((entryInfo != null) && ((entryInfo.marketType == 20)))
            specialStock = true;
        return specialStock;
    }

    /**
     * 更新快速化市场列表并保存。
     * <p>
     * 调试模式下，已保存的市场列表与当前市场列表长度相同且已有快速化市场时，不更新。<br>
     * 已保存的市场列表长度与当前不同、不是第一次设置且当前版本大于之前版本时，从旧配置复原，
     * 主力行情、夜盘主力、外盘指数和期权市场始终保留；否则使用默认配置。<br>
     *
     * @return <b><code>true</code></b>，更新成功。<br>
     * <b><code>false</code></b>，未能更新。
     * @see app.prefs.QuickMarketSettings
     */
    public static boolean updateQuickMarkets(Context context) {
        boolean updated = false;
        // getItems always returns a new array, which is empty before any load. In that case,
        // unless the debug check below returns early, the settings are saved with empty lists.
        SearchItemClick[] elements = MarketManager.getItems();
        if (elements != null) {
            int numberOfElements = elements.length;
            String[] marketNames = new String[numberOfElements];
            for (int j = 0; j < numberOfElements; j++) {
                marketNames[j] = elements[j].name;
            }

            ArrayList newConf = new ArrayList();
            ArrayList newIndexes = new ArrayList();
            // indexes is simply 0..n-1, saved as marketIndexes next to the current names.
            int indexes[] = new int[numberOfElements];// 市场索引
            boolean isUpgraded = false;// 是否从旧配置复原。默认为false
            int counter = 0;

            QuickMarketSettings settings = new QuickMarketSettings(context);
            settings.load();
            if ((settings.marketNames != null)) {
                // In debug mode, when the saved name count equals the current one and quick names
                // exist, it returns false without changing anything.
                if (TradeSettings.debugMode && (settings.marketNames.length == marketNames.length)) {
                    if (settings.quickNames != null) {
                        return updated;// 调试模式，设置文件等于当前市场列表，则不更新。
                    }
                }
            }

            int versionCode = AndroidUtils.getVersionCode(context);
            // 市场列表有变化、不是第一次设置且当前版本大于之前版本时，从旧配置复原。
            isUpgraded = (settings.marketNames.length != marketNames.length)
                    && (settings.savedState != 0)
                    && (settings.versionCode < versionCode);
            // The saved version is set to the running one on every update, so a later run restores
            // from the old selection only if the version has risen again.
            settings.versionCode = versionCode;

            // A market is quick when its name appears in the default name resource, and the result
            // follows the market list's order, not the resource's. With markets [A, B, C] and
            // defaults [C, A], quickNames become [A, C] and quickIndexes [0, 2].
            if (!isUpgraded) {
                String[] array = context.getResources().getStringArray(R.array.default_quick_market_names);
                int defaultConfigs = array.length;
                for (int j = 0; j < numberOfElements; j++) {
                    indexes[j] = j;// 设置索引
                    String currentMarketName = marketNames[j];
                    for (int k = 0; k < defaultConfigs; k++) {
                        if (array[k].equals(currentMarketName)) {
                            // 使用默认配置中的快速化市场
                            counter++;
                            newConf.add(currentMarketName);
                            newIndexes.add(j);
                            break;
                        }
                    }
                }
            } else {
                // When restoring, the four fixed market names are always kept. Any other market is
                // kept when its name is among the previously saved quick names, matched by name
                // rather than by position.
                String[] marketNamesInPrefs = settings.quickNames;
                int predefinedConfigs = marketNamesInPrefs.length;

                String marketOption = context.getResources().getString(R.string.option_market_name);
                String marketMain = context.getResources().getString(R.string.main_market_name);
                String marketNightMain = context.getResources().getString(R.string.night_main_market_name);
                String foreignIndex = context.getResources().getString(R.string.foreign_index_market_name);
                for (int j = 0; j < numberOfElements; j++) {
                    indexes[j] = j;
                    if (marketMain.equals(marketNames[j])) {// 主力市场为必须的
                        counter++;
                        newConf.add(marketNames[j]);
                        newIndexes.add(j);
                    } else if (marketNightMain.equals(marketNames[j])) {// 夜盘主力配置为必须的
                        counter++;
                        newConf.add(marketNames[j]);
                        newIndexes.add(j);
                    } else if (foreignIndex.equals(marketNames[j])) {// 外盘指数配置为必须的
                        counter++;
                        newConf.add(marketNames[j]);
                        newIndexes.add(j);
                    } else if (marketOption.equals(marketNames[j])) {// 期权配置为必须的
                        counter++;
                        newConf.add(marketNames[j]);
                        newIndexes.add(j);
                    } else {
                        String currentName = marketNames[j];
                        for (int k = 0; k < predefinedConfigs; k++) {
                            if ((currentName.equals(marketNamesInPrefs[k]))) {
                                counter++;
                                newConf.add(currentName);
                                newIndexes.add(j);
                            }
                        }
                    }
                }
            }
            // counter always equals the number of names collected in newConf.
            settings.quickCount = counter;
            settings.quickNames = (String[]) newConf.toArray(new String[0]);
            settings.quickIndexes = ArrayUtil.toIntArray((Integer[]) newIndexes.toArray(new Integer[0]));
            settings.marketNames = marketNames;
            settings.marketIndexes = indexes;
            settings.save();
            // It reports true once save has been called, whichever branch built the lists.
            updated = true;
        }
        return updated;
    }

    /**
     * 获得行情中显示的市场列表。
     *
     * @return 市场列表。
     */
    public static SearchItemClick[] getItems() {
        // The array is new on each call, but its elements are the same SearchItemClick objects the
        // list holds.
        return (SearchItemClick[]) items.toArray(new SearchItemClick[0]);
    }

    /**
     * 获得从本地市场列表中过滤出来的特殊市场列表。
     *
     * @return 特殊的市场。
     */
    public static SearchItemClick[] getFilteredItems() {
        // This is a snapshot of the special markets from the last loadItems, empty until a load
        // has found any.
        return (SearchItemClick[]) filteredItems.toArray(new SearchItemClick[0]);
    }

    /**
     * 从市场列表中去除编号为3009且类型为1的市场。
     *
     * @return 去除后的市场列表。
     */
    public static SearchItemClick[] removeHidden() {
        List copy = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            SearchItemClick currentItem = (SearchItemClick) items.get(i);
            // An item is dropped only when both its marketId and its kind match; either one alone
            // keeps it.
            if (!(currentItem.marketId == 3009 && currentItem.kind == 1)) {
                copy.add(currentItem);
            }
        }

        // The shared list is rewritten as well, so later getItems calls no longer include the
        // dropped entries.
        items.clear();
        items.addAll(copy);
        return (SearchItemClick[]) copy.toArray(new SearchItemClick[copy.size()]);
    }

}
