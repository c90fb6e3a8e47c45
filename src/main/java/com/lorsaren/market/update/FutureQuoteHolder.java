/*
 * Fills a futures quote panel from one FuturesQuote snapshot. The constructor binds each TextView
 * once, and update can then be called for every new snapshot to rewrite prices, volumes and
 * order-book figures in them. Every price is formatted against a single reference price: the
 * previous settlement, or the previous close when the settlement is zero. The bid and ask depth
 * arrays are summed twice, once for the order ratio and once for the order difference, and both
 * sums are scaled down by volumeUnits. The listener, when one is set, receives the same arguments
 * before any view is written.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

public final class FutureQuoteHolder extends BaseQuoteHolder {

    private TextView appoint = null; // 委比
    private TextView averagePrice = null; // 均价
    private TextView totalHand = null;// 总手

    private TextView openQuotation = null; // 开盘
    private TextView reQuantity = null; // 量比
    private TextView outerTray = null; // 外盘
    private TextView poorCompare = null; // 委差
    private TextView yesValue = null; // 昨结或昨收
    private TextView currentHand = null; // 现手
    private TextView highPrice = null; // 最高
    private TextView lowPrice = null; // 最低
    private TextView innerTray = null; // 内盘
    private TextView upperLimit = null; // 涨停
    private TextView lowerLimit = null; // 跌停

    /**
     * Each field must find its id in the given view. findViewById returns null for a missing id,
     * and update would then fail on that field. The constructor also sets the inherited headLayout
     * and sets viewType to 1.
     */
    public FutureQuoteHolder(View view, Activity activity) {
        super(view, activity);
        appoint = (TextView) view.findViewById(R.id.tvfutureAppoint);
        averagePrice = (TextView) view.findViewById(R.id.tvfutureAveragerPrice);
        totalHand = (TextView) view.findViewById(R.id.tvfutureTotalHand);
        openQuotation = (TextView) view.findViewById(R.id.tvfutureOpenQuotation);
        reQuantity = (TextView) view.findViewById(R.id.tvfutureReQuantity);
        outerTray = (TextView) view.findViewById(R.id.tvfutureOuterTray);
        poorCompare = (TextView) view.findViewById(R.id.tvfuturePoorCom);
        yesValue = (TextView) view.findViewById(R.id.tvfutureHarYes);
        currentHand = (TextView) view.findViewById(R.id.tvfutureNowHand);
        highPrice = (TextView) view.findViewById(R.id.tvfutureMax);
        lowPrice = (TextView) view.findViewById(R.id.tvfutureMin);
        innerTray = (TextView) view.findViewById(R.id.tvfutureInnerTray);
        upperLimit = (TextView) view.findViewById(R.id.tvfutureRiseLimit);
        lowerLimit = (TextView) view.findViewById(R.id.tvfutureFallLimit);

        headLayout = (ViewGroup) view.findViewById(R.id.futrueHeadLayout);
        viewType = 1;
    }

    @Override
    public final void update(final FuturesQuote data, final short volumeUnits,
                             final int marketProducts) {
        // The precision from the quote detail sets the number of decimals for every price
        // formatted below.
        final byte accuracy = data.getDetail().precision;
        // This string is " -" only when the last price is exactly 0. The order ratio and
        // difference further down use it to decide when to show a blank.
        final String string = data.getLastPrice() == 0.0F ? " -"
                : String.valueOf(data.getLastPrice());
        // When the previous settlement is 0, the previous close becomes the reference. For
        // example, settlement 0 and close 3520 make every price below compare against 3520.
        float refPrice = data.getPrevSettle();  // 昨结、昨收
        if (refPrice == 0.0F) {
            refPrice = data.getPrevClose();
        }
        // The listener is called before any view is touched, so it sees the snapshot even if a
        // later formatting step throws.
        if (listener != null) {
            listener.onUpdate(data, volumeUnits, marketProducts);
        }

        String str;
        // 均价
        str = ArrayUtil.formatPrice(data.getSettlePrice(), refPrice, accuracy);
        str = applyColor(this.averagePrice, str);
        this.averagePrice.setText(str);

        // 昨结/昨收
        str = ArrayUtil.formatPrice(refPrice, refPrice, accuracy);
        str = applyColor(this.yesValue, str);
        this.yesValue.setText(str);

        // 总手
        str = String.valueOf(data.getTotalVolume());
        // A total of exactly 0 is shown as " -" instead of "0".
        str = str.equals("0") ? " -" : str;
        this.totalHand.setTextColor(0xfffffff9);
        this.totalHand.setText(str);

        // 现手
        str = ArrayUtil.formatVolume(data.getVolumeNow(), 0, true, volumeUnits);
        // The current volume is formatted with 0 decimals and scaled by volumeUnits. A result of
        // exactly "0" becomes " -".
        if (str.equals("0")) {
            str = " -";
        }
        applyColor(this.currentHand, str);
        this.currentHand.setText(str);

        // 开盘
        str = ArrayUtil.formatPrice(data.getOpenPrice(), refPrice, accuracy);
        str = applyColor(openQuotation, str);
        this.openQuotation.setText(str);

        // 最高
        str = ArrayUtil.formatPrice(data.getHighPrice(), refPrice, accuracy);
        str = applyColor(this.highPrice, str);
        this.highPrice.setText(str);

        // 最低
        str = ArrayUtil.formatPrice(data.getLowPrice(), refPrice, accuracy);
        str = applyColor(this.lowPrice, str);
        this.lowPrice.setText(str);

        // 涨停
        str = ArrayUtil.formatPrice(data.getRatioA(), refPrice, accuracy);
        str = applyColor(this.upperLimit, str);
        this.upperLimit.setText(str);

        // 跌停
        str = ArrayUtil.formatPrice(data.getRatioB(), refPrice, accuracy);
        str = applyColor(this.lowerLimit, str);
        this.lowerLimit.setText(str);

        // 内盘
        str = "-" + String.valueOf((long) data.getInnerVolume());
        if (str.equals("-0")) {
            str = " -";
        }
        str = applyColor(this.innerTray, str);
        this.innerTray.setText(str);

        // 外盘
        str = "+" + String.valueOf((long) data.getOuterVolume());
        if (str.equals("+0")) {
            str = " -";
        }
        str = applyColor(this.outerTray, str);
        this.outerTray.setText(str);

        // 量比
        final float volumeRatio = data.getVolumeRatio();
        // The sign comes from comparing the ratio with 1. For example, 1.35 gives "+1.35", 1.0
        // gives " 1.00", and 0 gives "-0.00", which is then blanked.
        str = (volumeRatio > 1.0F) ? "+"
                : ((volumeRatio == 1.0F) ? " " : "-");
        str += ArrayUtil.formatDecimal(data.getVolumeRatio(), 2);
        if (str.equals("-0.00")) {
            str = " -";
        }
        str = applyColor(this.reQuantity, str);
        this.reQuantity.setText(str);

        // 委比
        long counts = 0L;
        if (data.getBidStructCount() == 0) {
            counts = 0;
        } else {
            for (int i = 0; i < data.getBidStructCount(); i++) {
                if (data.getBidDepth()[i] != null) {
                    counts += data.getBidDepth()[i].volume;
                }
            }
            counts /= volumeUnits;
        }
        // Ask volume is summed the same way as bid volume, with the same long division.
        long temp = 0L;
        if (data.getAskStructCount() == 0) {
            temp = 0;
        } else {
            for (int i = 0; i < data.getAskStructCount(); i++) {
                if (data.getAskDepth()[i] != null) {
                    temp += data.getAskDepth()[i].volume;
                }
            }
            temp /= volumeUnits;
        }

        // The ratio is blanked only when there is no last price and both sums are 0. Otherwise it
        // is (bid − ask) / (bid + ask) × 100; for example, 6 and 2 give 4 / 8 × 100 = 50,
        // formatted with 2 decimals. A zero sum gives " -".
        if (string.equals(" -") && counts == 0 && temp == 0) {
            str = " -";
        } else {
            final double diff = counts - temp;
            final double sum = counts + temp;
            str = sum != 0.0 ? ArrayUtil.formatDecimal((float) (diff / sum) * 100.0F, 2) : " -";
        }
        // The prefix follows the sign of the difference truncated to int, and equal sums show "
        // 0.00".
        String mm = "";
        if (string.equals(" -") && counts == 0 && temp == 0) {
            mm = " -";
        } else if (((int) (counts - temp)) > 0)
            mm = "+" + str;
        else if (((int) (counts - temp)) < 0)
            mm = "-" + str;
        else
            mm = " 0.00";

        mm = applySignedColor(this.appoint, mm);
        // A blank is shown as a bare "-" without a percent sign. Every other value gets "%"
        // appended.
        mm = " -".equals(mm) ? "-" : mm + "%";
        this.appoint.setText(mm);

        // 委差
        counts = 0;
        if (data.getBidStructCount() == 0) {
            counts = 0;
        } else {
            for (int i = 0; i < data.getBidStructCount(); i++) {
                if (data.getBidDepth()[i] != null) {
                    counts += data.getBidDepth()[i].volume;
                }
            }
            counts /= volumeUnits;
        }
        temp = 0;
        if (data.getAskStructCount() == 0) {
            temp = 0;
        } else {
            for (int i = 0; i < data.getAskStructCount(); i++) {
                if (data.getAskDepth()[i] != null) {
                    temp += data.getAskDepth()[i].volume;
                }
            }
            temp /= volumeUnits;
        }
        final String value = Integer.toString((int) (counts - temp));
        // The same blanking rule applies as for the ratio. Otherwise a positive difference gets
        // "+" and a zero gets " 0"; for example, 5 and 2 give value "3", shown as "+3".
        if (string.equals(" -") && counts == 0 && temp == 0) {
            str = " -";
        } else if (((int) (counts - temp)) > 0)
            str = "+" + value;

        else if (((int) (counts - temp)) < 0)
            str = "-" + value;

        else
            str = " 0";

        str = applyColor(this.poorCompare, str);// (买一-卖一)的差
        // A blank order difference is shown as a bare "-".
        str = " -".equals(str) ? "-" : str;
        this.poorCompare.setText(str);
    }
}
