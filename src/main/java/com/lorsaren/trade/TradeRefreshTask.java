/*
 * Runnable that asks the TradeManager singleton to check its connection each time it runs.
 */
package com.lorsaren.trade;

import com.brilaria.session.TradeManager;

final class TradeRefreshTask implements Runnable {
  final TradeActivity activity;
  
  TradeRefreshTask(final TradeActivity sender) {
    activity = sender;
  }
  
  @Override
  public final void run() {
    final TradeManager manager = TradeManager.getInstance();
    manager.checkConnection();
  }
}
