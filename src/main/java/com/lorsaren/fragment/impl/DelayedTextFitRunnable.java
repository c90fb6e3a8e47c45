/*
 * Does the deferred half of TaxisAdapter.setTextWithFit: it is posted when the TextView had no
 * width yet, and it reads the width when it runs and then centres the text.
 */
package com.lorsaren.fragment.impl;

import android.widget.TextView;

final class DelayedTextFitRunnable
  implements Runnable
{
  private final String text;
  private final TextView view;
  final TaxisAdapter adapter;

  DelayedTextFitRunnable(TaxisAdapter adapter, TextView view, String text)
  {
    this.adapter = adapter;
    this.view = view;
    this.text = text;
  }

  @Override
  public final void run()
  {
    int width = this.view.getWidth();
    TaxisAdapter.centerTextInWidth(this.view, width, this.text);
  }
}
