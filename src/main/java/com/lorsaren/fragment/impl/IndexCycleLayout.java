/*
 * A bar of three kline cycle radio buttons plus two buttons that open the multi-kline dialog or
 * the index popup. The starting selection follows QuoteSettings.interval. suppressListener is set
 * before the code changes the selection itself and is cleared only through clearSuppress. The
 * static helpers let the listener classes built in init act on this layout.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarinex.data.QuoteSettings;
import com.lorsaren.support.GlobalSettings;
import com.lorsaren.widget.DrawableCenterButton;
import com.lorsaren.yonganqihuo.R;

public class IndexCycleLayout extends LinearLayout
{

  private RadioGroup cycleGroup;

  private DrawableCenterButton multiIndexButton;

  private DrawableCenterButton multiKlineButton;

  /**
   * Set to true by handleEvent and resetCycle just before they change the checked button.
   */
  boolean suppressListener = false;

  public IndexCycleLayout(Context pContext)
  {
    super(pContext);
    init(pContext);
  }

  public IndexCycleLayout(Context pContext, AttributeSet attrs)
  {
    super(pContext, attrs);
    init(pContext);
  }

  ViewProvider dataSource = null;

  /**
   * A null argument is ignored, so the CycleSelector made in init stays in place.
   */
  public final void setDataSource(ViewProvider set)
  {
    if (set != null)
    {
      dataSource = set;
    }
  }

  private void init(Context pContext)
  {
    View view = LayoutInflater.from(pContext).inflate(R.layout.item_kline_index_cycle, this);
    cycleGroup = (RadioGroup) view.findViewById(R.id.klineGroup);
    multiKlineButton = (DrawableCenterButton) view.findViewById(R.id.multiKline);
    multiIndexButton = (DrawableCenterButton) view.findViewById(R.id.multiIndex);

    dataSource = new CycleSelector(this);

    // The selection is restored before the change listener is attached, so this first check never
    // reaches KlineCheckedListener.
    restoreCheckedCycle();

    cycleGroup.setOnCheckedChangeListener(new KlineCheckedListener(this));
    multiKlineButton.setOnClickListener(clickListener);
    multiIndexButton.setOnClickListener(clickListener);
  }

  OnClickListener clickListener = new IndexCycleClickListener(this);

  static void clearSuppress(IndexCycleLayout layout)
  {
    layout.suppressListener = false;
  }

  static void showMultiDialog(IndexCycleLayout layout, int type)
  {
    // Type 272 opens the multi-kline dialog and any other value opens the index popup; both take
    // their view from dataSource.
    if (type == 272)
    {
      new MultiKlineDialog(layout.getContext(), layout.dataSource.provideView()).show();
    }
    else
    {
      new IndexPopup(layout.getContext(), layout.dataSource.provideView()).show();
    }
  }

  static void showIndexOptions(IndexCycleLayout layout, int index)
  {
    new IndexCycleController(layout.getContext()).setCycleMode(index, 1);
  }

  private void restoreCheckedCycle()
  {
    // Intervals 10, 11 and 20 check day, week and month; any other interval leaves no button
    // checked.
    switch (QuoteSettings.interval)
    {
    case 10:
      cycleGroup.check(R.id.dayKline);
      break;
    case 11:
      cycleGroup.check(R.id.weekKline);
      break;
    case 20:
      cycleGroup.check(R.id.monthKline);
      break;
    default:
      cycleGroup.clearCheck();
      break;
    }
  }

  public final void resizeButtons()
  {
    // Five buttons share the width equally: for example, a topMargin of 500 gives 100 each. The
    // group must have at least three children.
    int buttonWidth = GlobalSettings.topMargin / 5;
    for (int i = 0; i < 3; i++)
    {
      RadioButton radioButton = (RadioButton) cycleGroup.getChildAt(i);
      radioButton.setWidth(buttonWidth);
    }
    multiKlineButton.setWidth(buttonWidth);
    multiIndexButton.setWidth(buttonWidth);
  }

  public final void handleEvent(int reqId)
  {
    switch (reqId)
    {
    // Only request 1541 is handled: it clears the checked button with the listener suppressed.
    // Other ids do nothing.
    case 1541:
      suppressListener = true;
      cycleGroup.clearCheck();
      break;
    default:
      break;
    }
  }

  public final void resetCycle()
  {
    suppressListener = true;
    restoreCheckedCycle();
    // The view must be attached, since it needs a Handler. IndexCycleResetRunnable is posted 300
    // ms later, while suppressListener is already set.
    getHandler().postDelayed(new IndexCycleResetRunnable(this), 300L);
  }

}
