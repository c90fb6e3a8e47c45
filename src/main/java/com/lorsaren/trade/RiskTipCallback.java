/*
 * Receives the risk tip's two outcomes: agreement with a don't-show-again flag, or cancellation.
 */
package com.lorsaren.trade;

public abstract interface RiskTipCallback {
  public abstract void setAgreed(final int no_more);
  
  public abstract void cancel();
};
