/*
 * Holds one saved trade connection, its name, IP and port, and moves it to and from a private
 * SharedPreferences file whose name setPrefSuffix fixes on its first call.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

public final class ConnectionConfig {
   final AppSettings session;
   private String prefName;
   public String conName;
   public String conIp;
   public String conPort;
   public boolean enabled;

   public ConnectionConfig(AppSettings appSettings) {
      session = appSettings;
      prefName = "";
      conName = "";
      conIp = "";
      conPort = "";
      enabled = false;
   }

   public final void load() {
      SharedPreferences prefs = session.context.getSharedPreferences(this.prefName, 0);
      this.conName = prefs.getString("ConTradeName", "");
      this.conIp = prefs.getString("ConTradeIP", "");
      this.conPort = prefs.getString("ConTradePort", "");
   }

   /**
    * enabled is cleared in memory only, since save writes just the three strings and load never
    * restores it.
    */
   public final void reset() {
      this.conName = "";
      this.conIp = "";
      this.conPort = "";
      this.enabled = false;
      this.save();
   }

   public final void save() {
      SharedPreferences.Editor editor = session.context.getSharedPreferences(this.prefName, 0).edit();
      editor.putString("ConTradeName", this.conName);
      editor.putString("ConTradeIP", this.conIp);
      editor.putString("ConTradePort", this.conPort);
      editor.commit();
   }

   public final void setPrefSuffix(String suffix) {
      // Only the first call takes effect, e.g. suffix A gives tradeLoginA; later calls leave the
      // name unchanged.
      if (this.prefName.equals("")) {
         this.prefName = "tradeLogin" + suffix;
      }
   }
}
