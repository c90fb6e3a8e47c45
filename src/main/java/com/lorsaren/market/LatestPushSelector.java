/*
 * Picks a quote to show and binds it to the holder. It reads the pushed quote from
 * ActivityState.latestQuote and a current quote. The current quote is the head of the session's
 * quote list when the state's high byte is 0x72, and the TempMarketCache quote otherwise. The
 * newer of the two is copied into a new FuturesQuote. That quote is then bound with the volume
 * unit and category of its market, taken from DataCache.
 */
package com.lorsaren.market;

import app.crypto.AndroidUtils;
import app.log.AppLog;
import app.market.TempMarketCache;
import com.brivelio.render.AppSession;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.trading.DosDateTime;
import com.lorsaren.fragment.impl.UpdateCallback;
import com.lorsaren.market.update.BaseQuoteHolder;
import com.lorsaren.support.state.ActivityState;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Picks the newer of the pushed quote and the current quote and binds it, with its market volume unit
 * and category, to the holder.
 */
public final class LatestPushSelector implements UpdateCallback
{
    @Override
    public final void onUpdateResult(final BaseQuoteHolder holder)
    {
        try
        {
            final AppSession session = AppSession.getInstance();
            final FuturesQuote updatedQuote = new FuturesQuote();
            final FuturesQuote cachedQuote = TempMarketCache.getInstance().getCurrent();

            try
            {//同一品种时比较推送包与当前数据包哪个更新
                if (ActivityState.latestQuote == null)
                {
                    // Throwing here moves control to the catch below, so a missing push falls back
                    // to the current quote instead of skipping the bind.
                    throw new NullPointerException("第三方数据包为null。");
                }
                final FuturesQuote pushedQuote = ActivityState.latestQuote;
                final FuturesQuote currentQuote;
                // Example: state 0x72A5 masked with 0xff00 gives 0x7200, which is 29184, so the
                // session's head quote is used.
                if ((session.state & 0xff00) == 29184)
                {//状态高字节为0x72时取行情源的数据包
                    currentQuote = session.quoteList.getHead();
                }
                else
                {
                    currentQuote = cachedQuote;
                }

                final DosDateTime currentDateTime = new DosDateTime();
                final DosDateTime pushedDateTime = new DosDateTime();
                currentDateTime.decodeDosTime(currentQuote.getUpdateTime());
                pushedDateTime.decodeDosTime(pushedQuote.getUpdateTime());
                // Update times are compared only for the same symbol on the same date; for another
                // symbol's push or across dates the current quote is always used.
                if (currentQuote.getDetail().commodity.matches(pushedQuote.getDetail().commodity)
                        && currentQuote.getDetail().isSameDate(pushedQuote.getDetail()))
                {//当日数据时 
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    // Both DosDateTime values are formatted as text and parsed back to epoch
                    // milliseconds so they can be compared as numbers. A ParseException here lands
                    // in the catch.
                    long currentService = sdf.parse(currentDateTime.formatDateTime()).getTime();
                    long clearService = sdf.parse(pushedDateTime.formatDateTime()).getTime();

                    // The comparison is strict, so equal times keep the current quote.
                    if (clearService > currentService)
                    {
                        //使用推送数据包 
                        updatedQuote.copyFrom(pushedQuote);
                    }
                    else
                    {
                        //使用当前数据包 
                        updatedQuote.copyFrom(currentQuote);
                    }
                }
                else
                {
                    //使用当前数据包 
                    updatedQuote.copyFrom(currentQuote);
                }
            }
            catch (Exception e)
            {
                AppLog.error("ChangeTaxisImpl", "判断推送包数据是否是最新时出现异常", e);
                // The fallback repeats the source choice made above: first the cached quote, then
                // the session head when the state's high byte is 0x72.
                updatedQuote.copyFrom(cachedQuote);
                if ((session.state & 0xff00) == 29184)
                {
                    updatedQuote.copyFrom(session.quoteList.getHead());
                }
            }

            final MarketInfo marketInfo = DataCache.getInstance().getEntry(updatedQuote.getDetail().commodity.market);
            // A volume unit of zero or below is replaced by 1; for example 0 becomes 1 and 10
            // stays 10.
            holder.bind(updatedQuote, marketInfo.volumeUnit > 0 ? marketInfo.volumeUnit : 1, AndroidUtils.toCategory(marketInfo.marketType));
        }
        catch (Exception e)
        {
            // Any exception here, such as a NullPointerException when getEntry returns null, is
            // only logged, and holder.bind is not called.
            AppLog.debug("ChangeTaxisImpl", "初始化盘口信息异常，初始化失败。", e);
        }
    }
}
