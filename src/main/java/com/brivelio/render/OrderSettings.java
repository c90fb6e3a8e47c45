/*
 * Keeps the last order-entry values (trade code, hands, price, type and focused button) in the
 * fixed preferences file ORDERSET129, reading them all with load and writing all five with save.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

public final class OrderSettings {
   final AppSettings session;
   private String prefName;
   public String tradeCode;
   public String orderHands;
   public String orderPrice;
   public String orderType;
   public int focusButton;

   public OrderSettings(AppSettings appSettings) {
      session = appSettings;
      prefName = "ORDERSET129";
      tradeCode = "";
      orderHands = "";
      orderPrice = "";
      orderType = "";
      focusButton = 0;
   }

   public final void load() {
      SharedPreferences prefs = session.context.getSharedPreferences(this.prefName, 0);
      this.tradeCode = prefs.getString("tradeCode", "");
      // Before any save, load yields hands 1 and type 0 although the constructor starts both
      // empty; code and price default to empty either way.
      this.orderHands = prefs.getString("orderHands", "1");
      this.orderPrice = prefs.getString("orderPrice", "");
      this.orderType = prefs.getString("orderType", "0");
      this.focusButton = prefs.getInt("focusButton", 0);
   }

   public final void save() {
      SharedPreferences.Editor editor = session.context.getSharedPreferences(this.prefName, 0).edit();
      editor.putString("tradeCode", this.tradeCode);
      editor.putString("orderHands", this.orderHands);
      editor.putString("orderPrice", this.orderPrice);
      editor.putString("orderType", this.orderType);
      editor.putInt("focusButton", this.focusButton);
      // commit writes synchronously, so the values are stored by the time save returns.
      editor.commit();
   }
}
