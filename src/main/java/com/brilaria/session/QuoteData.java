package com.brilaria.session;

/**
 * The quote of the contract being traded, as the order screens show it. Every value is text and
 * starts empty; AppSession.toQuoteData fills it from a FuturesQuote.
 */
public final class QuoteData {
	/** trade contract code, sent as stock_code */
	public String code = "";
	public String name = "";
	/** exchange index "0".."3" (SFE, DCE, CZCE, CFFEX) that TradeManager.selectExchange reads */
	public String exchange = "";
	/** quote-side commodity code and market, to find the contract in the watchlist and set a price warning on */
	public String commodityCode = "";
	public String exchangeCode = "";
	public String newPrice = "";
	public String lastClose = "";
	public String buyPrice = "";
	public String buyVolume = "";
	public String sellPrice = "";
	public String sellVolume = "";
	public String changeAmount = "";
	public String changePercent = "";
	public String holdAmount = "";
	public String amountDiff = "";
	public String orderPrice = "";

	public final void copyFrom(QuoteData other) {
		if (other == null) {
			return;
		}
		this.code = other.code;
		this.name = other.name;
		this.exchange = other.exchange;
		this.commodityCode = other.commodityCode;
		this.exchangeCode = other.exchangeCode;
		this.newPrice = other.newPrice;
		this.lastClose = other.lastClose;
		this.buyPrice = other.buyPrice;
		this.buyVolume = other.buyVolume;
		this.sellPrice = other.sellPrice;
		this.sellVolume = other.sellVolume;
		this.changeAmount = other.changeAmount;
		this.changePercent = other.changePercent;
		this.holdAmount = other.holdAmount;
		this.amountDiff = other.amountDiff;
		this.orderPrice = other.orderPrice;
	}
}
