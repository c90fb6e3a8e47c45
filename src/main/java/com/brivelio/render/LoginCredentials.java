package com.brivelio.render;

import android.content.SharedPreferences;

public final class LoginCredentials {
   final AppSettings session;
   public String loginName;
   public String password;

   public LoginCredentials(AppSettings appSettings) {
      session = appSettings;
      loginName = "";
      password = "";
   }

   public final void load() {
      SharedPreferences prefs = session.context.getSharedPreferences("zscfLoginNamePW", 0);
      this.loginName = prefs.getString("UserID", "");
      this.password = prefs.getString("UserPW", "");
      // If either value is null or empty, both are replaced. The id and password therefore stay a
      // matched pair, either both stored or both empty.
      if(this.loginName == null || this.loginName.equals("") || this.password == null || this.password.equals("")) {
         this.loginName = "";
         this.password = "";
      }

   }

   public final void save() {
      SharedPreferences.Editor editor = session.context.getSharedPreferences("zscfLoginNamePW", 0).edit();
      // The fields themselves are normalised before writing, so afterwards the object matches what
      // was stored.
      if(this.loginName == null || this.loginName.equals("") || this.password == null || this.password.equals("")) {
         this.loginName = "";
         this.password = "";
      }

      editor.putString("UserID", this.loginName);
      editor.putString("UserPW", this.password);
      editor.commit();
   }
}
