/*
 * Caches each market's product list under a fixed market id, in one MarketPools shared by every
 * instance and built by the first constructor that runs. cacheList converts raw Commodity data
 * into quote objects and either stores them as a new list or updates the items already cached.
 * sliceQuotes, getCachedList and mergeList all read whatever the pool currently holds for this id.
 * Until cacheList has stored something, the pool hands back an empty list for the id, so these
 * return empty results.
 */
package app.market;

import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来将本地获取的行情列表缓存到指定的区域中。<br>
 */
public class MarketCache {
    /**
     * 当前市场Id。<br>
     * <p>
     * 当创建实例的时候，此市场Id的值一直不变。也相当于标示此市场的唯一主键。
     */
    private final int marketId;
    /**
     * Static and shared by every MarketCache. It stays null until the first constructor runs, so
     * getPool returns null before then.
     */
    private static MarketPools pool = null;

    public MarketCache() {
        // With no id given, the instance works on id -1.
        this(-1);
    }

    public MarketCache(int marketId) {
        this.marketId = marketId;
        if (pool == null) {
            synchronized (MarketCache.class) {
                // The second check, made inside the class lock, stops a constructor that waited on
                // the lock from replacing a pool that another constructor has just built.
                if (pool == null) {
                    pool = new MarketPools();
                }
            }
        }
    }

    public static final MarketPools getPool() {
        return (pool);
    }

    /**
     * 转换成{@link FuturesQuote}对象。<br>
     * <p>
     * 在缓存本地获取到的商品数据的同时，将它们转换成内部对象。
     *
     * @param source {@link Commodity}数组，或者{@link java.util.List}列表集合。
     * @return 市场中一系列的商品列表。
     */
    public final List cacheList(Object source) {
        List products = new ProductConverter().toProductList(source);
        // An empty list (an id that is not cached, or one emptied by clearCache) is stored as a
        // new list. Otherwise only the cached items that match an incoming product are updated in
        // place, incoming products with no match are dropped, and the pool's own list is returned.
        if (pool.getList(marketId).isEmpty()) {
            pool.putList(marketId, products);
        } else {
            pool.updateList(marketId, products);
            products = pool.getList(marketId);
        }
        return products;
    }

    /**
     * 获得需要独立订阅的商品列表。<br>
     *
     * @param start 选取商品列表中的开始下标。
     * @param end   选取商品列表中的结束下标。
     * @return 指定下标范围内的商品列表数据。
     */
    public final Commodity[] sliceQuotes(int start, int end) {
        List cachedList = pool.getList(marketId);
        int size = cachedList.size();
        // Every cached commodity is copied before any selection is made, so the returned array
        // never shares Commodity objects with the cache.
        Commodity[] commodities = new Commodity[size];
        for (int k = 0; k < size; k++) {
            // Each Commodity is a copy of the product's own.
            Commodity commodity = new Commodity();
            commodity.copyFrom(((FuturesQuote) cachedList.get(k)).getDetail().commodity);
            commodities[k] = commodity;
        }

        ArrayList selected = new ArrayList();
        int i = commodities.length;
        // A negative end returns an empty array, and start == end returns every commodity.
        // Otherwise it takes start through end inclusive, stopping at the last index. With 5
        // items, start 1 and end 10 give indexes 1 to 4; start 3 and end 1 give nothing.
        if ((end >= 0)) {
            if (start == end) {
                for (int k = 0; k < i; k++) {
                    selected.add(commodities[k]);
                }
            } else {
                int j = start;
                do {
                    if (j >= end + 1 || j > commodities.length - 1)
                        break;
                    selected.add(commodities[j]);
                    j++;
                } while (true);
            }
        }

        return (Commodity[]) selected
                .toArray(new Commodity[selected.size()]);
    }

    /**
     * 获得缓存中的市场数据列表。<br>
     *
     * @return 缓存本地的市场数据列表。
     */
    public final List getCachedList() {
        return (pool.getList(marketId));
    }

    /**
     * 合并新到的市场数据。<br>
     *
     * @param source 新到的数据。{@link Commodity} 数组，{@link java.util.List}列表集合。
     * @return 合并后的数据，在缓存中的市场数据列表。
     */
    public final List mergeList(Object source) {
        new ProductConverter();
        // The updates are applied to the pool's list itself, and that same list object is
        // returned.
        List cachedList = pool.getList(marketId);
        ProductConverter.applyUpdates(cachedList, source);
        return cachedList;
    }

    public final boolean isCached() {
        // This is true whenever the id is in the pool's recent-id ring, even after clearCache has
        // emptied its list.
        return (pool.containsId(marketId));
    }

    public final void clearCache() {
        // Only the list's contents are removed and the id stays registered, so the next cacheList
        // sees an empty list and stores a fresh one.
        pool.clearList(marketId);
    }

    @Override
    public String toString() {
        return "当前市场ID：" + marketId + "，商品数量：" + pool.getList(marketId).size();
    }
}
