package com.brivelio.render.calc;

import app.prefs.KlineSettings;
import com.melvotor.time.TimeRules;
import com.quarinex.data.ChartState;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.KlineBar;
import com.quarinex.data.TradeRange;
import com.trading.DosDateTime;

/**
 * Builds the K-line bars from realtime quotes and computes the series that ChartState holds from
 * its bars (bars[0..dataCount)). Each series row has one value per bar; NONE marks a bar that has
 * no value yet, and the painters and range scans skip it.
 * Price averages: priceSeries[0..4], one per period of the K-line settings. Sub-chart indicators,
 * by code (rows in brackets):
 * 440 VOL(volume MA of the first two periods), 441 MACD(12,26,9)[DIF,DEA,MACD], 442 KDJ(9,3,3)[K,D,J],
 * 443 WR(10,6), 444 DMA(10,50,10)[DDD,AMA], 445 TRIX(12,9)[TRIX,MATRIX], 446 RSI(6,12,24),
 * 447 BIAS(6,12,24), 448 BRAR(26)[BR,AR], 449 CCI(14), 450 CR(26)[CR,MA5,MA10,MA20,MA60],
 * 451 DMI(14,6)[PDI,MDI,ADX,ADXR], 452 PSY(12,6)[PSY,MA], 453 ROC(12,6)[ROC,MA], 454 MTM(12,6)[MTM,MA],
 * 455 VR(26,6)[VR,MA], 456 OBV(30)[OBV,MA], 457 BOLL(20,2)[MID,UPPER,LOWER], 458 EMV(14,9)[EMV,MA],
 * 459 DPO(20,6)[DPO,MA], 460 ASI(26,10)[ASI,ASIT].
 */
public final class KlineCalculator {
    /** The value of a bar that has no value yet. */
    public static final double NONE = 2147483647D;

    private final ChartState state;
    private int n;
    private double[] open, high, low, close, volume;

    public KlineCalculator(ChartState state) {
        this.state = state;
    }

    /**
     * Applies the latest quote to the bars: within the cycle of the last bar it moves close, high,
     * low and volume; in a later cycle (by the trading sessions of range) it appends a bar that
     * starts at that cycle. Then the price and volume averages are recomputed.
     * @param count bars held before the quote
     * @param scale 10^price digits, prices are rounded to it
     * @param customPeriod length of a custom minute or day cycle
     * lastIndex, pageSize, chartOffset and pending are the view's window; the bars do not depend on them.
     */
    public void applyRealtime(int count, FuturesQuote quote, int scale, int lastIndex, int pageSize,
            int chartOffset, boolean pending, int[] periods, int customPeriod, TradeRange range) {
        state.newBarFlag = 0;
        double price = quote.getLastPrice();
        if (scale > 0) {
            price = Math.round(price * scale) / (double) scale;
        }
        if (price <= 0 || state.bars == null && count > 0) {
            return;
        }
        if (count > state.dataCount) {
            count = state.dataCount;
        }
        int time = quote.getUpdateTime();
        KlineBar last = count > 0 ? state.bars[count - 1] : null;
        int result = 1;
        if (last != null && range != null) {
            result = TimeRules.evaluateRange(last.time, time, state, customPeriod, range);
        } else if (last != null) {
            result = 2;
        }
        if (result == 0) {
            return;
        }
        boolean dayBar = state.period == 35082;
        double dealVolume = quote.getHasDeal() != 0 ? quote.getVolumeNow() : 0;
        KlineBar bar;
        if (result == 2) {
            bar = last;
            bar.high = Math.max(bar.high, price);
            bar.low = bar.low > 0 ? Math.min(bar.low, price) : price;
            bar.volume += dealVolume;
            bar.amount += dealVolume * price;
        } else {
            if (state.bars == null || count >= state.bars.length) {
                KlineBar[] bars = new KlineBar[count + 1];
                if (state.bars != null) {
                    System.arraycopy(state.bars, 0, bars, 0, count);
                }
                state.bars = bars;
            }
            bar = new KlineBar();
            if (last != null && range != null) {
                DosDateTime dt = new DosDateTime();
                TimeRules.fillDateTime(TimeRules.resultTime, dt);
                bar.time = dt.toDosDateTime();
            } else {
                bar.time = time;
            }
            bar.open = price;
            bar.high = price;
            bar.low = price;
            bar.volume = dealVolume;
            bar.amount = dealVolume * price;
            state.bars[count] = bar;
            count++;
            state.newBarFlag = 1;
        }
        bar.close = price;
        bar.settle = quote.getSettlePrice() > 0 ? quote.getSettlePrice() : price;
        if (dayBar) {
            // A day bar is the quote's own day.
            if (quote.getOpenPrice() > 0) bar.open = quote.getOpenPrice();
            if (quote.getHighPrice() > 0) bar.high = Math.max(quote.getHighPrice(), price);
            if (quote.getLowPrice() > 0) bar.low = Math.min(quote.getLowPrice(), price);
            bar.volume = quote.getTotalVolume();
            bar.amount = quote.getTurnoverValue();
        }
        state.dataCount = count;
        state.lastChange = price - state.lastClose;
        state.lastClose = price;
        state.lastVolume = bar.volume;
        state.maxClose = Math.max(state.maxClose, bar.high);
        state.minLow = Math.min(state.minLow, bar.low);
        calcPriceMa(periods);
        calcVolumeMa(periods);
    }

    /** Moving averages of the close, one per period, into priceSeries. */
    public void calcPriceMa(int[] periods) {
        load();
        for (int k = 0; k < state.priceSeries.length; k++) {
            int p = periods != null && k < periods.length ? periods[k] : 0;
            state.priceSeries[k] = ma(close, p);
        }
    }

    /** Moving averages of the volume with the first two periods, into volumeSeries. */
    public void calcVolumeMa(int[] periods) {
        load();
        for (int k = 0; k < state.volumeSeries.length; k++) {
            int p = periods != null && k < periods.length ? periods[k] : 0;
            state.volumeSeries[k] = ma(volume, p);
        }
    }

    public void calcSeries440() {
        calcVolumeMa(KlineSettings.maPeriods);
    }

    /** MACD: DIF = EMA12 - EMA26, DEA = EMA9(DIF), MACD = 2 * (DIF - DEA). */
    public void calcSeries441() {
        load();
        double[] dif = sub(ema(close, 12), ema(close, 26));
        double[] dea = ema(dif, 9);
        double[] macd = new double[n];
        for (int i = 0; i < n; i++) macd[i] = 2 * (dif[i] - dea[i]);
        set(state.series441, dif, dea, macd);
    }

    /** KDJ: RSV over 9 bars, K = SMA(RSV,3,1), D = SMA(K,3,1), J = 3K - 2D. */
    public void calcSeries442() {
        load();
        double[] hh = hhv(high, 9), ll = llv(low, 9);
        double[] rsv = new double[n];
        for (int i = 0; i < n; i++) rsv[i] = hh[i] == ll[i] ? 0 : (close[i] - ll[i]) / (hh[i] - ll[i]) * 100;
        double[] k = new double[n], d = new double[n], j = new double[n];
        double pk = 50, pd = 50;
        for (int i = 0; i < n; i++) {
            pk = (2 * pk + rsv[i]) / 3;
            pd = (2 * pd + pk) / 3;
            k[i] = pk;
            d[i] = pd;
            j[i] = 3 * pk - 2 * pd;
        }
        set(state.series442, k, d, j);
    }

    /** WR over 10 and 6 bars: (HHV - C) / (HHV - LLV) * 100. */
    public void calcSeries443() {
        load();
        set(state.series443, wr(10), wr(6));
    }

    /** DMA: DDD = MA10 - MA50, AMA = MA10(DDD). */
    public void calcSeries444() {
        load();
        double[] ddd = sub(ma(close, 10), ma(close, 50));
        set(state.series444, ddd, ma(ddd, 10));
    }

    /** TRIX: triple EMA12, its change in percent, and its MA9. */
    public void calcSeries445() {
        load();
        double[] tr = ema(ema(ema(close, 12), 12), 12);
        double[] trix = new double[n];
        for (int i = 0; i < n; i++) trix[i] = i < 1 || tr[i - 1] == 0 ? NONE : (tr[i] - tr[i - 1]) / tr[i - 1] * 100;
        set(state.series445, trix, ma(trix, 9));
    }

    /** RSI over 6, 12 and 24 bars. */
    public void calcSeries446() {
        load();
        set(state.series446, rsi(6), rsi(12), rsi(24));
    }

    /** BIAS over 6, 12 and 24 bars: (C - MA) / MA * 100. */
    public void calcSeries447() {
        load();
        set(state.series447, bias(6), bias(12), bias(24));
    }

    /** BRAR over 26 bars: BR from the previous close, AR from the open. */
    public void calcSeries448() {
        load();
        double[] brUp = new double[n], brDown = new double[n], arUp = new double[n], arDown = new double[n];
        for (int i = 0; i < n; i++) {
            double pc = i > 0 ? close[i - 1] : NONE;
            brUp[i] = pc == NONE ? NONE : Math.max(0, high[i] - pc);
            brDown[i] = pc == NONE ? NONE : Math.max(0, pc - low[i]);
            arUp[i] = high[i] - open[i];
            arDown[i] = open[i] - low[i];
        }
        set(state.series448, ratio(sum(brUp, 26), sum(brDown, 26)), ratio(sum(arUp, 26), sum(arDown, 26)));
    }

    /** CCI over 14 bars: (TP - MA(TP)) / (0.015 * AVEDEV(TP)), TP = (H + L + C) / 3. */
    public void calcSeries449() {
        load();
        double[] tp = new double[n];
        for (int i = 0; i < n; i++) tp[i] = (high[i] + low[i] + close[i]) / 3;
        double[] m = ma(tp, 14);
        double[] cci = new double[n];
        for (int i = 0; i < n; i++) {
            if (m[i] == NONE) {
                cci[i] = NONE;
                continue;
            }
            double dev = 0;
            for (int j = i - 13; j <= i; j++) dev += Math.abs(tp[j] - m[i]);
            dev /= 14;
            cci[i] = dev == 0 ? 0 : (tp[i] - m[i]) / (0.015 * dev);
        }
        set(state.series449, cci);
    }

    /** CR over 26 bars from the previous middle price, with its averages 5, 10, 20 and 60 shifted back. */
    public void calcSeries450() {
        load();
        double[] up = new double[n], down = new double[n];
        for (int i = 0; i < n; i++) {
            double mid = i > 0 ? (high[i - 1] + low[i - 1]) / 2 : NONE;
            up[i] = mid == NONE ? NONE : Math.max(0, high[i] - mid);
            down[i] = mid == NONE ? NONE : Math.max(0, mid - low[i]);
        }
        double[] cr = ratio(sum(up, 26), sum(down, 26));
        set(state.series450, cr, ref(ma(cr, 5), 3), ref(ma(cr, 10), 5), ref(ma(cr, 20), 9), ref(ma(cr, 60), 25));
    }

    /** DMI(14,6): PDI, MDI, ADX and ADXR. */
    public void calcSeries451() {
        load();
        double[] tr = new double[n], dmp = new double[n], dmm = new double[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                tr[i] = dmp[i] = dmm[i] = NONE;
                continue;
            }
            tr[i] = Math.max(Math.max(high[i] - low[i], Math.abs(high[i] - close[i - 1])), Math.abs(low[i] - close[i - 1]));
            double hd = high[i] - high[i - 1], ld = low[i - 1] - low[i];
            dmp[i] = hd > 0 && hd > ld ? hd : 0;
            dmm[i] = ld > 0 && ld > hd ? ld : 0;
        }
        double[] str = sum(tr, 14), sp = sum(dmp, 14), sm = sum(dmm, 14);
        double[] pdi = new double[n], mdi = new double[n], dx = new double[n];
        for (int i = 0; i < n; i++) {
            if (str[i] == NONE || str[i] == 0) {
                pdi[i] = mdi[i] = dx[i] = NONE;
                continue;
            }
            pdi[i] = sp[i] * 100 / str[i];
            mdi[i] = sm[i] * 100 / str[i];
            dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (mdi[i] + pdi[i]) * 100;
        }
        double[] adx = ma(dx, 6);
        double[] adxr = new double[n];
        for (int i = 0; i < n; i++) adxr[i] = i < 6 || adx[i] == NONE || adx[i - 6] == NONE ? NONE : (adx[i] + adx[i - 6]) / 2;
        set(state.series451, pdi, mdi, adx, adxr);
    }

    /** PSY: share of rising closes over 12 bars in percent, and its MA6. */
    public void calcSeries452() {
        load();
        double[] rise = new double[n];
        for (int i = 0; i < n; i++) rise[i] = i == 0 ? NONE : close[i] > close[i - 1] ? 1 : 0;
        double[] psy = sum(rise, 12);
        for (int i = 0; i < n; i++) if (psy[i] != NONE) psy[i] = psy[i] / 12 * 100;
        set(state.series452, psy, ma(psy, 6));
    }

    /** ROC: change over 12 bars in percent, and its MA6. */
    public void calcSeries453() {
        load();
        double[] roc = new double[n];
        for (int i = 0; i < n; i++) roc[i] = i < 12 || close[i - 12] == 0 ? NONE : (close[i] - close[i - 12]) / close[i - 12] * 100;
        set(state.series453, roc, ma(roc, 6));
    }

    /** MTM: change over 12 bars, and its MA6. */
    public void calcSeries454() {
        load();
        double[] mtm = new double[n];
        for (int i = 0; i < n; i++) mtm[i] = i < 12 ? NONE : close[i] - close[i - 12];
        set(state.series454, mtm, ma(mtm, 6));
    }

    /** VR over 26 bars: volume of rising bars (plus half of flat ones) against falling ones, and its MA6. */
    public void calcSeries455() {
        load();
        double[] up = new double[n], down = new double[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                up[i] = down[i] = NONE;
                continue;
            }
            double half = close[i] == close[i - 1] ? volume[i] / 2 : 0;
            up[i] = (close[i] > close[i - 1] ? volume[i] : 0) + half;
            down[i] = (close[i] < close[i - 1] ? volume[i] : 0) + half;
        }
        double[] vr = ratio(sum(up, 26), sum(down, 26));
        set(state.series455, vr, ma(vr, 6));
    }

    /** OBV: volume added on rising and taken on falling closes, and its MA30. */
    public void calcSeries456() {
        load();
        double[] obv = new double[n];
        double acc = 0;
        for (int i = 0; i < n; i++) {
            if (i > 0 && close[i] > close[i - 1]) acc += volume[i];
            else if (i > 0 && close[i] < close[i - 1]) acc -= volume[i];
            obv[i] = acc;
        }
        set(state.series456, obv, ma(obv, 30));
    }

    /** BOLL: MA20 of the close and two standard deviations above and below it. */
    public void calcSeries457() {
        load();
        double[] mid = ma(close, 20);
        double[] upper = new double[n], lower = new double[n];
        for (int i = 0; i < n; i++) {
            if (mid[i] == NONE) {
                upper[i] = lower[i] = NONE;
                continue;
            }
            double var = 0;
            for (int j = i - 19; j <= i; j++) var += (close[j] - mid[i]) * (close[j] - mid[i]);
            double sd = Math.sqrt(var / 19);
            upper[i] = mid[i] + 2 * sd;
            lower[i] = mid[i] - 2 * sd;
        }
        set(state.series457, mid, upper, lower);
    }

    /** EMV over 14 bars, and its MA9. */
    public void calcSeries458() {
        load();
        double[] mv = ma(volume, 14), range = new double[n];
        for (int i = 0; i < n; i++) range[i] = high[i] - low[i];
        double[] mr = ma(range, 14);
        double[] raw = new double[n];
        for (int i = 0; i < n; i++) {
            double hl = high[i] + low[i];
            if (i == 0 || mv[i] == NONE || mr[i] == NONE || volume[i] == 0 || hl == 0 || mr[i] == 0) {
                raw[i] = NONE;
                continue;
            }
            double mid = 100 * (hl - (high[i - 1] + low[i - 1])) / hl;
            raw[i] = mid * (mv[i] / volume[i]) * range[i] / mr[i];
        }
        double[] emv = ma(raw, 14);
        set(state.series458, emv, ma(emv, 9));
    }

    /** DPO: close less the MA20 of 11 bars before, and its MA6. */
    public void calcSeries459() {
        load();
        double[] m = ref(ma(close, 20), 11);
        double[] dpo = new double[n];
        for (int i = 0; i < n; i++) dpo[i] = m[i] == NONE ? NONE : close[i] - m[i];
        set(state.series459, dpo, ma(dpo, 6));
    }

    /** ASI: the swing index summed over 26 bars, and its MA10. */
    public void calcSeries460() {
        load();
        double[] si = new double[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                si[i] = NONE;
                continue;
            }
            double lc = close[i - 1];
            double aa = Math.abs(high[i] - lc), bb = Math.abs(low[i] - lc);
            double cc = Math.abs(high[i] - low[i - 1]), dd = Math.abs(lc - open[i - 1]);
            double r = aa > bb && aa > cc ? aa + bb / 2 + dd / 4 : bb > cc && bb > aa ? bb + aa / 2 + dd / 4 : cc + dd / 4;
            double x = close[i] - lc + (close[i] - open[i]) / 2 + lc - open[i - 1];
            si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        double[] asi = sum(si, 26);
        set(state.series460, asi, ma(asi, 10));
    }

    /** Copies the bars' values into plain arrays. */
    private void load() {
        KlineBar[] bars = state.bars;
        n = bars == null ? 0 : Math.min(state.dataCount, bars.length);
        while (n > 0 && bars[n - 1] == null) n--;
        open = new double[n];
        high = new double[n];
        low = new double[n];
        close = new double[n];
        volume = new double[n];
        for (int i = 0; i < n; i++) {
            open[i] = bars[i].open;
            high[i] = bars[i].high;
            low[i] = bars[i].low;
            close[i] = bars[i].close;
            volume[i] = bars[i].volume;
        }
    }

    private static void set(double[][] target, double[]... rows) {
        for (int i = 0; i < rows.length && i < target.length; i++) target[i] = rows[i];
    }

    /** Average of the last p values; NONE until p values are there, all NONE for p <= 0. */
    static double[] ma(double[] x, int p) {
        double[] out = new double[x.length];
        if (p <= 0) {
            java.util.Arrays.fill(out, NONE);
            return out;
        }
        double sum = 0;
        int valid = 0;
        for (int i = 0; i < x.length; i++) {
            if (x[i] == NONE) {
                sum = 0;
                valid = 0;
                out[i] = NONE;
                continue;
            }
            sum += x[i];
            valid++;
            if (valid > p) sum -= x[i - p];
            out[i] = valid >= p ? sum / p : NONE;
        }
        return out;
    }

    /** Exponential average, starting at the first value. */
    static double[] ema(double[] x, int p) {
        double[] out = new double[x.length];
        double prev = NONE;
        for (int i = 0; i < x.length; i++) {
            if (x[i] == NONE) {
                out[i] = NONE;
                continue;
            }
            prev = prev == NONE ? x[i] : (2 * x[i] + (p - 1) * prev) / (p + 1);
            out[i] = prev;
        }
        return out;
    }

    /** Sum of the last p values, NONE until p values are there. */
    static double[] sum(double[] x, int p) {
        double[] out = ma(x, p);
        for (int i = 0; i < out.length; i++) if (out[i] != NONE) out[i] *= p;
        return out;
    }

    /** Highest of the last p values (fewer at the start). */
    private static double[] hhv(double[] x, int p) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = x[i];
            for (int j = Math.max(0, i - p + 1); j < i; j++) v = Math.max(v, x[j]);
            out[i] = v;
        }
        return out;
    }

    /** Lowest of the last p values (fewer at the start). */
    private static double[] llv(double[] x, int p) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = x[i];
            for (int j = Math.max(0, i - p + 1); j < i; j++) v = Math.min(v, x[j]);
            out[i] = v;
        }
        return out;
    }

    /** The value k bars before. */
    private static double[] ref(double[] x, int k) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) out[i] = i < k ? NONE : x[i - k];
        return out;
    }

    private static double[] sub(double[] a, double[] b) {
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) out[i] = a[i] == NONE || b[i] == NONE ? NONE : a[i] - b[i];
        return out;
    }

    /** a / b * 100, NONE where either is missing or b is 0. */
    private static double[] ratio(double[] a, double[] b) {
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) out[i] = a[i] == NONE || b[i] == NONE || b[i] == 0 ? NONE : a[i] / b[i] * 100;
        return out;
    }

    private double[] wr(int p) {
        double[] hh = hhv(high, p), ll = llv(low, p);
        double[] out = new double[n];
        for (int i = 0; i < n; i++) out[i] = i < p - 1 ? NONE : hh[i] == ll[i] ? 0 : (hh[i] - close[i]) / (hh[i] - ll[i]) * 100;
        return out;
    }

    /** RSI = SMA(MAX(C - LC, 0), p, 1) / SMA(ABS(C - LC), p, 1) * 100. */
    private double[] rsi(int p) {
        double[] out = new double[n];
        double up = 0, all = 0;
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                out[i] = NONE;
                continue;
            }
            double d = close[i] - close[i - 1];
            if (i == 1) {
                up = Math.max(d, 0);
                all = Math.abs(d);
            } else {
                up = (Math.max(d, 0) + (p - 1) * up) / p;
                all = (Math.abs(d) + (p - 1) * all) / p;
            }
            out[i] = i < p ? NONE : all == 0 ? 50 : up / all * 100;
        }
        return out;
    }

    private double[] bias(int p) {
        double[] m = ma(close, p);
        double[] out = new double[n];
        for (int i = 0; i < n; i++) out[i] = m[i] == NONE || m[i] == 0 ? NONE : (close[i] - m[i]) / m[i] * 100;
        return out;
    }
}
