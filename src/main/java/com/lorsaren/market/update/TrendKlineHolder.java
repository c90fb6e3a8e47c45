/*
 * Renders the header above the trend and K-line charts: a last price, a change line of the form
 * change[ratio%], and three value slots with captions. The meaning of the slots depends on
 * marketProducts. Mode 0 shows order ratio, order difference and volume ratio. Mode 2 shows best
 * ask, best bid and previous close. Mode 3 shows previous close, volume and amount. Every other
 * value shows best ask and bid prices with their volumes, holdings and holding change. The caption
 * TextViews are rewritten in each branch so they match their values. After the switch, the
 * best-price and holding views stay visible only for modes 1 and 4. Unlike the other holders,
 * update here never calls the listener.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

public final class TrendKlineHolder extends BaseQuoteHolder {
    private boolean initialized = false;

    private TextView newestPrice = null; // 最新
    /**
     * Receives the plain change text first and then the combined change[ratio%] text on the same
     * update.
     */
    private TextView changeAmount = null; // 涨跌额，涨跌幅度
    private TextView sellPrice = null; // 卖价
    private TextView buyPrice = null; // 买价
    private TextView buyAmount = null; // 买量，委差，买价，成交量
    private TextView sellAmount = null; // 卖量，委比，卖价，昨收
    private TextView holdAmount = null; // 持仓量
    private TextView holdChange = null; // 仓差，量比，昨收，金额
    /**
     * The three captions are paired with the value slots. Each branch sets them, since the same
     * slot means different things per mode.
     */
    private TextView titleLabel1 = null;
    private TextView titleLabel2 = null;
    private TextView titleLabel3 = null;

    private View rightImageLayout = null;

    /**
     * Binds the header views only. This constructor does not assign headLayout or viewType.
     */
    public TrendKlineHolder(View view, Activity activity) {
        super(view, activity);

        this.newestPrice = (TextView) view.findViewById(R.id.trend_kline_newest_price);
        this.changeAmount = (TextView) view.findViewById(R.id.trend_kline_change_amount);

        this.sellPrice = (TextView) view.findViewById(R.id.trend_kline_sell_price);
        this.sellAmount = (TextView) view.findViewById(R.id.trend_kline_sell_amount);

        this.buyPrice = (TextView) view.findViewById(R.id.trend_kline_buy_price);
        this.buyAmount = (TextView) view.findViewById(R.id.trend_kline_buy_amount);

        this.holdAmount = (TextView) view.findViewById(R.id.trend_kline_hold_amount);
        this.holdChange = (TextView) view.findViewById(R.id.trend_kline_hold_amount2);

        this.titleLabel1 = (TextView) view.findViewById(R.id.trend_kline_head_title1);
        this.titleLabel2 = (TextView) view.findViewById(R.id.trend_kline_head_title2);
        this.titleLabel3 = (TextView) view.findViewById(R.id.trend_kline_head_title3);

        this.rightImageLayout = view.findViewById(R.id.trend_kline_right_image_layout);
    }

    @Override
    public final void update(final FuturesQuote data, final short volumeUnits,
                             final int marketProducts) {
        // Mode 0 shows order-book figures, 2 best prices, and 3 volume and amount. The default
        // branch handles 1, 4 and any other value.
        switch (marketProducts) {
            case 0: {
                byte accuracy = data.getDetail().precision;
                // In mode 0 the reference is the previous close only, with no settlement fallback.
                float refPrice = data.getPrevClose();

                float currentPrice = data.getLastPrice();

                // 最新
                String currentPriceStr = ArrayUtil.formatPrice(currentPrice, refPrice, accuracy);
                this.newestPrice.setText(applyColor(this.newestPrice, currentPriceStr));

                // 涨跌
                float rise = currentPrice - refPrice;
                String riseStr = ArrayUtil.formatPrice(rise, 0.0f, accuracy);
                // An exact zero is shown as " 0.00" whatever the accuracy. If either price is 0,
                // the " -" check runs last and wins over every other form.
                riseStr = (rise == 0.0F) ? " 0.00" : riseStr;
                riseStr = (refPrice == 0.0F || currentPrice == 0.0F) ? " -"
                        : riseStr;

                riseStr = applySignedColor(this.changeAmount, riseStr);
                // When applySignedColor returns a bare "-", the text becomes a zero whose decimals
                // follow accuracy: 0 gives "0", 1 gives "0.0", and 2 or more give "0.00".
                if (riseStr.equals("-")) {
                    switch (accuracy) {
                        case 0:
                            riseStr = "0";
                            break;
                        case 1:
                            riseStr = "0.0";
                            break;
                        default:
                            riseStr = "0.00";
                            break;
                    }
                }
                // Only a value that parses as positive gets a "+" prefix. Negative and zero texts
                // keep their own form.
                if (ArrayUtil.parseValue(riseStr, accuracy) > 0.0D) {
                    riseStr = "+" + riseStr;
                }
                // This text is replaced a few lines below by the combined change[ratio%] string.
                this.changeAmount.setText(riseStr);

                // 涨幅%
                String riseRatioStr = ArrayUtil.formatDecimal(rise / refPrice * 100.0F, accuracy);
                // The sign is taken from rise, not from the formatted text. A zero change gives "
                // 0.00".
                riseRatioStr = (rise > 0.0F) ? ("+" + riseRatioStr) : ((rise < 0.0F) ? ("-" + riseRatioStr)
                        : " 0.00");
                riseRatioStr = (currentPrice == 0.0F || refPrice == 0.0F) ? " -"
                        : riseRatioStr;

                riseRatioStr = applySignedColor(this.changeAmount, riseRatioStr);
                // A bare "-" from the color step becomes "0.00". After that a positive value gets
                // "+", and every text except " -" gets a percent sign.
                if (riseRatioStr.equals("-")) {
                    riseRatioStr = "0.00";
                }
                if (ArrayUtil.parseValue(riseRatioStr, accuracy) > 0.0D) {
                    riseRatioStr = "+" + riseRatioStr;
                }
                riseRatioStr = !riseRatioStr.equals(" -") ? (riseRatioStr + "%")
                        : riseRatioStr;

                // 合并成 0.00[0.00%] 格式
                riseStr += "[" + riseRatioStr + "]";
                changeAmount.setText(riseStr);

                // 委比
                float donatesF = 0;
                if (data.getBidStructCount() == 0) {
                    donatesF = 0;
                } else {
                    for (int i = 0; i < data.getBidStructCount(); i++) {
                        if (data.getBidDepth()[i] != null) {
                            donatesF += data.getBidDepth()[i].volume;
                        }
                    }
                    donatesF /= volumeUnits;
                }
                float timesF = 0;
                if (data.getAskStructCount() == 0) {
                    timesF = 0;
                } else {
                    for (int i = 0; i < data.getAskStructCount(); i++) {
                        if (data.getAskDepth()[i] != null) {
                            timesF += data.getAskDepth()[i].volume;
                        }
                    }
                    timesF /= volumeUnits;
                }
                // The ratio is blank only when the last price text is " -" and both sides are 0.
                // Otherwise it is (bid − ask) / sum × 100; for example, 6 and 2 give 50. A zero
                // sum gives " -".
                if (currentPriceStr.equals(" -") && donatesF == 0 && timesF == 0) {
                    riseRatioStr = " -";
                } else {
                    final float sum = donatesF + timesF;
                    riseRatioStr = sum != 0.0F
                            ? ArrayUtil.formatDecimal((donatesF - timesF) / sum * 100.0F, 2)
                            : " -";
                }

                // The prefix depends on the float difference truncated to int. A difference of 0.4
                // truncates to 0 and shows " 0.00", while 3.6 truncates to 3 and gets "+".
                if (currentPriceStr.equals(" -") && donatesF == 0 && timesF == 0) {
                    riseStr = " -";
                } else if (((int) (donatesF - timesF)) > 0)
                    riseStr = "+" + riseRatioStr;
                else if (((int) (donatesF - timesF)) < 0)
                    riseStr = "-" + riseRatioStr;
                else
                    riseStr = " 0.00";

                // In mode 0 the sell-amount slot shows the order ratio under the caption set just
                // below.
                riseStr = applySignedColor(this.sellAmount, riseStr);// 委比

                riseStr = !" -".equals(riseStr) ? (riseStr + "%") : riseStr;
                this.sellAmount.setText(riseStr);
                titleLabel1.setText("委比");

                // 委差
                long donates = 0L;
                if (data.getBidStructCount() == 0) {
                    donates = 0;
                } else {
                    for (int i = 0; i < data.getBidStructCount(); i++) {
                        if (data.getBidDepth()[i] != null) {
                            donates += data.getBidDepth()[i].volume;
                        }
                    }
                    donates /= volumeUnits;
                }
                long times = 0L;
                if (data.getAskStructCount() == 0) {
                    times = 0;
                } else {
                    for (int i = 0; i < data.getAskStructCount(); i++) {
                        if (data.getAskDepth()[i] != null) {
                            times += data.getAskDepth()[i].volume;
                        }
                    }
                    times /= volumeUnits;
                }
                String diffStr;
                // The difference is blank under the same rule as the ratio. For example, 8 bid and
                // 5 ask give diffStr "3", shown as "+3", and equal sums give " 0".
                if (currentPriceStr.equals(" -") && donates == 0 && times == 0) {
                    diffStr = " -";
                } else {
                    diffStr = Integer.toString((int) (donates - times));// (买一-卖一)的差
                }
                if (currentPriceStr.equals(" -") && donates == 0 && times == 0) {
                    riseStr = " -";
                } else if (((int) (donates - times)) > 0)
                    riseStr = "+" + diffStr;
                else if (((int) (donates - times)) < 0)
                    riseStr = "-" + diffStr;
                else
                    riseStr = " 0";
                this.buyAmount.setText(applyColor(this.buyAmount, riseStr));// (买一-卖一)的差
                titleLabel2.setText("委差");

                // 量比
                rise = data.getVolumeRatio();
                currentPriceStr = (rise > 1.0F) ? "+"
                        : ((rise == 1.0F) ? " " : "-");
                currentPriceStr += ArrayUtil.formatDecimal(rise, 2);
                if (currentPriceStr.equals("-0.00")) {
                    currentPriceStr = " -";
                }
                currentPriceStr = applyColor(this.holdChange, currentPriceStr);// 量比
                this.holdChange.setText(currentPriceStr);

                this.titleLabel3.setText("量比");
                break;
            }
            // Mode 2 repeats the price and change logic with the previous close as reference. Its
            // three slots show best ask, best bid and previous close.
            case 2: {
                byte accuracy = data.getDetail().precision;
                float refPrice = data.getPrevClose();

                float currentPrice = data.getLastPrice();

                // 最新
                String currentPriceStr = ArrayUtil.formatPrice(currentPrice, refPrice, accuracy);
                this.newestPrice.setText(applyColor(this.newestPrice, currentPriceStr));

                // 涨跌
                float rise = currentPrice - refPrice;
                String riseStr = ArrayUtil.formatPrice(rise, 0.0f, accuracy);
                riseStr = (rise == 0.0F) ? " 0.00" : riseStr;
                riseStr = (refPrice == 0.0F || currentPrice == 0.0F) ? " -"
                        : riseStr;

                riseStr = applySignedColor(this.changeAmount, riseStr);
                if (riseStr.equals("-")) {
                    switch (accuracy) {
                        case 0:
                            riseStr = "0";
                            break;
                        case 1:
                            riseStr = "0.0";
                            break;
                        default:
                            riseStr = "0.00";
                            break;
                    }
                }
                if (ArrayUtil.parseValue(riseStr, accuracy) > 0.0D) {
                    riseStr = "+" + riseStr;
                }
                this.changeAmount.setText(riseStr);

                // 涨幅%
                String riseRatioStr = ArrayUtil.formatDecimal(rise / refPrice * 100.0F, 2);
                riseRatioStr = (rise > 0.0F) ? ("+" + riseRatioStr) : ((rise < 0.0F) ? ("-" + riseRatioStr)
                        : " 0.00");
                riseRatioStr = (currentPrice == 0.0F || refPrice == 0.0F) ? " -"
                        : riseRatioStr;

                riseRatioStr = applySignedColor(this.changeAmount, riseRatioStr);
                if (riseRatioStr.equals("-")) {
                    riseRatioStr = "0.00";
                }
                if (ArrayUtil.parseValue(riseRatioStr, accuracy) > 0.0D) {
                    riseRatioStr = "+" + riseRatioStr;
                }
                riseRatioStr = !riseRatioStr.equals(" -") ? (riseRatioStr + "%")
                        : riseRatioStr;

                // 合并成 0.00[0.00%] 格式
                riseStr += "[" + riseRatioStr + "]";
                changeAmount.setText(riseStr);

                // 卖价
                String sellStr = data.getAskStructCount() != 0 && data.getAskDepth()[0] != null
                        ? ArrayUtil.formatPrice(data.getAskDepth()[0].price, refPrice, accuracy) : " -";
                this.sellAmount.setText(applyColor(this.sellAmount, sellStr));
                titleLabel1.setText("卖价");

                // 买价
                String buyStr = data.getBidStructCount() != 0 && data.getBidDepth()[0] != null
                        ? ArrayUtil.formatPrice(data.getBidDepth()[0].price, refPrice, accuracy) : " -";
                this.buyAmount.setText(applyColor(this.buyAmount, buyStr));
                titleLabel2.setText("买价");

                // 昨收
                String prevCloseStr = ArrayUtil.formatPrice(refPrice, refPrice, accuracy);
                this.holdChange.setText(applyColor(this.holdChange, prevCloseStr));
                this.titleLabel3.setText("昨收");
                break;
            }
            // Mode 3 uses the previous close as reference. Its slots show previous close, total
            // volume and amount.
            case 3: {
                byte accuracy = data.getDetail().precision;
                float refPrice = data.getPrevClose();

                float currentPrice = data.getLastPrice();

                // 最新
                String currentPriceStr = ArrayUtil.formatPrice(currentPrice, refPrice, accuracy);
                this.newestPrice.setText(applyColor(this.newestPrice, currentPriceStr));

                // 涨跌
                float rise = currentPrice - refPrice;
                String riseStr = ArrayUtil.formatPrice(rise, 0.0f, accuracy);
                riseStr = (rise == 0.0F) ? " 0.00" : riseStr;
                riseStr = (refPrice == 0.0F || currentPrice == 0.0F) ? " -"
                        : riseStr;

                riseStr = applySignedColor(this.changeAmount, riseStr);
                if (riseStr.equals("-")) {
                    switch (accuracy) {
                        case 0:
                            riseStr = "0";
                            break;
                        case 1:
                            riseStr = "0.0";
                            break;
                        default:
                            riseStr = "0.00";
                            break;
                    }
                }
                if (ArrayUtil.parseValue(riseStr, accuracy) > 0.0D) {
                    riseStr = "+" + riseStr;
                }
                this.changeAmount.setText(riseStr);

                // 涨幅%
                String riseRatioStr = ArrayUtil.formatDecimal(rise / refPrice * 100.0F, 2);
                riseRatioStr = (rise > 0.0F) ? ("+" + riseRatioStr) : ((rise < 0.0F) ? ("-" + riseRatioStr)
                        : " 0.00");
                riseRatioStr = (currentPrice == 0.0F || refPrice == 0.0F) ? " -"
                        : riseRatioStr;

                riseRatioStr = applySignedColor(this.changeAmount, riseRatioStr);
                if ("-".equals(riseRatioStr)) {
                    riseRatioStr = "0.00";
                }
                if (ArrayUtil.parseValue(riseRatioStr, accuracy) > 0.0D) {
                    riseRatioStr = "+" + riseRatioStr;
                }
                riseRatioStr = !riseRatioStr.equals(" -") ? (riseRatioStr + "%")
                        : riseRatioStr;

                // 合并成 0.00[0.00%] 格式
                riseStr += "[" + riseRatioStr + "]";
                changeAmount.setText(riseStr);

                // 昨收
                String prevCloseStr = ArrayUtil.formatPrice(refPrice, refPrice, accuracy);
                this.sellAmount.setText(applyColor(this.sellAmount, prevCloseStr));
                titleLabel1.setText("昨收");

                // 成交量
                final int displayMode = getDisplayMode(data);
                String volumeStr;
                if (displayMode == 0) {
                    volumeStr = ArrayUtil.formatVolume(data.getTotalVolume(), 0, true, volumeUnits);
                } else {
                    volumeStr = " " + String.valueOf(data.getTotalVolume());
                }
                if (volumeStr.equals("0")) {
                    volumeStr = " -";
                }
                applyColor(this.buyAmount, volumeStr);
                this.buyAmount.setText(volumeStr);
                titleLabel2.setText("成交量");

                // 金额
                String amountStr = displayMode == 0
                        ? ArrayUtil.formatVolume(data.getTurnoverValue(), accuracy, false, volumeUnits)
                        : " " + String.valueOf(data.getHoldingTotal());
                // The amount view gets a fixed text color instead of going through applyColor.
                this.holdChange.setTextColor(-16588044);
                this.holdChange.setText(amountStr);
                this.titleLabel3.setText("金额");
                break;
            }
            // Any marketProducts value other than 0, 2 and 3 lands here. The reference is the
            // previous settlement, falling back to the previous close.
            default: {
                byte accuracy = data.getDetail().precision;
                float refPrice = data.getPrevSettle(); // 昨结，为 0 时用昨收
                if (refPrice == 0.0F) {
                    refPrice = data.getPrevClose();
                }

                float currentPrice = data.getLastPrice();

                // 最新
                String currentPriceStr = ArrayUtil.formatPrice(currentPrice, refPrice, accuracy);
                this.newestPrice.setText(applyColor(this.newestPrice, currentPriceStr));

                // 涨跌
                float rise = currentPrice - refPrice;
                String riseStr = ArrayUtil.formatPrice(rise, 0.0f, accuracy);
                riseStr = (rise == 0.0F) ? " 0.00" : riseStr;
                riseStr = (refPrice == 0.0F || currentPrice == 0.0F) ? " -"
                        : riseStr;

                riseStr = applySignedColor(this.changeAmount, riseStr);
                if (riseStr.equals("-")) {
                    switch (accuracy) {
                        case 0:
                            riseStr = "0";
                            break;
                        case 1:
                            riseStr = "0.0";
                            break;
                        default:
                            riseStr = "0.00";
                            break;
                    }
                }
                if (ArrayUtil.parseValue(riseStr, accuracy) > 0.0D) {
                    riseStr = "+" + riseStr;
                }
                this.changeAmount.setText(riseStr);

                // 涨幅%
                String riseRatioStr = ArrayUtil.formatDecimal(rise / refPrice * 100.0F, 2);
                riseRatioStr = (rise > 0.0F) ? ("+" + riseRatioStr) : ((rise < 0.0F) ? ("-" + riseRatioStr)
                        : " 0.00");
                riseRatioStr = (currentPrice == 0.0F || refPrice == 0.0F) ? " -"
                        : riseRatioStr;

                riseRatioStr = applySignedColor(this.changeAmount, riseRatioStr);
                if (riseRatioStr.equals("-")) {
                    riseRatioStr = "0.00";
                }
                if (ArrayUtil.parseValue(riseRatioStr, accuracy) > 0.0D) {
                    riseRatioStr = "+" + riseRatioStr;
                }
                riseRatioStr = !riseRatioStr.equals(" -") ? (riseRatioStr + "%")
                        : riseRatioStr;

                // 合并成 0.00[0.00%] 格式
                riseStr += "[" + riseRatioStr + "]";
                changeAmount.setText(riseStr);

                // 卖价
                String sellStr = data.getAskStructCount() != 0 && data.getAskDepth()[0] != null
                        ? ArrayUtil.formatPrice(data.getAskDepth()[0].price, refPrice, accuracy) : " -";
                this.sellPrice.setText(applyColor(this.sellPrice, sellStr));
                titleLabel1.setText("卖价");

                // 卖量
                String sellVolume = " ";
                if (data.getAskStructCount() != 0 && data.getAskDepth()[0] != null) {
                    if (data.getAskDepth()[0].volume == 0L) {
                        sellVolume = " ";
                    } else {
                        sellVolume = " " + String.valueOf(data.getAskDepth()[0].volume);
                    }
                }
                sellVolume = sellVolume.equals(" ") ? " -" : sellVolume;
                sellVolume = applyColor(this.sellAmount, sellVolume);
                // A fixed text color is set after applyColor, so this color is the one the view
                // keeps.
                this.sellAmount.setTextColor(-7);
                this.sellAmount.setText(sellVolume);

                // 买价
                String buyStr = data.getBidStructCount() != 0 && data.getBidDepth()[0] != null
                        ? ArrayUtil.formatPrice(data.getBidDepth()[0].price, refPrice, accuracy) : " -";
                this.buyPrice.setText(applyColor(this.buyPrice, buyStr));
                titleLabel2.setText("买价");

                // 买量
                String buyVolume = " ";
                if (data.getBidStructCount() != 0 && data.getBidDepth()[0] != null) {
                    if (data.getBidDepth()[0].volume == 0L) {
                        buyVolume = " ";
                    } else {
                        buyVolume = " " + String.valueOf(data.getBidDepth()[0].volume);
                    }
                }
                buyVolume = buyVolume.equals(" ") ? " -" : buyVolume;
                buyVolume = applyColor(this.buyAmount, buyVolume);
                this.buyAmount.setTextColor(-7);
                this.buyAmount.setText(buyVolume);

                // 持仓
                String holdStr = " " + String.valueOf(data.getHoldingTotal());
                if (data.getHoldingTotal() == 0L) {
                    holdStr = " -";
                }
                int holdColor = -7;
                switch (holdStr.charAt(0)) {
                    case ' ':
                        holdColor = -7;
                        break;
                    case '+':
                        holdColor = -246740;
                        break;
                    case '-':
                        holdColor = -16732087;
                        break;
                    default:
                        break;
                }
                this.holdAmount.setTextColor(holdColor);
                holdStr = applyColor(this.holdAmount, holdStr);
                // The holding view ends with this fixed color, since it is set last.
                this.holdAmount.setTextColor(-7);
                this.holdAmount.setText(holdStr);
                this.titleLabel3.setText("持仓");

                // 仓差
                long holdDiff = data.getHoldingTotal() - data.getHoldingPrevious();
                String holdDiffStr = String.valueOf(holdDiff);
                if (data.getHoldingTotal() == 0L && holdDiff == 0L) {
                    holdDiffStr = " -";
                }
                applyColor(this.holdChange, holdDiffStr);
                this.holdChange.setTextColor(-7);
                this.holdChange.setText(holdDiffStr);
                break;
            }
        }

        // 只有 1、4 两种模式显示卖价、买价和持仓
        if (marketProducts == 4 || marketProducts == 1) {
            this.sellPrice.setVisibility(View.VISIBLE);
            this.buyPrice.setVisibility(View.VISIBLE);
            this.holdAmount.setVisibility(View.VISIBLE);
        } else {
            this.sellPrice.setText("");
            this.buyPrice.setText("");
            this.holdAmount.setText("");
            this.sellPrice.setVisibility(View.GONE);
            this.buyPrice.setVisibility(View.GONE);
            this.holdAmount.setVisibility(View.GONE);
        }
    }

    /**
     * This holder never accepts an order book: every call throws UnsupportedOperationException.
     */
    public final boolean addOrderBook(BaseQuoteHolder holder) {
        throw new UnsupportedOperationException("不支持添加盘口信息");
    }
}
