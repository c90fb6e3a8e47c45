/*
 * Turns push payloads into FuturesQuote items and applies incremental pushes to an existing item
 * list. Both helpers catch and log any exception; toProductList then returns an empty list, so it
 * never returns null.
 */
package app.market;

import app.log.AppLog;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteRecordB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推送数据转换
 */
public final class ProductConverter {

    /**
     * Builds one new item per source element, so the output size equals the input size. For
     * example, [NewTrendPush, String] gives two items: the second is left unfilled, and one error
     * is logged. If source is not a List, the cast fails and an empty list is returned.
     */
    public static List toProductList(Object source) {
        ArrayList products;
        try {
            List sourceList = (List) source;
            if (sourceList == null || sourceList.isEmpty()) {
                products = new ArrayList(0);
            } else {
                int length = sourceList.size();
                products = new ArrayList(length);
                for (int i = 0; i < length; ++i) {
                    FuturesQuote item = new FuturesQuote();
                    Object element = sourceList.get(i);
                    if (element instanceof NewTrendPush) {
                        item.copyFromMessage((NewTrendPush) element);
                    } else if (element instanceof QuoteRecordB) {
                        item.copyFromRecordB((QuoteRecordB) element);
                    } else if (element instanceof QuoteRecordA) {
                        item.copyFromRecordA((QuoteRecordA) element);
                    } else if (element instanceof FuturesQuote) {
                        item.copyFrom((FuturesQuote) element);
                    } else {
                        AppLog.error("ReceiverConverter", "&&&&&&&&&&&&&&&&&&&数据添加失败，其他类型&&&&&&&&&&&&&&&&");
                    }
                    products.add(item);
                }
            }
        } catch (Exception e) {
            AppLog.error("ReceiverConverter", new StringBuilder().append("接收商品转换失败，原因是：").append(e.toString()).toString());
            // The null is replaced by an empty list just below, so callers never receive null.
            products = null;
        }
        if (products == null) {
            products = new ArrayList(0);
        }
        return products;
    }

    /**
     * Updates items in place. A NewTrendPush updates the first item whose full instrument matches;
     * a QuoteDelta applies to the first item whose commodity matches. Any other element type is
     * skipped, and a null or empty list on either side does nothing.
     */
    public static void applyUpdates(List list, Object source) {
        try {
            List sourceList = (List) source;
            if (sourceList == null || sourceList.isEmpty() || list == null || list.isEmpty()) {
                return;
            }
            int length = sourceList.size();
            for (int i = 0; i < length; ++i) {
                Object e = sourceList.get(i);
                if (e instanceof NewTrendPush) {
                    NewTrendPush trend = (NewTrendPush) e;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        FuturesQuote item = (FuturesQuote) iterator.next();
                        // Null entries in the target list are skipped instead of being
                        // dereferenced.
                        if (item == null || !item.getDetail().matches(trend.instrument)) {
                            continue;
                        }
                        item.updateFromMessage(trend);
                        break;
                    }
                    continue;
                }
                // Only QuoteDelta reaches the code below, because NewTrendPush has already
                // continued.
                if (!(e instanceof QuoteDelta)) {
                    continue;
                }
                QuoteDelta delta = (QuoteDelta) e;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    FuturesQuote item = (FuturesQuote) iterator.next();
                    if (item == null || !item.getDetail().commodity.matches(delta.commodity)) {
                        continue;
                    }
                    item.applyDelta(delta);
                    break;
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining updates, but updates already applied stay in the
            // list.
            AppLog.error("ReceiverConverter", new StringBuilder().append("接收商品推送失败，原因是：").append(e.toString()).toString());
        }
    }
}
