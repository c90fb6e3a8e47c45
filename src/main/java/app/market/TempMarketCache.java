/*
 * Holds a cursor over a list of copied quotes, plus one current FuturesQuote that every method
 * fills and returns. fillCache loads the list and selects index 0; increase and decrease step with
 * wrap-around, and selectAt jumps to an index. The push and realtime methods change current in
 * place without touching the list. source records a description of the last change for logging,
 * and all public methods except toString are synchronized.
 */
package app.market;

import app.crypto.ArrayUtil;
import app.log.AppLog;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 临时市场缓存
 *
 */
public class TempMarketCache {

    private int index;
    private final ArrayList cache;
    private String source;
    /**
     * The single object that every method returns; it is never replaced, so callers holding it see
     * later changes.
     */
    private final FuturesQuote current;
    private static TempMarketCache instance;

    private TempMarketCache() {
        index = 0;
        source = "";
        current = new FuturesQuote();
        cache = new ArrayList();
    }

    public static TempMarketCache getInstance() {
        if (instance == null) {
            synchronized (TempMarketCache.class) {
                if (instance == null) {
                    instance = new TempMarketCache();
                }
            }
        }
        return instance;
    }

    /**
     * An invalid index throws inside get; the error is logged and index, source and current stay
     * unchanged. For example, selectAt(5) on three items keeps the old state.
     */
    public final synchronized FuturesQuote selectAt(int targetIndex) {
        try {
            FuturesQuote item = (FuturesQuote) cache.get(targetIndex);
            current.copyFrom(item);
            index = targetIndex;
            source = "获取指定索引的缓存：" + targetIndex;
        } catch (Exception e) {
            AppLog.error("TempMarketDataManager", "复制当前推送包失败，原因是：" + e.toString() + "\r\n" + "使用旧缓存商品[" + ArrayUtil.bytesToString(current.getDetail().name) + "]");
        }
        return current;
    }

    /**
     * A null quote leaves current as it was and logs the name "null"; a null desc keeps the
     * previous source.
     */
    public final synchronized FuturesQuote fillFromExternal(FuturesQuote quote, String desc) {
        String name = "null";
        if (quote != null) {
            current.copyFrom(quote);
            name = ArrayUtil.bytesToString(quote.getDetail().name);
        }
        if (desc != null) {
            source = desc;
        }
        AppLog.info("TempMarketDataManager", "从外部填充当前推送包，来源是：" + name + "，描述：" + desc);
        return current;
    }

    /**
     * Data of any other type leaves current unchanged, but source is still overwritten.
     */
    public final synchronized FuturesQuote updateFromPush(Object data, String desc) {
        if (data instanceof QuoteDelta) {
            current.applyDelta((QuoteDelta) data);
        } else if (data instanceof NewTrendPush) {
            current.updateFromMessage((NewTrendPush) data);
        }
        source = desc;
        AppLog.info("TempMarketDataManager", "从推送中更新当前推送包，描述：" + desc);
        return current;
    }

    /**
     * A null or empty list leaves both the cache and current untouched. Otherwise the cache is
     * replaced with copies and index 0 becomes current through fillFromExternal.
     */
    public final synchronized FuturesQuote fillCache(List list) {
        if (list != null && !list.isEmpty()) {
            cache.clear();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                FuturesQuote item = (FuturesQuote) iterator.next();
                FuturesQuote copy = new FuturesQuote();
                copy.copyFrom(item);
                cache.add(copy);
            }
            index = 0;
            return fillFromExternal((FuturesQuote) cache.get(index), "fill cache datas");
        }
        return current;
    }

    /**
     * Uses the copy methods, whereas updateFromPush uses the update and apply methods on current.
     */
    public final synchronized FuturesQuote updateFromRealtime(Object data, String desc) {
        if (data instanceof NewTrendPush) {
            current.copyFromMessage((NewTrendPush) data);
        } else if (data instanceof QuoteRecordA) {
            current.copyFromRecordA((QuoteRecordA) data);
        }
        source = desc;
        AppLog.info("TempMarketDataManager", "从实时价格更新当前推送包，描述：" + desc);
        return current;
    }

    /**
     * Leaves index and current as they are; a later increase or decrease on the empty cache goes
     * through its error path.
     */
    public final synchronized void clearCache() {
        cache.clear();
    }

    /**
     * Wraps past the end, so with three items index 2 becomes 0. On an empty cache index becomes
     * 0, get throws, and current is kept.
     */
    public final synchronized FuturesQuote increase() {
        try {
            index++;
            int size = cache.size();
            if (index >= size) {
                index = 0;
            }
            current.copyFrom((FuturesQuote) cache.get(index));
            source = "increase.";
        } catch (Exception e) {
            AppLog.error("TempMarketDataManager", "自增时失败，原因是：" + e.toString() + "\r\n" + "使用旧缓存商品[" + ArrayUtil.bytesToString(current.getDetail().name) + "]");
        } finally {
            // Runs even on failure, in which case it logs the previous source because source was
            // not updated.
            AppLog.info("TempMarketDataManager", source);
        }
        return current;
    }

    /**
     * Wraps below zero to the last index. On an empty cache index becomes -1 and get throws, so
     * the next increase lands on 0.
     */
    public final synchronized FuturesQuote decrease() {
        try {
            index--;
            if (index < 0) {
                index = cache.size() - 1;
            }
            current.copyFrom((FuturesQuote) cache.get(index));
            source = "decrease.";
        } catch (Exception e) {
            AppLog.error("TempMarketDataManager", "自减时失败，原因是：" + e.toString() + "\r\n" + "使用旧缓存商品[" + ArrayUtil.bytesToString(current.getDetail().name) + "]");
        } finally {
            AppLog.info("TempMarketDataManager", source);
        }
        return current;
    }

    public final synchronized FuturesQuote getCurrent() {
        return current;
    }

    /**
     * Not synchronized, so it can read fields while another thread changes them.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("【临时市场数据管理】");
        sb.append("市场商品数：").append(cache.size());
        sb.append("，当前索引：").append(index);
        sb.append("，推送包来源：").append(source).append("，");
        sb.append("，推送包：").append(current.getDetail().toString());
        return sb.toString();
    }
}
