/*
 * Receives the single tab choice the bottom menu reports: self, quote, info, trade or more.
 */
package com.lorsaren.market;

public interface QuoteMenuCallback {

    public abstract void onSelfSelected();

    public abstract void onQuoteSelected();

    public abstract void onInfoSelected();

    public abstract void onTradeSelected();

    public abstract void onMoreSelected();
}
