/*
 * Caches product lists by market id with a fixed number of slots. recentIds and cursor form a ring
 * of ids: when a new id is added, the slot at the cursor is overwritten and the list of the id
 * stored there is cleared and removed. containsId checks only the ring, and getList answers with
 * an empty list for any id that is not in it. A list stored here is the one getList returns, so
 * callers that change the returned list change the cache.
 */
package app.market;

import android.util.SparseArray;

import app.log.AppLog;

import com.quarinex.data.FuturesQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MarketPools {
    /**
     * 按市场Id缓存商品列表，最多保留最近的10个市场，超出时覆盖最早加入的市场。<br>
     */
    private final SparseArray listsById;
    /**
     * Ring of the ids added; slots hold 0 until they are filled, and cursor points at the slot the
     * next new id will take.
     */
    private final int recentIds[];

    private final int capacity;
    private int cursor = 0;

    public MarketPools() {
        capacity = 10;

        listsById = new SparseArray(capacity);
        recentIds = new int[capacity];
        cursor = 0;
        Arrays.fill(recentIds, 0);
    }

    /**
     * 添加列表数据到指定的Id位置。
     *
     * @param id          市场Id。当Id出现重复时，将自动覆盖之前的Id数据。
     * @param productList 商品列表。允许为null。不为null时，必须含有元素。
     * @return 添加到当前市场Id中的商品数量。
     */
    public final int putList(int id, List productList) {
        int number = 0;
        // A null or empty list leaves the cache unchanged and returns 0.
        if ((productList != null) && (productList.size() > 0)) {
            number = productList.size();

            // The cache keeps its own list, a shallow copy, so later changes to the caller's list
            // do not reach it; the products themselves are shared.
            List copy = new ArrayList(number);
            boolean isCopy = copy.addAll(productList);

            if (!containsId(id)) {
                int next = recentIds[cursor];
                // Only a positive id in the slot is evicted, and its list is cleared first, so
                // anyone still holding that list sees it emptied. With ten ids stored and cursor
                // 3, a new id replaces recentIds[3] and the cursor moves to 4.
                if (next > 0) {
                    ((List) listsById.get(next)).clear();
                    listsById.delete(next);
                }

                recentIds[cursor] = id;

                cursor++;
                if (cursor >= capacity)
                    cursor = 0;
            }

            // An id already in the ring keeps its slot and the cursor does not move; only its list
            // is replaced.
            listsById.put(id, copy);
            if (!isCopy)
                number = 0;
        }
        return number;
    }

    /**
     * 清空所有市场数据内容。
     */
    public final void clear2() {
        // Resets the map and the ring together so that containsId and getList stay in step.
        listsById.clear();
        cursor = 0;
        Arrays.fill(recentIds, 0);
    }

    public final boolean containsId(int id) {
        boolean result = false;
        // Linear scan of the ten ring slots.
        for (int i = 0; i < recentIds.length; i++) {
            if ((id == recentIds[i])) {
                result = true;
                break;
            }
        }
        return (result);
    }

    /**
     * 获得指定的市场Id下的市场列表数据。<br>
     *
     * @param id 市场Id。
     * @return 商品列表；未缓存时为空列表。
     */
    public final List getList(int id) {
        List result = null;
        try {
            if (containsId(id)) {
                // This is the cached list itself, not a copy.
                return ((List) listsById.get(id));
            } else {
                result = new ArrayList(0);// 返回空列表
            }
        } catch (Exception e) {
            // The log text names two fixed ids specially; any other id is logged by number. The
            // caller still gets an empty list.
            if ((id == 123456)) {
                AppLog.error("MarketPools", "获取自选数据失败。", e);
            } else if (id == 123457) {
                AppLog.error("MarketPools", "获取主力行情数据失败。", e);
            } else {
                AppLog.error("MarketPools", "获取" + id + "市场数据失败。", e);
            }
            result = new ArrayList(0);// 返回空列表
        }
        return result;
    }

    /**
     * 更新指定的市场行情列表的数据。<br>
     *
     * @param id      市场Id。
     * @param updates {@link FuturesQuote}列表，用于更新缓存中相同商品的数据。
     * @return <b><code>true</code></b>，更新成功。<br>
     * <b><code>false</code></b>，该市场没有缓存的列表。
     */
    public final boolean updateList(int id, List updates) {
        List cachedList = (List) listsById.get(id);
        if (cachedList != null) {
            // Every cached quote is compared with every update, so the cost is the product of the
            // two sizes. If several updates match one quote, the last one wins, and updates that
            // match nothing are ignored.
            for (int i = 0; i < cachedList.size(); i++) {
                FuturesQuote cached = (FuturesQuote) cachedList
                        .get(i);
                for (int j = 0; j < updates.size(); j++) {
                    FuturesQuote update = (FuturesQuote) updates.get(j);
                    if ((cached.getDetail().commodity.matches(update
                            .getDetail().commodity)))
                        cached.copyFrom(update);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空指定市场Id下的市场列表中所有的行情数据。
     *
     * @param id 市场Id。
     */
    public final void clearList(int id) {
        // The list is emptied, but the id stays in both the ring and the map.
        if (listsById.get(id) != null)
            ((List) listsById.get(id)).clear();
    }

    @Override
    public final String toString() {
        int id;
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Each slot prints its id, plus its list size when the id is non-zero, followed by the
        // cursor and the capacity, for example "[5(20), 0, …](1, 10)".
        for (int i = 0; i < capacity; i++) {
            id = recentIds[i];
            builder.append(id);
            if (id != 0) {
                builder.append("(");
                builder.append(((List) listsById.get(id))
                        .size());
                builder.append(")");
            }
            if (i != capacity - 1)
                builder.append(", ");
        }
        builder.append("](").append(this.cursor).append(", ")
                .append(capacity).append(")");
        return (builder.toString());
    }
}
