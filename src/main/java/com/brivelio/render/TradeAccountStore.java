/*
 * Stores one trade login id and password in private SharedPreferences, in a file named per
 * connection once setAccountSuffix has run; until then load and save use tradeaccount129.
 */
package com.brivelio.render;

import android.content.Context;
import android.content.SharedPreferences;

public final class TradeAccountStore {
   final AppSettings session;
   private String prefName;
   public String loginId;
   public String loginPw;

   public TradeAccountStore(AppSettings appSettings) {
      session = appSettings;
      prefName = "tradeaccount129";
      loginId = "";
      loginPw = "";
   }

   public final void load() {
      SharedPreferences sp = session.context.getSharedPreferences(prefName,
         Context.MODE_PRIVATE);
      loginId = sp.getString("TradeLoginID", "");
      loginPw = sp.getString("TradeLoginPW", "");
   }

   public final void setAccountSuffix(String conName) {
      // Renames only while the initial name is still in place, so the first call wins: conName B
      // gives tradeaccountB and later calls change nothing.
      if (prefName.equals("tradeaccount129")) {
         prefName = "tradeaccount" + conName;
      }
   }

   public final void save() {
      SharedPreferences sp = session.context.getSharedPreferences(prefName,
         Context.MODE_PRIVATE);
      SharedPreferences.Editor pe = sp.edit();
      pe.putString("TradeLoginID", loginId);
      pe.putString("TradeLoginPW", loginPw);
      pe.commit();
   }
}
