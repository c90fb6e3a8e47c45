/*
 * Callback interface that receives an OrderRequest through onResult.
 */
package com.lorsaren.trade;

public abstract interface OnResultListener {
  public abstract void onResult(OrderRequest paramOrderRequest);
}
