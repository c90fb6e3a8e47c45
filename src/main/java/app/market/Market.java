/*
 * Keeps a per-market list of futures quotes in one MarketPools cache shared by every Market
 * instance. filterGoods converts raw data, keeps the quotes of this market id and stores or merges
 * them into the cache. applyFilter later applies raw updates to that cached list, and
 * getMarketGoods and getSortedGoods read it.
 */
package app.market;

import com.quarinex.data.FuturesQuote;
import com.trading.ColumnComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Market {

    private final int marketId;

    /**
     * Created by the first constructor call that finds it null; the second null check inside the
     * lock stops a thread that waited on the lock from replacing a pool another thread already
     * built.
     */
    private static MarketPools goodsCache = null;

    public Market() {
        // Uses -1 as the market id, so filterGoods keeps only quotes whose commodity market is -1.
        this(-1);
    }

    public Market(int marketId) {
        this.marketId = marketId;
        if (goodsCache == null) {
            synchronized (MarketCache.class) {
                if (goodsCache == null) {
                    goodsCache = new MarketPools();
                }
            }
        }
    }

    public final static MarketPools getGoodsCache() {
        return goodsCache;
    }

    /**
     * 转换数据, 并把本市场的商品放入缓存.
     * 
     * @param data
     * @return
     */
    public final List filterGoods(Object data) {
        List itemList = null;
        ProductConverter converter = new ProductConverter();
        itemList = converter.toProductList(data);
        // 已经存在的整个市场的记录列表;
        List existsList = goodsCache.getList(marketId);
        List list = new ArrayList();
        for (Iterator iter = itemList.iterator(); iter.hasNext();) {
            FuturesQuote item = (FuturesQuote) iter.next();
            // Quotes of other markets are dropped; with market id 3, quotes from markets 1 and 3
            // leave only the market-3 ones.
            if (item.getDetail().commodity.market == marketId) {
                list.add(item);
            }
        }

        /*
         * 如果已经存在了, 就更新缓存中的市场商品列表,
         */
        if ((existsList == null) || (existsList.isEmpty())) {
            // On the first load for this market, the filtered list itself becomes the cache entry
            // and the return value.
            goodsCache.putList(marketId, list);
            itemList = list;
        } else {
            // Otherwise updateList merges the new quotes, and the merged cache list, not the
            // filtered one, is returned.
            goodsCache.updateList(marketId, list);
            itemList = goodsCache.getList(marketId);
        }
        return itemList;
    }

    /**
     * 获取市场关联商品列表;
     * 
     * @return
     */
    public final List getMarketGoods() {
        List list = goodsCache.getList(marketId);
        return list;
    }
    
    /**
     * 
     * 把数据更新到本市场的商品列表中.
     * 
     * @param data
     */
    public final List applyFilter(Object data) {
        List itemList = null;
        ProductConverter converter = new ProductConverter();
        itemList = goodsCache.getList(marketId);
        // The updates go into the cached list object itself, so getMarketGoods sees them too.
        converter.applyUpdates(itemList, data);
        return itemList;
    }

    /**
     * 获取指定市场的商品列表的排序后的实时行情数据.
     * 
     * @return
     */
    public final List getSortedGoods() {
        List list = getMarketGoods();
        // Sorting a copy leaves the order of the cached list untouched.
        ArrayList sorted = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            FuturesQuote item = (FuturesQuote) iter.next();
            sorted.add(item);
        }
        Collections.sort(sorted, new ColumnComparator(7, true));
        return sorted;
    }

    public String toString() {
        return "当前市场ID：" + marketId + "，商品数量：" + goodsCache.getList(marketId).size();
    }

}
