/*
 * Shows the open, high and low of an index quote. Each is formatted with the quote precision
 * against the previous close alone, with no settlement fallback. The listener receives the
 * snapshot before the three views are written.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

public final class IndexQuoteHolder extends BaseQuoteHolder {

    private TextView openIndex = null; // 开盘指数
    private TextView maxIndex = null; // 最高指数
    private TextView minIndex = null; // 最低指数

    /**
     * Binds the three index views and the header layout, and sets viewType to 3.
     */
    public IndexQuoteHolder(View view, Activity activity) {
        super(view, activity);
        openIndex = (TextView) view.findViewById(R.id.tvindexOpen);
        maxIndex = (TextView) view.findViewById(R.id.tvindexMax);
        minIndex = (TextView) view.findViewById(R.id.tvindexMin);
        headLayout = (ViewGroup) view.findViewById(R.id.indexHeadLayout);
        viewType = 3;
    }

    @Override
    public final void update(final FuturesQuote data, final short volumeUnits, int marketProducts) {
        if (listener != null) {
            listener.onUpdate(data, volumeUnits, marketProducts);
        }
        final byte accuracy = data.getDetail().precision;
        // Only the previous close serves as the reference here. The open, high and low are each
        // compared against it.
        final float refPrice = data.getPrevClose();

        // 开盘
        String openStr = ArrayUtil.formatPrice(data.getOpenPrice(), refPrice, accuracy);
        openStr = applyColor(this.openIndex, openStr);
        openIndex.setText(openStr);

        // 最高
        String maxStr = ArrayUtil.formatPrice(data.getHighPrice(), refPrice, accuracy);
        maxStr = applyColor(this.maxIndex, maxStr);
        maxIndex.setText(maxStr);

        // 最低
        String minStr = ArrayUtil.formatPrice(data.getLowPrice(), refPrice, accuracy);
        minStr = applyColor(this.minIndex, minStr);
        minIndex.setText(minStr);

    }

}
