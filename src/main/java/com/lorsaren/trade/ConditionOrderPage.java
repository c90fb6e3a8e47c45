/*
 * Drives the condition-order form. The constructor binds the views, fills in defaults (amount 1,
 * buy, open, market-price text) and shows the contract held in TradeManager's orderHolder. Tapping
 * submit runs a chain of checks on the trigger price, order price and amount, then builds an
 * eight-entry string array and passes it to the positive button of a confirmation dialog. The
 * preset button toggles conditionType between 0 and 1, which decides both the trigger check and
 * params[6]. onEvent handles responses by message type, and addPriceAlert reads pendingParams and
 * then clears it.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.PriceAlertRequest;
import com.quarinex.data.QuoteSettings;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.lorsaren.fragment.FragmentEventListener;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.trade.dataset.EnableAmountDataset;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;
import app.crypto.ArrayUtil;
import app.crypto.PushHelper;
import app.log.Logger2;

public final class ConditionOrderPage
  implements android.view.View.OnClickListener, FragmentEventListener
{
  /**
   * Read only in isDecimalValid, for the current commodity's price precision.
   */
  private final AppSession tradeManager = AppSession.getInstance();
  /**
   * Its orderHolder supplies the contract code, name and prices that this page shows and submits.
   */
  TradeManager accountManager = TradeManager.getInstance();

  /* the button for switching condition trigger type */
  private Button pricePresetButton;
  private Button opponentPriceButton;

  /**
   * Alert inputs read by index in addPriceAlert: market, code, direction ("1" means an upper
   * bound) and threshold. addPriceAlert sets it back to null every time it runs.
   */
  String pendingParams[];

  private TextView commodityText;
  private TextView newPriceText;
  private TextView validOpenText;

  private EditText conditionPriceEdit;
  EditText orderPriceEdit;
  private EditText orderAmountEdit;
  private CheckBox warnSwitch;

  private RadioButton buyRadio;
  private RadioButton sellRadio;
  private RadioButton openRadio;
  private RadioButton closeStoreRadio;
  private RadioButton closeTodayRadio;

  /**
   * Either 0 or 1, and also an index into priceIcons. 0 triggers when the price is >= the
   * condition price and 1 when it is <=, as params[6] and the confirmation text show.
   */
  private int conditionType;
  /**
   * Button backgrounds in the same order as conditionType, so priceIcons[conditionType] always
   * matches the current comparison.
   */
  private final int[] priceIcons = new int[] {R.drawable.icon_greater_equal, R.drawable.icon_less_equal};

  final Context context;

  public ConditionOrderPage(final Context context, final View rootView) {
    conditionType = 0;

    this.context = context;

    pricePresetButton = (Button) rootView.findViewById(R.id.btnOrderPriceSpe);
    opponentPriceButton = (Button) rootView.findViewById(R.id.btnOpponPrice);

    commodityText = (TextView) rootView.findViewById(R.id.tvOrderComm);
    newPriceText = (TextView) rootView.findViewById(R.id.tvOrderNewPrice);
    validOpenText = (TextView) rootView.findViewById(R.id.tvValidOpen);

    conditionPriceEdit = (EditText) rootView.findViewById(R.id.etConditionPrice);
    orderPriceEdit = (EditText) rootView.findViewById(R.id.etOrderPrice);
    orderAmountEdit = (EditText) rootView.findViewById(R.id.etOrderAmount);
    warnSwitch = (CheckBox) rootView.findViewById(R.id.cbCondWarnSwitch);

    buyRadio = (RadioButton) rootView.findViewById(R.id.rbOrderBuy);
    sellRadio = (RadioButton) rootView.findViewById(R.id.rbOrderSell);
    openRadio = (RadioButton) rootView.findViewById(R.id.rbOrderOpen);
    closeStoreRadio = (RadioButton) rootView.findViewById(R.id.rbOrderCloseStore);
    closeTodayRadio = (RadioButton) rootView.findViewById(R.id.rbOrderCloseToday);

    pricePresetButton.setOnClickListener(this);
    opponentPriceButton.setOnClickListener(this);
    final Button submitButton = (Button) rootView.findViewById(R.id.submit_id);
    submitButton.setOnClickListener(this);
    orderPriceEdit.setOnFocusChangeListener(new TradeFocusClearListener(this));

    warnSwitch.setOnCheckedChangeListener(new ToggleFlagListener(this));

    conditionPriceEdit.setText("");
    orderAmountEdit.setText("1");

    // Only config.addWarnMsg is read from this, to preset the alert switch.
    final TradeConfig config = TradeConfig.create(context);

    final String force_price = context.getResources().getString(R.string.curMarketPrice);

    orderPriceEdit.setText(force_price);

    buyRadio.setChecked(true);
    sellRadio.setChecked(false);

    openRadio.setChecked(true);
    closeStoreRadio.setChecked(false);
    closeTodayRadio.setChecked(false);

    orderAmountEdit.setText("1");

    warnSwitch.setChecked(config.addWarnMsg);
    showCommodity();
    resetOrderPrice();
  }

  /**
   * Shows the order page's contract and latest price (orderHolder), as the form opens and each time
   * it is shown: a symbol picked on the order page later is the one a condition order takes.
   */
  private void showCommodity() {
    String commodityName;
    String latestPrice;
    String referencePrice;

    commodityName = accountManager.orderHolder.name;
    // The name must not be null. An empty name is shown as "-".
    commodityText.setText(commodityName.equals("") ? "-" : commodityName);

    latestPrice = accountManager.orderHolder.newPrice;
    referencePrice = accountManager.orderHolder.lastClose;
    // An empty or "0" latest price becomes "-". That text then fails to parse and is compared as
    // 0.
    if (latestPrice.equals("") || latestPrice.equals("0")) {
      latestPrice = "-";
    }

    final TextView priceTxView = newPriceText;

    // Unparsable prices count as 0. The comparison picks one colour when the latest price is above
    // the reference, another when it is below, and a third when they are equal; for example,
    // reference 3500 and latest 3512 take the first colour.
    float fhis, fnew;
    try {
      fhis = Float.parseFloat(referencePrice);
    } catch (Exception e) {
      fhis = 0;
    }
    try {
      fnew = Float.parseFloat(latestPrice);
    } catch (Exception e) {
      fnew = 0;
    }
    priceTxView.setText(latestPrice);
    if (fhis < fnew) {
      priceTxView.setTextColor(0xfffc3c2c);
    } else if (fhis > fnew) {
      priceTxView.setTextColor(0xff00b049);
    } else {
      priceTxView.setTextColor(0xfffffff9);
    }
    // A missing price always ends in the neutral colour, even when a parsed reference above 0 made
    // fhis > fnew.
    if (latestPrice.equals("-")) {
      priceTxView.setTextColor(0xfffffff9);
    }
  }

  /**
   * Puts the market-price text back into the order price field, moves the cursor to its end and
   * drops focus. Used at construction and by the opponent-price button.
   */
  private void resetOrderPrice() {
    final String force_price = context.getResources().getString(R.string.curMarketPrice);
    orderPriceEdit.setText(force_price);
    orderPriceEdit.setSelection(force_price.length());
    orderPriceEdit.clearFocus();
  }

  @Override
  public final void onEvent(final int messageType, final Object object) {
    // Every payload is cast to ResponseMessage before the switch, so a payload of another type
    // throws even for message types that are otherwise ignored.
    final ResponseMessage base = (ResponseMessage) object;
    switch (messageType) {
      case 310:
        final EnableAmountDataset dataset = new EnableAmountDataset(base);
        final String __enableAmount = dataset.getEnableAmount();
        // Available open amount. Empty or "0" is shown as "-".
        validOpenText.setText("".equals(__enableAmount) || "0".equals(__enableAmount) ? "-" : __enableAmount);
        break;
      case 701:
        ActivityProxy.showMessageId(1113);
        ActivityProxy.showDialog("添加条件单成功！", 6501);
        break;
      default:
        break;
    }
  }

  /*
   * checks that the number of decimals does not exceed the current commodity's precision
   */
  private boolean isDecimalValid(final String string) {
    // Counts the digits after the first dot and compares them with the precision. "3512.25" gives
    // 7 - (1 + 4) = 2, which passes when the precision is at least 2. With no current commodity
    // the precision is 0, so any decimal fails, while text without a dot, including empty text,
    // always passes.
    int inputScale = 0;
    if (string.contains(".")) {
      inputScale = string.length() - (1 + string.indexOf("."));
    }
    final int decimalScale = tradeManager.currentCommodity != null ? tradeManager.currentCommodity.getDetail().precision : 0;
    return inputScale <= decimalScale;
  }

  /**
   * Shows the holder's contract again, then uses the holder's order price, or the latest price
   * when that is "0" or empty. Returns true only when the price is numeric and the order was placed.
   */
  public boolean submitCondition() {
    boolean result = false;
    showCommodity();
    final String commodityCode = accountManager.orderHolder.code;
    String priceText = accountManager.orderHolder.orderPrice;
    // Falls back to newPrice when the holder has no order price. For example, orderPrice "0" with
    // newPrice "3512" sends 3512.
    if (priceText.equals("0") || priceText.equals("")) {
      priceText = accountManager.orderHolder.newPrice;
    }

    // A non-numeric price blanks the available-open text instead of placing an order.
    if (!ArrayUtil.isNumeric(priceText, true)) {
      validOpenText.setText("-");
    } else {
      result = true;
      accountManager.placeOrder(commodityCode, priceText, 0);
    }

    return result;
  }

  /**
   * Sends an alert only when the warn switch is on. Any exception, such as a null pendingParams or
   * an unparsable threshold, ends the method with nothing sent, and the finally block clears the
   * field in every case, including the early return.
   */
  public void addPriceAlert() {
    try {
      final String[] pendingParams = this.pendingParams;
      if (warnSwitch.isChecked()) {
        final PriceAlertRequest request = new PriceAlertRequest();
        request.market = (short) ArrayUtil.toShort(pendingParams[0]);

        // The contract code is sent as UTF-8 bytes.
        request.code = pendingParams[1].getBytes("UTF-8");

        final String direction = pendingParams[2];
        final String thresholdStr = pendingParams[3];

        if (thresholdStr.equals("")) {
          ActivityProxy.showToast("价格输入错误，无法添加预警消息！");
          return;
        }

        // With direction "1", upper is 1, so triggerType is 1, upperPrice is the threshold and
        // lowerPrice is 0. Any other direction gives triggerType 2 with only lowerPrice set.
        final float upper = "1".equals(direction) ? 1 : 0;
        request.triggerType = upper != 0 ? 1 : 2;
        request.upperPrice = upper != 0 ? Float.parseFloat(thresholdStr) : 0;
        request.lowerPrice = upper == 0 ? Float.parseFloat(thresholdStr) : 0;

        // Only the price bounds are used. The hand, volume, position and amount limits are all
        // sent as 0.
        request.handUpper = 0;
        request.volumeUpper = 0;
        request.positionUpper = 0;
        request.amountUpper = 0;

        // The alert is stamped with the quote server's time.
        request.time = QuoteSettings.serverTime;
        request.flags = 15;

        Logger2.errorLogger.info2(
            ("预警>>[市场=" + request.market + ", ") + ("代码=" + ArrayUtil.bytesToString(request.code) + ", ") + ("价格上限=" + request.upperPrice + ", ")
                + ("价格下限=" + request.lowerPrice + ", ") + ("现手上限=" + request.handUpper + ", ")
                + ("成交量上限=" + request.volumeUpper + ", ") + ("持仓上限=" + request.positionUpper + ", ")
                + ("成交额上限=" + request.amountUpper + "]"));

        final AppSession manager = AppSession.getInstance();
        manager.sendPriceAlert(request);
      }
    } catch (Exception e) {
    } finally {
      pendingParams = null;
    }
  }

  /**
   * Dispatches the page's three buttons: toggling the comparison, resetting the order price to
   * market, and validating then confirming a submission.
   */
  @Override
  public void onClick(final View sourceView) {
    switch (sourceView.getId()) {
      case R.id.btnOrderPriceSpe: {
        // Steps 0 to 1 and back to 0, and swaps the icon so the button shows the comparison now in
        // force.
        ++conditionType;
        if (conditionType >= priceIcons.length) {
          conditionType = 0;
        }
        pricePresetButton.setBackgroundResource(priceIcons[conditionType]);
      }
        break;
      case R.id.btnOpponPrice: {
        resetOrderPrice();
      }
        break;
      case R.id.submit_id: {
        final TradeManager manager = TradeManager.getInstance();
        // The submit checks run in order and each failure stops at break with its own message, so
        // the confirmation dialog appears only when every check passes.
        if (!manager.hasConditionFunc()) {
          PushHelper.showConditionDisabledHint(context);
          break;
        }

        // A null holder or an empty code means no contract has been chosen yet.
        if (accountManager.orderHolder == null || accountManager.orderHolder.code.equals("")) {
          ActivityProxy.showToast("请选择商品后再添加条件单！");
          break;
        }
        final String triggerPriceStr = conditionPriceEdit.getText().toString();
        final String amountStr = orderAmountEdit.getText().toString();
        final String priceStr = orderPriceEdit.getText().toString();

        final String force_price = context.getResources().getString(R.string.curMarketPrice);
        // Both values are parsed to 4 decimals. The current price comes from the text that
        // showCommodity displayed.
        final double curPrice = ArrayUtil.parseScaled(newPriceText.getText().toString(), 4);
        final double triggerPrice = ArrayUtil.parseScaled(triggerPriceStr, 4);
        final boolean isTriggerPriceNumeric = ArrayUtil.isNumeric(triggerPriceStr, true);
        final boolean isPriceNumeric = ArrayUtil.isNumeric(priceStr, true);

        if (triggerPriceStr.equals("") || isTriggerPriceNumeric != true) {
          ActivityProxy.showToast("当前没有价格或输入错误！");
          break;
        }

        if (isDecimalValid(triggerPriceStr) != true) {
          ActivityProxy.showToast("当前没有价格或输入错误！");
          break;
        }

        // Rejects a trigger that is already met. With type 0 (>=), a latest price of 3512 and a
        // trigger of 3500 count as met, so the user must set a new price; focus returns to the
        // condition field with the cursor at its end.
        if ((conditionType == 0 && curPrice >= triggerPrice) || (conditionType == 1 && curPrice <= triggerPrice)) {
          conditionPriceEdit.requestFocus();
          conditionPriceEdit.setSelection(conditionPriceEdit.getText().toString().length());
          DialogHelper.showMessageDialog(context, "系统提示", "当前价格已达到触发条件，请重新设置条件价格！");
          break;
        }

        // Empty text or the market-price text skips the numeric check, and the order is then
        // treated as a market order below.
        if (!"".equals(priceStr) && !force_price.equals(priceStr)) {
          if (isPriceNumeric != true) {
            ActivityProxy.showToast("当前没有价格或输入错误！");
            break;
          }
        }

        if (isDecimalValid(priceStr) != true) {
          ActivityProxy.showToast("当前没有价格或输入错误！");
          break;
        }

        // The amount must be non-empty, not "0", and pass isNumeric with the false flag.
        if (amountStr.equals("") || amountStr.equals("0")) {
          ActivityProxy.showToast("成交量不能为空或为0，请重新输入！");
          break;
        }

        if (ArrayUtil.isNumeric(amountStr, false) != true) {
          ActivityProxy.showToast("输入数量不合法，请重新输入！");
          break;
        }

        // params layout: 0 code; 1 price mode ("1" market, "0" limit); 2 limit price or empty; 3
        // amount; 4 B or S; 5 offset ("0" open, "1" close, "2" close today); 6 "1" for >= or "0"
        // for <=; 7 trigger price.
        final String params[] = new String[8];
        params[0] = accountManager.orderHolder.code;
        String orderPriceString = priceStr;
        // The literal "市价" is turned into empty, which selects market mode with params[1] "1" and
        // an empty params[2].
        if (orderPriceString.equals("市价")) {
          orderPriceString = "";
        }
        if (orderPriceString.equals("")) {
          params[1] = "1";
          params[2] = "";
        } else {
          params[1] = "0";
          params[2] = orderPriceString;
        }
        params[3] = orderAmountEdit.getText().toString();
        if (buyRadio.isChecked()) {
          params[4] = "B";
        } else if (sellRadio.isChecked()) {
          params[4] = "S";
        }

        if (openRadio.isChecked()) {
          params[5] = "0";
        } else if (closeStoreRadio.isChecked()) {
          params[5] = "1";
        } else if (closeTodayRadio.isChecked()) {
          params[5] = "2";
        }

        if (conditionType == 0) {
          params[6] = "1";
        } else {
          params[6] = "0";
        }
        params[7] = conditionPriceEdit.getText().toString();

        // The summary is built from params, so the dialog shows the same values that the positive
        // button receives.
        final StringBuffer sb = new StringBuffer();
        sb.append("合约：").append(commodityText.getText().toString()).append("[").append(params[0]).append("]")
            .append("\n");
        sb.append("条件：").append("当价格").append(params[6].equals("1") ? ">=" : "<=").append(params[7]).append("\n");
        sb.append("方向：").append(params[4].equals("B") ? "买入" : "卖出").append("  ")
            .append(params[5].equals("2") ? "平今" : params[5].equals("1") ? "平仓" : "开仓").append("\n");
        sb.append("数量：").append(params[3]).append("\n");
        sb.append("价格：").append(params[2].equals("") ? "市价" : params[2]).append("\n");
        sb.append("是否确认下单？");

        // Confirming hands params to SaveSelectionDialogListener and cancelling goes to
        // ShowMessageDialogListener. The dialog is not cancelable, so one of the two buttons must
        // be pressed.
        new DialogBuilder(context).setTitle("条件单确认").setMessage(sb.toString())
            .setPositiveButton("确定", new SaveSelectionDialogListener(this, params))
            .setPositiveTextColor(context.getResources().getColorStateList(R.color.title_clickable_text_color))
            .setNegativeButton("取消", new ShowMessageDialogListener(this)).setNotCancelable().show();
      }
      break;
    }
  }

};
