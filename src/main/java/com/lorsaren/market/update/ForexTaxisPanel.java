/*
 * Shows a forex quote's open, previous close, high and low. Each value is formatted by
 * ArrayUtil.formatPrice at the symbol's precision against the previous close, then coloured by
 * applyColor from the sign slot it returns. BaseQuoteHolder.bind reaches update, which tells the
 * update listener first and then fills the four views found in the constructor.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

/**
 * Forex quote panel: open, previous close, high and low, coloured against the previous close.
 */
public final class ForexTaxisPanel extends BaseQuoteHolder {

    private TextView openPrice = null;
    private TextView prevClose = null;
    private TextView highPrice = null;
    private TextView lowPrice = null;

    public ForexTaxisPanel(View view, Activity activity) {
        super(view, activity);
        openPrice = (TextView) view.findViewById(R.id.tvforexOpen);
        prevClose = (TextView) view.findViewById(R.id.tvforexPrevClose);
        highPrice = (TextView) view.findViewById(R.id.tvforexMax);
        lowPrice = (TextView) view.findViewById(R.id.tvforexMin);
        headLayout = (ViewGroup) view.findViewById(R.id.forexHeadLayout);
        taxisType = 2;
        viewType = 2;
    }

    @Override
    public final void update(final FuturesQuote data, final short volumeUnits, int category) {
        // The listener hears the quote before any view changes, so it sees each quote this panel
        // draws.
        if (listener != null) {
            listener.onUpdate(data, volumeUnits, category);
        }
        // All four fields share this digit count and reference price, so their colours compare
        // each price against the previous close.
        final byte accuracy = data.getDetail().precision;
        final float refPrice = data.getPrevClose();
        openPrice.setText(applyColor(openPrice, ArrayUtil.formatPrice(data.getOpenPrice(), refPrice, accuracy)));
        // The previous close is formatted against itself, as its own reference.
        prevClose.setText(applyColor(prevClose, ArrayUtil.formatPrice(refPrice, refPrice, accuracy)));
        highPrice.setText(applyColor(highPrice, ArrayUtil.formatPrice(data.getHighPrice(), refPrice, accuracy)));
        lowPrice.setText(applyColor(lowPrice, ArrayUtil.formatPrice(data.getLowPrice(), refPrice, accuracy)));
    }
}
