/*
 * Fills a stock quote table with price, volume and five-level order book fields. The constructor
 * looks up every TextView in the given layout and marks the panel as type 0, with stockHeadLayout
 * as its head. bind forwards the quote to any dataListener, then formats each field against the
 * previous close, mostly passing the text through applyColor before setting it. Missing or zero
 * values are shown as " -" or "-", and the short argument is the integer divisor applied to raw
 * volumes before they are displayed.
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
 * Holds the stock table's views; each bind rewrites all of them from a single quote.
 */
public final class StockTaxisPanel extends BaseQuoteHolder
{
  private TextView amount=null;
  private TextView averagePrice=null;
  private TextView buyPrice1=null;
  private TextView buyPrice2=null;
  private TextView buyPrice3=null;
  private TextView buyPrice4=null;
  private TextView buyPrice5=null;
  private TextView buyVolume1=null;
  private TextView buyVolume2=null;
  private TextView buyVolume3=null;
  private TextView buyVolume4=null;
  private TextView buyVolume5=null;
  private TextView highPrice=null;
  private TextView innerTray=null;
  private TextView lowPrice=null;
  private TextView nowHand=null;
  private TextView openPrice=null;
  private TextView outerTray=null;
  private TextView sellPrice1=null;
  private TextView sellPrice2=null;
  private TextView sellPrice3=null;
  private TextView sellPrice4=null;
  private TextView sellPrice5=null;
  private TextView sellVolume1=null;
  private TextView sellVolume2=null;
  private TextView sellVolume3=null;
  private TextView sellVolume4=null;
  private TextView sellVolume5=null;
  private TextView totalHand=null;
  private TextView yesterdayClose=null;

  /**
   * Every view must exist in paramView, because bind uses each field without a null check.
   */
  public StockTaxisPanel(View paramView, Activity paramActivity)
  {
    super(paramView,paramActivity);
    this.averagePrice = ((TextView)paramView.findViewById(R.id.tvAveragerPrice));
    this.totalHand = ((TextView)paramView.findViewById(R.id.tvTotalHand));
    this.nowHand = ((TextView)paramView.findViewById(R.id.tvNowHand));
    this.amount = ((TextView)paramView.findViewById(R.id.tvAmount));
    this.outerTray = ((TextView)paramView.findViewById(R.id.tvOuterTray));
    // Buy and sell views are looked up in pairs: tvBuy01 to tvBuy05 hold the prices and tvBuy012
    // to tvBuy052 the matching volumes, and the sell side follows the same pattern.
    this.buyPrice1 = ((TextView)paramView.findViewById(R.id.tvBuy01));
    this.buyPrice2 = ((TextView)paramView.findViewById(R.id.tvBuy02));
    this.buyPrice3 = ((TextView)paramView.findViewById(R.id.tvBuy03));
    this.buyPrice4 = ((TextView)paramView.findViewById(R.id.tvBuy04));
    this.buyPrice5 = ((TextView)paramView.findViewById(R.id.tvBuy05));
    this.buyVolume1 = ((TextView)paramView.findViewById(R.id.tvBuy012));
    this.buyVolume2 = ((TextView)paramView.findViewById(R.id.tvBuy022));
    this.buyVolume3 = ((TextView)paramView.findViewById(R.id.tvBuy032));
    this.buyVolume4 = ((TextView)paramView.findViewById(R.id.tvBuy042));
    this.buyVolume5 = ((TextView)paramView.findViewById(R.id.tvBuy052));
    this.yesterdayClose = ((TextView)paramView.findViewById(R.id.tvHarYesterday));
    this.openPrice = ((TextView)paramView.findViewById(R.id.tvOpenQuotation));
    this.highPrice = ((TextView)paramView.findViewById(R.id.tvMaxQuotation));
    this.lowPrice = ((TextView)paramView.findViewById(R.id.tvMinQuotation));
    this.innerTray = ((TextView)paramView.findViewById(R.id.tvInnerTray));
    this.sellPrice1 = ((TextView)paramView.findViewById(R.id.tvSell01));
    this.sellPrice2 = ((TextView)paramView.findViewById(R.id.tvSell02));
    this.sellPrice3 = ((TextView)paramView.findViewById(R.id.tvSell03));
    this.sellPrice4 = ((TextView)paramView.findViewById(R.id.tvSell04));
    this.sellPrice5 = ((TextView)paramView.findViewById(R.id.tvSell05));
    this.sellVolume1 = ((TextView)paramView.findViewById(R.id.tvSell012));
    this.sellVolume2 = ((TextView)paramView.findViewById(R.id.tvSell022));
    this.sellVolume3 = ((TextView)paramView.findViewById(R.id.tvSell032));
    this.sellVolume4 = ((TextView)paramView.findViewById(R.id.tvSell042));
    this.sellVolume5 = ((TextView)paramView.findViewById(R.id.tvSell052));

    // taxisType 0 is the stock case in TaxisTableController.bind, and headLayout points at this
    // table's own head container.
    this.taxisType = 0;
    this.headLayout = (ViewGroup)paramView.findViewById(R.id.stockHeadLayout);
  }

  @Override
  public final void bind(FuturesQuote paramFuturesQuote, short paramShort, int paramInt)
  {
	  // The listener sees each quote before any field of this table is set.
	  if(dataListener!=null){
		  dataListener.bind(paramFuturesQuote,paramShort,paramInt);
	  }

    // b is the quote's price precision, used by every formatPrice call and by the turnover format.
    byte b = paramFuturesQuote.getDetail().precision;
    // i selects the turnover and total volume format below: 0 formats them, and any other value
    // shows the raw number after a space.
    int i = getDisplayMode(paramFuturesQuote);

    // f1 and f2 both hold the previous close; f2 is the second argument of every later formatPrice
    // call, and for this first field the value and the reference are the same.
    float f2 = paramFuturesQuote.getPrevClose();
    float f1 = paramFuturesQuote.getPrevClose();
    String str2 = ArrayUtil.formatPrice(f1, f2, b);

    applyColor(this.yesterdayClose, str2);
    this.yesterdayClose.setText(str2);

    // Average price shows getSettlePrice, formatted against the previous close like the other
    // prices.
    str2 = ArrayUtil.formatPrice(paramFuturesQuote.getSettlePrice(), f2, b);
    str2 =applyColor(this.averagePrice, str2);
    this.averagePrice.setText(str2);
    // 现手
    str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getVolumeNow() / paramShort,0,true, 1);
    // A formatted "0" becomes " -", so a zero current volume shows a dash.
    if (str2.equals("0"))
      str2 = " -";
    applyColor(this.nowHand, str2);
    this.nowHand.setText(str2);
    // 成交额

    if (i==0)
      str2 = ArrayUtil.formatVolume(paramFuturesQuote.getTurnoverValue(), b, false, paramShort);
    else
      str2 = new StringBuilder(" ").append(paramFuturesQuote.getHoldingTotal()).toString();
    // Only an exact "0" is replaced; the holding-total branch always starts with a space, so it
    // never equals "0" here.
    if (str2.equals("0"))
      str2 = " -";
    // A leading '+', '-' or space is stripped before display: " -" becomes "-", and " 1234" from
    // the holding total becomes "1234"; both branches use the same color.
    char c = str2.charAt(0);
    switch (c)
    {
    case '+':
    case '-':
    case ' ':
      this.amount.setTextColor(-16588044);
      this.amount.setText(str2.substring(1));
      break;
    default:
      this.amount.setTextColor(-16588044);
      this.amount.setText(str2);
    }

    // Outer volume is divided by 100 and truncated: 12345 gives "+123", and anything under 100
    // gives "+0", which is shown as " -".
    str2 = "+" + (int)(paramFuturesQuote.getOuterVolume() / 100.0F);
    if (str2.equals("+0"))
       str2 = " -";
   str2 =applyColor(this.outerTray, str2);
   this.outerTray.setText(str2);

   // Inner volume uses the same scaling with a "-" prefix, so "-0" also turns into " -".
   str2 = "-" + (int)(paramFuturesQuote.getInnerVolume() / 100.0F);
   if (str2.equals("-0"))
     str2 = " -";
   str2 = applyColor(this.innerTray, str2);
   this.innerTray.setText(str2);

   // High, low and open prices are formatted against the previous close f2 and take the text that
   // applyColor returns.
   str2 = ArrayUtil.formatPrice(paramFuturesQuote.getHighPrice(), f2, b);
   str2 = applyColor(this.highPrice, str2);
   this.highPrice.setText(str2);

   str2 = ArrayUtil.formatPrice(paramFuturesQuote.getLowPrice(), f2, b);
   str2 = applyColor(this.lowPrice,str2);
   this.lowPrice.setText(str2);

   // Mode 0 formats the total volume, passing paramShort as the last argument; other modes show
   // the raw value after a space, and that space stays in the displayed text.
   if (i == 0)
     str2 = ArrayUtil.formatVolume(paramFuturesQuote.getTotalVolume(), 0, true, paramShort);
   else
     str2 = new StringBuilder(" ").append(paramFuturesQuote.getTotalVolume()).toString();
   if (str2.equals("0"))
     str2 = " -";
   applyColor(this.totalHand, str2);
   this.totalHand.setText(str2);

   str2 = ArrayUtil.formatPrice(paramFuturesQuote.getOpenPrice(), f2, b);
   str2 = applyColor(this.openPrice, str2);
   this.openPrice.setText(str2);

    // Level 1 needs only a non-zero bid struct count and a non-null first slot; with a count of 0
    // the depth array is not read at all.
    if (paramFuturesQuote.getBidStructCount()!= 0 && paramFuturesQuote.getBidDepth()[0] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getBidDepth()[0].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.buyPrice1, str2);
    this.buyPrice1.setText(str2);

    // Level volumes use the same truncating int division by paramShort as the current volume.
    if (paramFuturesQuote.getBidStructCount() != 0 && paramFuturesQuote.getBidDepth()[0] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getBidDepth()[0].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.buyVolume1, str2);
    this.buyVolume1.setText(str2);
    // The fixed color set last overrides any color applied earlier to this volume view.
    this.buyVolume1.setTextColor(-7);

    // The ask side mirrors the bid side, reading getAskDepth with getAskStructCount.
    if (paramFuturesQuote.getAskStructCount()!= 0 && paramFuturesQuote.getAskDepth()[0] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getAskDepth()[0].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.sellPrice1, str2);
    this.sellPrice1.setText(str2);

    // Each volume cell uses the same guard as its price, so a price dash always pairs with a
    // volume dash.
    if (paramFuturesQuote.getAskStructCount() != 0 && paramFuturesQuote.getAskDepth()[0] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getAskDepth()[0].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.sellVolume1, str2);
    this.sellVolume1.setText(str2);
    this.sellVolume1.setTextColor(-7);
    // Levels 2 to 5 require a struct count above 4, so a count of 1 to 4 shows only level 1 and
    // dashes for the rest.
    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[1] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getBidDepth()[1].price,f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.buyPrice2, str2);
    this.buyPrice2.setText(str2);

    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[1]!= null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getBidDepth()[1].volume / (int)paramShort, 0, true,1);
    else
      str2 = " -";
    applyColor(this.buyVolume2,str2);
    this.buyVolume2.setText(str2);
    this.buyVolume2.setTextColor(-7);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[1] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getAskDepth()[1].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.sellPrice2, str2);
    this.sellPrice2.setText(str2);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[1] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getAskDepth()[1].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.sellVolume2,str2);
    this.sellVolume2.setText(str2);
    this.sellVolume2.setTextColor(-7);

    // Each deeper level repeats the same pattern with the next array index: bid before ask, price
    // before volume.
    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[2] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getBidDepth()[2].price, f2, b);
    else
      str2 = " -";

    str2 =applyColor(this.buyPrice3, str2);
    this.buyPrice3.setText(str2);

    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[2] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getBidDepth()[2].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.buyVolume3,str2);
    this.buyVolume3.setText(str2);
    this.buyVolume3.setTextColor(-7);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[2] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getAskDepth()[2].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.sellPrice3,str2);
    this.sellPrice3.setText(str2);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[2] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getAskDepth()[2].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.sellVolume3,str2);
    this.sellVolume3.setText(str2);
    this.sellVolume3.setTextColor(-7);

    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[3] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getBidDepth()[3].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.buyPrice4,str2);
    this.buyPrice4.setText(str2);

    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[3] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getBidDepth()[3].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.buyVolume4,str2);
    this.buyVolume4.setText(str2);
    this.buyVolume4.setTextColor(-7);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[3] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getAskDepth()[3].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.sellPrice4,str2);
    this.sellPrice4.setText(str2);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[3] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getAskDepth()[3].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.sellVolume4,str2);
    this.sellVolume4.setText(str2);
    this.sellVolume4.setTextColor(-7);

    // The fifth level reads index 4, the last slot this table shows.
    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[4] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getBidDepth()[4].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.buyPrice5,str2);
    this.buyPrice5.setText(str2);

    if ((int)paramFuturesQuote.getBidStructCount() > 4 && paramFuturesQuote.getBidDepth()[4] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getBidDepth()[4].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.buyVolume5,str2);
    this.buyVolume5.setText(str2);
    this.buyVolume5.setTextColor(-7);

    // The fifth ask level closes the table; with a count of 4 or less, it and every level from 2
    // up show " -".
    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[4] != null)
      str2 = ArrayUtil.formatPrice(paramFuturesQuote.getAskDepth()[4].price, f2, b);
    else
      str2 = " -";
    str2 =applyColor(this.sellPrice5,str2);
    this.sellPrice5.setText(str2);

    if ((int)paramFuturesQuote.getAskStructCount() > 4 && paramFuturesQuote.getAskDepth()[4] != null)
      str2 = ArrayUtil.formatVolume((int)paramFuturesQuote.getAskDepth()[4].volume / (int)paramShort, 0, true, 1);
    else
      str2 = " -";
    applyColor(this.sellVolume5,str2);
    this.sellVolume5.setText(str2);
    this.sellVolume5.setTextColor(-7);
  }
}
