/*
 * Runnable that calls isReady on its CancelableOrderPage when run and does no other work.
 */
package com.lorsaren.trade;

final class CancelableOrderRefreshTask implements Runnable {
  final CancelableOrderPage page;

  CancelableOrderRefreshTask(CancelableOrderPage paramCancelableOrderPage)
  {
    this.page = paramCancelableOrderPage;
  }

  @Override
  public final void run()
  {
    this.page.isReady();
  }
}
