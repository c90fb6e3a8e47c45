/*
 * Implements a futures order-entry page: it shows the selected contract's quote, collects price,
 * quantity and open/close choice, and sends orders through the shared TradeManager. Quotes reach
 * the page from the cached current quote, a search selection, a close-position request or a market
 * push. Each is routed into the manager's order holder and drawn by fillQuote. onEvent dispatches
 * numbered messages and shares the queryPending flag with isReady, which only asks for the maximum
 * openable amount after a quote refresh (34818) has set it. submitOrder validates the form and
 * either opens a confirm dialog or calls submitEntrust directly.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.log.AppLog;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import com.trading.RateLimiter;
import com.trading.TradeSettings;
import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.brilaria.session.QuoteData;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.trade.dataset.EnableAmountDataset;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.widget.TradeOrderButton;
import com.lorsaren.yonganqihuo.R;

/**
 * 交易下单页
 */
public class TradeOrderPage extends AbstractInnerPage {

	/**
	 * 对手价
	 */
	public static String oppositePrice = "对手价";
	public static String logTag = "TradeOrderPage";

	/**品种单位价格*/
	float unitPrice = 1;
	/**合约code*/
	String contractCode = "";
	/**买卖方向*/
	int direction = 0;

	/**合约在自选列表中的索引*/
	int selectedIndex = -1;
	/**当前品种可开的请求是否挂起*/
	private boolean queryPending = false;
	/**平仓标志*/
	boolean closeFlag = false;
	/**页面类型*/
	int pageType = 0;
	/**点击频率限制*/
	RateLimiter clickThrottle = new RateLimiter(500L);
	/**订单合约名字*/
	TextView orderName;
	/**搜索按钮*/
	private ImageView searchButton;
	/**品种最新价*/
	TextView newPrice;
	/**最新价涨跌额、涨跌幅*/
	private TextView changeValue;
	/**持仓量*/
	private TextView holdAmount;

	/**卖价、卖量、买价、买量*/
	TextView sellPrice;
	private TextView sellVolume;
	TextView buyPrice;
	private TextView buyVolume;

	/**委托类型*/
	RadioButton openStoreRadio;
	RadioButton closeStoreRadio;
	RadioButton closeTodayRadio;
	/**价格 数量数据*/
	EditText orderPriceEdit;
	EditText orderAmountEdit;
	/**竞价按钮*/
	private Button competitorButton;
	/**最大可开*/
	private TextView bigOpenText;
	/**数量、价格调节按钮*/
	private Button priceMinusButton;
	private Button priceAddButton;
	private Button amountMinusButton;
	private Button amountAddButton;

	/**买入价格下单按钮*/
	TradeOrderButton buyPriceButton;
	/**卖出价格下单*/
	TradeOrderButton sellPriceButton;
	/**交易管理器*/
	TradeManager entrustController;
	/**上下文*/
	Context context;

	/**
	 * Inflates the layout into this page and binds every widget. It seeds the price field with the
	 * opposite-price placeholder and the quantity field with the configured default. If a current
	 * quote is cached, it loads that quote before the listeners are attached.
	 */
	public TradeOrderPage(Context context) {
		super(context);
		this.context = context;
		// oppositePrice is static, so every page instance compares against the string set by the
		// latest constructor. It must be set before the price field is filled, because fillQuote,
		// isValidPrice and submitOrder all test the field text against it.
		oppositePrice = getResources().getText(R.string.oppoPrice).toString();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.page_trade_order, this);
		// 订单合约名
		orderName = (TextView) view.findViewById(R.id.tv_order_name);
		// 搜索按钮
		searchButton = (ImageView) view.findViewById(R.id.ib_trade_search);
		// 品种最新价
		newPrice = (TextView) view.findViewById(R.id.tv_new_price);
		// 最新价涨跌额、涨跌幅
		changeValue = (TextView) view.findViewById(R.id.tv_change_value);
		// 持仓量
		holdAmount = (TextView) view.findViewById(R.id.tv_hold_amount);
		// 持仓差
		amountDiff = (TextView) view.findViewById(R.id.tv_amount_diff);
		// 买卖价、买卖量
		sellPrice = (TextView) view.findViewById(R.id.tv_sell_price);
		sellVolume = (TextView) view.findViewById(R.id.tv_sell_vol);
		buyPrice = (TextView) view.findViewById(R.id.tv_buy_price);
		buyVolume = (TextView) view.findViewById(R.id.tv_buy_vol);
		openStoreRadio = (RadioButton) view.findViewById(R.id.rb_open_store);
		closeStoreRadio = (RadioButton) view.findViewById(R.id.rb_close_store);
		closeTodayRadio = (RadioButton) view.findViewById(R.id.rb_close_today);
		// 价格、数量输入框及竞价按钮
		orderPriceEdit = (EditText) view.findViewById(R.id.et_order_price);
		orderAmountEdit = (EditText) view.findViewById(R.id.et_order_amount);
		competitorButton = (Button) view.findViewById(R.id.btn_competitor);
		// 最大可开
		bigOpenText = (TextView) view.findViewById(R.id.tv_big_open);
		// 价格、数量调节按钮
		priceMinusButton = (Button) view.findViewById(R.id.btn_price_minus);
		priceAddButton = (Button) view.findViewById(R.id.btn_price_add);
		amountMinusButton = (Button) view.findViewById(R.id.btn_amount_minus);
		amountAddButton = (Button) view.findViewById(R.id.btn_amount_add);
		// 委托类型
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new TradeOrderTypeChangeListener(this));
		// 下单按钮
		buyPriceButton = (TradeOrderButton) view
				.findViewById(R.id.orderbtnBuyPrice);
		sellPriceButton = (TradeOrderButton) view
				.findViewById(R.id.orderbtnSellPrice);

		// The buy button gets order type 0 and the sell button 1, the same 0/1 split that
		// submitOrder uses for direction when it picks which button's price to send.
		buyPriceButton.resetPrice();
		sellPriceButton.resetPrice();
		buyPriceButton.setOrderType(0);
		sellPriceButton.setOrderType(1);

		entrustController = TradeManager.getInstance();
		// 设置默认值
		orderPriceEdit.setText(oppositePrice);
		// Concatenating with an empty string turns the configured default quantity into field
		// text.
		orderAmountEdit.setText(TradeConfig.create(this.context).entrustNumber + "");

		// 如果已有当前行情
		FuturesQuote currentQuote = TempMarketCache.getInstance().getCurrent();
		// queryPending is cleared after loading, so isReady will not ask for the openable amount
		// until a 34818 refresh sets the flag again.
		if (currentQuote != null) {
			// 刷新页面合约高亮等
			resetPage(currentQuote);
			// 查询可开
			entrustController.showMessage(contractCode, 303);
			queryPending = false;
		}
		// Each listener receives this page, so it can reach the package-visible fields and the
		// static helpers such as submitOrder and confirmEntrust.
		orderPriceEdit.setOnClickListener(new PriceFieldFocusListener(this));
		orderPriceEdit.addTextChangedListener(new PriceTextWatcher(this));
		priceMinusButton.setOnClickListener(new PriceAdjustDownListener(this));
		priceAddButton.setOnClickListener(new PriceAdjustUpListener(this));
		amountMinusButton.setOnClickListener(new QuantityDecreaseListener(this));
		amountAddButton.setOnClickListener(new QuantityIncreaseListener(this));
		competitorButton.setOnClickListener(new PriceResetListener(this));
		searchButton.setOnClickListener(new OpenSearchListener(this));

		buyPriceButton.setOnClickListener(new BuyButtonClickListener(this));
		sellPriceButton.setOnClickListener(new SellButtonClickListener(this));
	}

	/**
	 * The first argument is the reference price and the second the shown value. A higher value
	 * turns the text red, a lower one green, and an equal one white. Example: reference 3500 and
	 * value 3520 give red. A zero reference leaves the colour unchanged, and a text of "-" is
	 * always forced to white.
	 */
	private void setColorByCompare(TextView textView, Float Float, Float Float2) {
		if (Float != 0) {
			if (Float < Float2) {
				textView.setTextColor(getResources().getColor(R.color.red));
			} else if (Float > Float2) {
				textView.setTextColor(getResources().getColor(R.color.green));
			} else {
				textView.setTextColor(getResources().getColor(R.color.white));
			}
		}
		if (textView.getText().toString().equals("-")) {
			textView.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**复位界面*/
	private void resetPage(FuturesQuote quote) {

		// The quote is converted and handed to the controller before contractCode is read back.
		// updateUnitPrice depends on contractCode being current, so the order of these steps
		// matters.
		AppLog.debug("trace-entrust", "委托页面重置数据");
		//获取交易页面行情
		QuoteData rawQuote = AppSession.getInstance().toQuoteData(quote);
		//组织请求数据
		entrustController.addOrder(rawQuote);
		//表明行情已改变
		entrustController.reloadOrderRows();

		contractCode = rawQuote.code;
		// the symbol shown: a condition order's prices take its market's digits
		AppSession.getInstance().currentCommodity = quote;
		updateUnitPrice(contractCode);
		AppLog.debug("trace-entrust", "+++++++lastClose=" + rawQuote.lastClose);
		fillQuote(rawQuote);
	}

	private TextView amountDiff;
	/**填充行情*/
	private void fillQuote(QuoteData quote) {
		if (quote == null) {
			return;
		}
		String newPriceStr = quote.newPrice;
		String closePriceStr = quote.lastClose;
		String buyPriceStr = quote.buyPrice;
		String buyVolStr = quote.buyVolume;
		String sellPriceStr = quote.sellPrice;
		String sellVolStr = quote.sellVolume;
		String changeAmountStr = quote.changeAmount;
		String changePercentStr = quote.changePercent;
		String commodityCode = quote.commodityCode;
		String commodityExchange = quote.exchangeCode;
		Commodity[] securityCodes = SelectionCache.getInstance().toStockArray();
		int len;
		// The index is reset on every call and stays -1 when the list is null, empty or holds no
		// entry with the same code and exchange.
		selectedIndex = -1;
		// 在合约列表中查找合约，以便合约高亮
		if (securityCodes != null && (len = securityCodes.length) > 0) {
			for (int i = 0; i < len; i++) {
				Commodity security = securityCodes[i];
				String _code = String.valueOf(security.code);
				String _exchg = ArrayUtil.bytesToString(security.exchange);
				if (_code.equals(commodityCode)
						&& _exchg.equals(commodityExchange)) {
					// 找到了，记下合约索引，跳出循环
					selectedIndex = i;
					break;
				}
			}
		}
		// 显示订单名称;当订单名为空时，显示"-"
		String orderNameStr = quote.name;
		orderName.setText(orderNameStr.equals("") ? "-" : orderNameStr);

		// The field text is captured before any reset. The same value decides at the end whether
		// the order buttons take new prices.
		String strPrice = orderPriceEdit.getEditableText().toString();
		boolean bPriceFieldDefalutPrompt = strPrice.equals(oppositePrice);
		boolean bPricECdittextIsFocus = orderPriceEdit.isFocused();
		// 当价格输入框显示对手价字样，同时并没有获取Focus时，重新显示对手价字样
		if (bPriceFieldDefalutPrompt && !bPricECdittextIsFocus) {
			orderPriceEdit.setText(oppositePrice);
		}

		// Each price falls back to 0 when parsing fails. Float.parseFloat throws on null as well
		// as on bad text, and both are caught. The display then treats 0 as "no price" and shows
		// "-".
		float closePrice = 0;
		float newPrice = 0;
		float buyPrice = 0;
		float sellPrice = 0;
		try {
			closePrice = Float.parseFloat(closePriceStr);
		} catch (Exception e) {
		}
		try {
			newPrice = Float.parseFloat(newPriceStr);
		} catch (Exception e) {
		}
		try {
			buyPrice = Float.parseFloat(buyPriceStr);
		} catch (Exception e) {
		}
		try {
			sellPrice = Float.parseFloat(sellPriceStr);
		} catch (Exception e) {
		}

		// 最新价
		this.newPrice.setText(newPrice == 0 ? "-" : newPriceStr);
		setColorByCompare(this.newPrice, closePrice, newPrice);

		// ---------------------买入区---------------------
		// 买档买价
		this.buyPrice.setText(buyPrice == 0 ? "-" : buyPriceStr);
		setColorByCompare(this.buyPrice, closePrice, buyPrice);

		this.buyVolume.setText(buyVolStr.equals("") ? "-" : buyVolStr);
		this.buyVolume.setTextColor(-7);
		// ---------------------卖出区---------------------
		this.sellPrice.setText(sellPrice == 0 ? "-" : sellPriceStr);
		setColorByCompare(this.sellPrice, closePrice, sellPrice);
		sellVolume.setText(sellVolStr.equals("") ? "-" : sellVolStr);
		sellVolume.setTextColor(-7);
		// The change amount becomes "-" when it is empty or when there is no latest price.
		changeAmountStr = changeAmountStr.equals("") ? "-"
				: newPrice == 0 ? "-" : changeAmountStr;
		float changeAmountFloat = 0;
		try {
			changeAmountFloat = Float.parseFloat(changeAmountStr);
		} catch (Exception e) {
		}

		// Empty percent text, and either form of a dash, becomes a single "-".
		changePercentStr = (changePercentStr.equals("-")
				|| changePercentStr.equals(" -") || changePercentStr
					.equals("")) ? "-" : changePercentStr;
		// A positive amount gets "+" on both parts, and a real amount gets a "%" suffix. Example:
		// amount "12" with percent "0.34" shows "+12[+0.34%]", and "-5" with "-0.14" shows
		// "-5[-0.14%]". When the amount is "-", the percent keeps no suffix, so "-[1.2]" is
		// possible.
		if (!changeAmountStr.equals("-")) {
			if (changeAmountFloat > 0) {
				changeAmountStr = "+" + changeAmountStr;
				changePercentStr = "+" + changePercentStr + "%";
			} else {
				changePercentStr += "%";
			}
		}
		changeValue.setText(changeAmountStr + "[" + changePercentStr + "]");
		// Uses the same colour rule as setColorByCompare against the previous close, but white
		// wins whenever the latest price is 0.
		if (closePrice != 0) {
			if (closePrice < newPrice) {
				changeValue
						.setTextColor(getResources().getColor(R.color.red));
			} else if (closePrice > newPrice) {
				changeValue.setTextColor(getResources().getColor(
						R.color.green));
			} else {
				changeValue.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
		if (newPrice == 0) {
			changeValue
					.setTextColor(getResources().getColor(R.color.white));
		}
		// -----------------持仓量-------------------
		holdAmount.setText(quote.holdAmount);
		amountDiff.setText(quote.amountDiff);
		// While the field shows the placeholder, the buy button shows the ask and the sell button
		// the bid. Example: bid 3500 and ask 3501 give buy 3501 and sell 3500.
		if (strPrice.equals(oppositePrice)) {
			buyPriceButton.setPrice(sellPrice == 0 ? "-" : sellPriceStr);
			sellPriceButton.setPrice(buyPrice == 0 ? "-" : buyPriceStr);
		}
	}

	/** 确认后提交委托 */
	static void confirmEntrust(TradeOrderPage page, String[] order) {
		page.submitEntrust(order);
	}

	/** 更新当前合约单位价格变化 * */
	private void updateUnitPrice(String contract) {
		unitPrice = AppSession.getInstance().getAdjustPrice(contract);
		TradeConfig config = TradeConfig.create(context);
		// 依据交易设置增加步长
		if (config.tradeModifyPrice == 1) {
			unitPrice = Float.parseFloat(config.entrustPrice);
		}
	}

	/** 提交委托，order依次为价格、数量、开平标志 */
	private void submitEntrust(String[] order) {
		TradeConfig config = new TradeConfig(context);
		// 校验通过，提交委托
		ActivityProxy.showMessageId(86);
		entrustController.submitEntrust(order[0], contractCode, order[1],
				String.valueOf(direction), order[2]);

		if (config.tradeSelection == 1) {
			AppSession.getInstance().refreshSession();
		}
	}

	/**
	 * Static so listeners outside this class can clear the close-position flag.
	 */
	static void resetCloseFlag(TradeOrderPage page) {
		page.closeFlag = false;
	}

	/**
	 * Asks the controller for the openable amount at the typed price. When the field is "0", empty
	 * or the placeholder, the shown sell price text is used if non-empty, otherwise the latest
	 * price text. That includes a "-" written by fillQuote, so validity then rests on
	 * isValidPrice.
	 */
	final boolean queryCanOpen() {
		String _priceStr = orderPriceEdit.getEditableText().toString();
		String _sellPrice = sellPrice.getText().toString();
		String _newPrice = newPrice.getText().toString();
		if (_priceStr.equals("0") || _priceStr.equals("")
				|| _priceStr.equals(oppositePrice)) {

			if (!_sellPrice.equals("")) {
				_priceStr = _sellPrice;
			} else {
				_priceStr = _newPrice;
			}
		}
		if (!isValidPrice(_priceStr)) {
			bigOpenText.setText("-");
			return false;
		}
		// The price check runs before the contract check, so an empty contract returns false
		// without touching the max-open text. The direction is 1 only while the sell button is
		// pressed.
		int dir = sellPriceButton.isPressed() ? 1 : 0;
		if (contractCode.equals("")) {
			return false;
		}
		entrustController.placeOrder(contractCode, _priceStr, dir);
		return true;
	}

	/**
	 * With no latest price shown ("-"), only a numeric price passes and the placeholder fails.
	 * Otherwise numeric, empty and placeholder text all pass. An empty price is then stopped by
	 * submitOrder's later non-empty check.
	 */
	final boolean isValidPrice(String _price) {
		boolean valid = ArrayUtil.isNumeric(_price, true);
		String newPriceStr = newPrice.getText().toString();
		if (newPriceStr.equals("-")) {
			return !_price.equals(oppositePrice) && valid;//_price不能是"对手价"
		}
		return valid || _price.equals("") || _price.equals(oppositePrice);
	}

	/** 校验表单，按设置弹出确认框或直接提交委托 */
	static void submitOrder(TradeOrderPage page) {
		if (page.contractCode != null && !page.contractCode.equals("")) {
			String[] order = { page.orderPriceEdit.getText().toString(),
					page.orderAmountEdit.getEditableText().toString(), "0" };
			if (page.openStoreRadio.isChecked()) {
				order[2] = "0";
			} else if (page.closeStoreRadio.isChecked()) {
				order[2] = "1";
			} else if (page.closeTodayRadio.isChecked()) {
				order[2] = "2";
			}
			// The controller's offsetFlag is written before validation, so it changes even when a
			// later check rejects the order.
			page.entrustController.offsetFlag = Integer.valueOf(order[2]);
			// The placeholder is replaced by the button price on the side given by direction: buy
			// when 0, sell otherwise.
			if (order[0].equals(oppositePrice)) {
				if (page.direction == 0) {
					order[0] = page.buyPriceButton.getPrice();
				} else {
					order[0] = page.sellPriceButton.getPrice();
				}
			}
			String wrongPriceHint = page.getResources()
					.getText(R.string.hint_no_or_wrong_price).toString();
			// Checks run in order: price validity, non-empty non-zero price, non-empty non-zero
			// amount, numeric amount, price format. Only then does the order go to the confirm
			// dialog (tradeOk == 1) or straight to submission.
			if (!page.isValidPrice(order[0])) {
				ActivityProxy.showToast(wrongPriceHint);
			} else if (!order[0].equals("0") && !"".equals(order[0])) {
				if (!order[1].equals("") && !order[1].equals("0")) {
					if (!ArrayUtil.isNumeric(order[1], false)) {
						ActivityProxy.showToast(page.getResources()
								.getText(R.string.hint_error_order_amount).toString());
					} else if (!ArrayUtil.isPriceFormat(order[0])) {
						ActivityProxy.showToast(page.getResources()
								.getText(R.string.hint_error_order_price).toString());
					} else if (new TradeConfig(page.context).tradeOk == 1) {
						// The confirm text lists contract name and code, side, offset, quantity
						// and price. The order array goes to the positive button's listener
						// unchanged.
						StringBuffer buffer = new StringBuffer().append("合约:")
								.append(page.orderName.getText().toString())
								.append("[").append(page.contractCode).append("]")
								.append("\n");
						String side = page.direction == 0 ? "买入" : "卖出";
						String offset = "";
						if (order[2].equals("0")) {
							offset = "开仓";
						} else if (order[2].equals("1")) {
							offset = "平仓";
						} else if (order[2].equals("2")) {
							offset = "平今";
						}
						String message = buffer.append("方向:").append(side)
								.append("  ").append(offset).append("\n")
								.append("数量:").append(order[1]).append("\n")
								.append("价格:").append(order[0]).append("\n")
								.append("是否确认下单？").toString();
						new DialogBuilder(page.context).setTitle("委托确认")
								.setMessage(message)
								.setPositiveButton("确定", new OrderConfirmListener(page, order))
								.setPositiveTextColor(page.context.getResources()
										.getColorStateList(R.color.title_clickable_text_color))
								.setNegativeButton("取消", new OrderCancelListener(page))
								.show();
					} else {
						page.submitEntrust(order);
					}
				} else {
					ActivityProxy.showToast(page.getResources()
							.getText(R.string.hint_order_amount_empty).toString());
				}
			} else {
				ActivityProxy.showToast(page.getResources()
						.getText(R.string.hint_price_null).toString());
			}
		} else {
			// An empty or null contract code blocks trading, and the toast names the contract
			// shown.
			ActivityProxy.showToast(page.orderName.getText().toString()
					+ "不能进行交易！");
		}
	}

	public final void setPageType(int pageType2) {
		pageType = pageType2;
	}

	@Override
	public final void onEvent(int messageType, Object object) {
		QuoteData quote;
		switch (messageType) {
		// 委托页更新
		case 34818:
			quote = entrustController.getOrderHolder();
			if (quote != null) {
				AppLog.debug("trace-entrust",
						"----lastClose=" + quote.lastClose);
			}
			fillQuote(entrustController.getOrderHolder());
			queryPending = true;
			break;
		// 委托置为平仓
		case 6500:
			try {
				orderPriceEdit.setText(oppositePrice);
				OrderRequest order = (OrderRequest) object;
				AppLog.debug(logTag, order.toString());
				if (order.direction.equals("B")) {
					sellPriceButton.setPressed(true);
					if (!sellPriceButton.isEnabled()) {
						sellPriceButton.setEnabled(true);
					}
					buyPriceButton.setEnabled(false);
				} else {
					buyPriceButton.setPressed(true);
					if (!buyPriceButton.isEnabled()) {
						buyPriceButton.setEnabled(true);
					}
					sellPriceButton.setEnabled(false);
				}
				closeFlag = true;
				AppSession.getInstance().setCommodity(null);

				entrustController.prepareCloseOrder(order.toArray());
				queryPending = false;
			} catch (Exception e) {
				AppLog.error(logTag, "设置平仓数据失败。", e);
			}
			break;
		// 委托页搜索
		case 1666:
			Bundle b = (Bundle) object;
			boolean isSelfSelect = b.getBoolean("isSelfSelected");
			int index = b.getInt("index");
			// 在证券列表上点击时
			if (index != -1) {
				AppSession.getInstance().setCommodity(null);

				FuturesQuote clone = new FuturesQuote();
				if (isSelfSelect) {
					clone.copyFrom((SelectionCache.getInstance().getCopyAt(index)));
				} else {
					clone.copyFrom(AppSession.getInstance().quotes[index]);
				}
				resetPage(clone);
				entrustController.showMessage(contractCode, 302);
				queryPending = false;
				orderPriceEdit.setText(oppositePrice);
				orderAmountEdit.setText("1");
				openStoreRadio.setChecked(true);
				buyPriceButton.setEnabled(true);
				sellPriceButton.setEnabled(true);
				if (contractCode.equals("")) {
					bigOpenText.setText("-");
				}
			}
			break;
		// 行情推送（交易界面显示时）：委托合约的行情随之更新
		case 503:
			if (object instanceof FuturesQuote[]) {
				FuturesQuote[] pushed = (FuturesQuote[]) object;
				for (int i = 0; i < pushed.length; i++) {
					// matched against the holder, not the shown contractCode: an asked quote (a holding's 平仓)
					// may already be in the holder, and an older push must not take its place
					if (ArrayUtil.toCode(pushed[i].getDetail().commodity.code).equals(entrustController.orderHolder.code)) {
						entrustController.orderHolder.copyFrom(AppSession.getInstance().toQuoteData(pushed[i]));
						fillQuote(entrustController.getOrderHolder());
					}
				}
			}
			break;
		// 查询可开响应
		case 310:
			if (object != null && (object instanceof ResponseMessage)) {
				ResponseMessage res = (ResponseMessage) object;
				if (!res.isFailed()) {
					EnableAmountDataset dataset = new EnableAmountDataset(res);
					String amount = dataset
							.getEnableAmount();
					bigOpenText.setText("".equals(amount.trim()) ? "-"
							: amount);
				} else {

					// 失败时重置最大可开
					bigOpenText.setText("-");
				}
			}
			break;
		// 查询可开请求
		case 1505:
		case 6505:
			isReady();
			break;
		// The contract code is re-read from the holder before the step and the query are
		// refreshed.
		case 300:
		case 302:
		case 303:

			contractCode = entrustController.getOrderHolder().code;
			updateUnitPrice(contractCode);
			isReady();
			break;
		case 6509:
			updateUnitPrice(contractCode);
			break;
		// Saves the form for the held contract. A real price is stored, and the placeholder is
		// stored as "". An empty field leaves the stored price as it was. focusButton is 2 when
		// buy is disabled, 1 when sell is disabled, and 0 otherwise.
		case 6507:
			String priceStr = orderPriceEdit.getText().toString();
			AppSettings client = TradeSettings.getInstance().getSocketClient();
			client.updateSettings.tradeCode = entrustController.orderHolder.code;
			client.updateSettings.orderHands = orderAmountEdit.getText()
					.toString();
			if (!(priceStr.equals("") || priceStr.equals(oppositePrice))) {
				client.updateSettings.orderPrice = priceStr;
			} else if (priceStr.equals(oppositePrice)) {
				client.updateSettings.orderPrice = "";
			}
			String directFlag = "0";
			if (openStoreRadio.isChecked()) {
				directFlag = "0";
			} else if (closeStoreRadio.isChecked()) {
				directFlag = "1";
			} else if (closeTodayRadio.isChecked()) {
				directFlag = "2";
			}
			if (!buyPriceButton.isEnabled()) {
				client.updateSettings.focusButton = 2;// 卖
			} else if (!sellPriceButton.isEnabled()) {
				client.updateSettings.focusButton = 1;// 买
			} else {
				client.updateSettings.focusButton = 0;// 未知
			}
			client.updateSettings.orderType = directFlag;
			client.updateSettings.save();
			break;
		// Restores a saved form only when the saved code matches the held contract. A saved form
		// for another contract has its focusButton cleared and saved, and an empty saved code
		// changes nothing. The local contractCode hides the field, so the field is not changed
		// here.
		case 6508:
			AppSettings socketClient = TradeSettings.getInstance()
					.getSocketClient();
			socketClient.updateSettings.load();
			String contractCode = socketClient.updateSettings.tradeCode;
			String tmpPrice = socketClient.updateSettings.orderPrice;
			String tmpQuantity = socketClient.updateSettings.orderHands;
			String tmpOffsettorFlag = socketClient.updateSettings.orderType;
			int tmpDirection = socketClient.updateSettings.focusButton;
			if (!contractCode.equals("")
					&& contractCode
					.equals(entrustController.orderHolder.code)) {
				if (tmpOffsettorFlag.equals("0")) {
					openStoreRadio.setChecked(true);
				} else if (tmpOffsettorFlag
						.equals("1")) {
					closeStoreRadio.setChecked(true);
				} else if (tmpOffsettorFlag
						.equals("2")) {
					closeTodayRadio.setChecked(true);
				}
				if (!tmpQuantity.equals("")) {
					orderAmountEdit.setText(tmpQuantity);
				}
				if (!tmpPrice.equals("")) {
					orderPriceEdit.setText(tmpPrice);
					// The cursor is placed after the restored price so typing continues at the
					// end.
					orderPriceEdit.setSelection(tmpPrice.length());// 重点：设置价格框光标位置
					buyPriceButton.setPrice(tmpPrice);
					sellPriceButton.setPrice(tmpPrice);
				}
				if (tmpDirection == 1) {
					buyPriceButton.setPressed(true);
					sellPriceButton.setEnabled(false);
				} else if (tmpDirection == 2) {
					sellPriceButton.setPressed(true);
					buyPriceButton.setEnabled(false);
				}
			} else if (!contractCode.equals("")
					&& !contractCode
					.equals(entrustController.orderHolder.code)) {
				socketClient.updateSettings.focusButton = 0;
				socketClient.updateSettings.save();
			}
			break;
		// Offset 2 selects close-today and anything else selects close. If that radio is already
		// checked, only closeFlag is cleared. Otherwise checking it goes through the group's
		// change listener set in the constructor.
		case 34824:
			AppLog.info(logTag, "平仓/搜索跳转后查询可开===="
					+ entrustController.offsetFlag);
			if (entrustController.offsetFlag == 2) {
				if (closeTodayRadio.isChecked()) {
					closeFlag = false;// 标志重置
				} else {
					closeTodayRadio.setChecked(true);
				}
			} else {
				if (closeStoreRadio.isChecked()) {
					closeFlag = false;
				} else{
					closeStoreRadio.setChecked(true);
				}
			}
			// The amount field is filled from the quantity kept on the controller.
			orderAmountEdit.setText(entrustController.lastQuantity);
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean isReady() {
		updateUnitPrice(contractCode);
		if (queryPending) {
			if (queryCanOpen()) {
				AppLog.info(logTag, "====查询可开====");
				ActivityProxy.showMessageId(86);
				return true;
			}
			AppSession.getInstance().resetSession();
		}
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = false;
		// 点击页面时隐藏键盘
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏键盘
			AndroidUtils.hideKeyboard(context);
			b = super.dispatchTouchEvent(ev);
		} else {
			b = super.dispatchTouchEvent(ev);
		}
		return b;
	}
}
