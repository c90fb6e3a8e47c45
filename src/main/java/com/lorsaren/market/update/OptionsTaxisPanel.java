/*
 * Shows an options quote on top of a futures table: the constructor nests a FutureQuoteHolder's
 * view inside the options layout, so one root view holds both. bind first lets that holder fill
 * the futures fields, then derives the option fields from the option quote and from the head of
 * AppSession's quote list, used as the underlying. Intrinsic value, time value, premium rate and
 * leverage each show "-" when their inputs are not positive.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

/** 期权表格 */
  public final class OptionsTaxisPanel extends BaseQuoteHolder
  {
    /**
     * Inner futures table; bind passes each quote to it first.
     */
    private FutureQuoteHolder futuresPanel=null;
    private ViewGroup optionsFutureContainer=null;
    private TextView optionsType=null;
    private TextView exerciseType=null;
    private TextView exerciseKind=null;
    private TextView exercisePrice=null;
    private TextView dueDate=null;
    private TextView remainderDays=null;
    private TextView innerValue=null;
    private TextView timeValue=null;
    private TextView premiumRate=null;
    private TextView leverage=null;
    private TextView exerciseRate=null;
    private TextView historyVolatility=null;

    private OptionsTaxisPanel(Activity paramActivity)
    {
      super(null, paramActivity);
      LayoutInflater localLayoutInflater = LayoutInflater.from(paramActivity);
      View localOptionsFuturesPanel = localLayoutInflater.inflate(R.layout.layout_futures_taxis_table, null);
      this.futuresPanel=new FutureQuoteHolder(localOptionsFuturesPanel,paramActivity);
      this.rootView = localLayoutInflater.inflate(R.layout.layout_options_taxis_table,null);
      this.optionsType = ((TextView)this.rootView.findViewById(R.id.tvOptionsType));
      this.exerciseType = ((TextView)this.rootView.findViewById(R.id.tvoptionsExerciseType));
      this.exerciseKind = ((TextView)this.rootView.findViewById(R.id.tvoptionsExerciseKind));
      this.exercisePrice = ((TextView)this.rootView.findViewById(R.id.tvoptionsExercisePrice));
      this.dueDate = ((TextView)this.rootView.findViewById(R.id.tvoptionsDueDate));
      this.remainderDays = ((TextView)this.rootView.findViewById(R.id.tvoptionsRemainderDays));
      this.innerValue = ((TextView)this.rootView.findViewById(R.id.tvoptionsInnerValue));
      this.timeValue = ((TextView)this.rootView.findViewById(R.id.tvoptionsTimeValue));
      this.premiumRate = ((TextView)this.rootView.findViewById(R.id.tvoptionsPremiumRate));
      this.leverage = ((TextView)this.rootView.findViewById(R.id.tvoptionsLeverage));
      this.exerciseRate = ((TextView)this.rootView.findViewById(R.id.tvoptionsExerciseRate));
      this.historyVolatility = ((TextView)this.rootView.findViewById(R.id.tvoptionsHistoryVolatility));
      this.optionsFutureContainer = ((ViewGroup)this.rootView.findViewById(R.id.layout_options_future_id));
      this.optionsFutureContainer.addView(this.futuresPanel.createView());
    }

    public OptionsTaxisPanel(Activity paramActivity, byte paramByte)
    {
      this(paramActivity);
    }

    @Override
    public final void bind(FuturesQuote paramFuturesQuote, short paramShort, int paramInt)
    {
      this.futuresPanel.bind(paramFuturesQuote, paramShort, paramInt);
      this.optionsType.setText("-");
      this.optionsType.setTextColor(-7);
      // The ask level count carries the exercise style: 1 shows American, 2 European, and any
      // other value leaves the text from the previous bind.
      short exerciseStyle = paramFuturesQuote.getAskLevelCount();
      if (exerciseStyle == 1)
      {
        this.exerciseType.setText("美式");
      }
      else if (exerciseStyle == 2)
      {
        this.exerciseType.setText("欧式");
      }
      this.exerciseType.setTextColor(-7);
      // The bid level count carries the kind: 2 is a call and 1 a put; other values keep the
      // earlier text and color.
      short optionKind = paramFuturesQuote.getBidLevelCount();
      if (optionKind == 2)
      {
        this.exerciseKind.setText("购");
        this.exerciseKind.setTextColor(-246740);
      }
      else if (optionKind == 1)
      {
        this.exerciseKind.setText("沽");
        this.exerciseKind.setTextColor(-16732087);
      }
      // 标的合约行情
      FuturesQuote localFuturesQuote = new FuturesQuote();
      // A fresh quote is built on every bind, and nothing is copied into it when the list is not
      // visible, so the values below then come from a default-constructed quote.
      if (AppSession.getInstance().quoteList.isVisible())
        localFuturesQuote.copyFrom(AppSession.getInstance().quoteList.getHead());
      byte b1 = localFuturesQuote.getDetail().precision;
      // f1 is the underlying's last price or, when that is 0, its previous settlement.
      float f1 = localFuturesQuote.getLastPrice();
      byte b3 = paramFuturesQuote.getDetail().precision;
      // The strike comes from getPreClose but is formatted with the underlying's precision b1,
      // while the derived values below use the option's precision b3.
      this.exercisePrice.setText(ArrayUtil.formatPrice(paramFuturesQuote.getPreClose(), b1));
      this.exercisePrice.setTextColor(-16711681);
      this.dueDate.setText(new StringBuilder(String.valueOf(paramFuturesQuote.getTradeCount())).toString());
      this.dueDate.setTextColor(-7);
      String str1 = ArrayUtil.getRemainingDays(new StringBuilder(String.valueOf(paramFuturesQuote.getTradeCount())).toString());
      String str2 = str1.equals("") ? "-" : str1;
      this.remainderDays.setText(str2);
      this.remainderDays.setTextColor(-7);
      if (f1 == 0.0F)
        f1 = localFuturesQuote.getPrevSettle();
      // 内在价值
      float f2;
      // Intrinsic value is f1 - strike for a call and strike - f1 for a put, floored at 0.
      // Example: underlying 3000 and strike 2800 give 200 for a call, and -200 clamped to 0 for a
      // put.
      if (f1 > 0.0F)
      {
        if (paramFuturesQuote.getBidLevelCount() == 2)
          f2 = f1 - paramFuturesQuote.getPreClose();
        else if (paramFuturesQuote.getBidLevelCount() == 1)
          f2 = paramFuturesQuote.getPreClose() - f1;
        else
          f2 = 0.0F;
        if (f2 < 0.0F)
          f2 = 0.0F;
      }
      else
      {
        f2 = 0.0F;
      }
      if ((f2 > 0.0F) && (f1 > 0.0F))
        this.innerValue.setText(ArrayUtil.formatPrice(f2, b3));
      else
        this.innerValue.setText("-");
      this.innerValue.setTextColor(-7);
      float f3 = paramFuturesQuote.getLastPrice();
      if (f3 == 0.0F)
        f3 = paramFuturesQuote.getPrevSettle();
      if ((f1 > 0.0F) && (f3 > 0.0F))
      {
        // f3 is the option's last price or else its previous settlement, so time value is f3 - f2:
        // with f3 250 and f2 200 it is 50, and a result at or below 0 shows "-".
        float f4 = f3 - f2;
        if (f4 > 0.0F)
          this.timeValue.setText(ArrayUtil.formatPrice(f4, b3));
        else
          this.timeValue.setText("-");
      }
      else
      {
        this.timeValue.setText("-");
      }
      this.timeValue.setTextColor(-7);
      // Premium rate in percent, with getPreSettle dividing the option price: call ((strike + f3 /
      // preSettle) / f1 - 1) * 100, put (1 - (strike - f3 / preSettle) / f1) * 100, any other kind
      // 0.
      if ((f1 > 0.0F) && (paramFuturesQuote.getPreSettle() > 0.0F))
      {
        float f4 = paramFuturesQuote.getBidLevelCount() == 2
            ? ((paramFuturesQuote.getPreClose() + f3 / paramFuturesQuote.getPreSettle()) / f1 - 1.0F) * 100.0F
            : paramFuturesQuote.getBidLevelCount() == 1
                ? (1.0F - (paramFuturesQuote.getPreClose() - f3 / paramFuturesQuote.getPreSettle()) / f1) * 100.0F
                : 0.0F;
        // A negative rate gets a "-" in front of the two-decimal text from formatDecimal.
        this.premiumRate.setText((f4 < 0.0F ? "-" : "") + ArrayUtil.formatDecimal(f4, 2));
      }
      else
      {
        this.premiumRate.setText("-");
      }
      this.premiumRate.setTextColor(-7);
      if ((f1 > 0.0F) && (f3 > 0.0F) && (paramFuturesQuote.getPreSettle() > 0.0F))
      {
        // Leverage is the underlying price divided by preSettle times the option price; the guard
        // above keeps that divisor positive.
        float f4 = f1 / (paramFuturesQuote.getPreSettle() * f3);
        this.leverage.setText(ArrayUtil.formatDecimal(f4, 2));
      }
      else
      {
        this.leverage.setText("-");
      }
      this.leverage.setTextColor(-7);
      // The raw getPreSettle value fills the exercise rate, and the history volatility is cleared.
      this.exerciseRate.setText(new StringBuilder(String.valueOf(paramFuturesQuote.getPreSettle())).toString());
      this.exerciseRate.setTextColor(-7);
      this.historyVolatility.setText("");
    }
  }
