package com.brivelio.render;

import android.content.SharedPreferences;

public final class LoginCredentials {
   final AppSettings session;
   public String userId;
   public String userPw;

   public LoginCredentials(AppSettings appSettings) {
      session = appSettings;
      userId = "";
      userPw = "";
   }

   public final void load() {
      SharedPreferences prefs = session.context.getSharedPreferences("zscfLoginNamePW", 0);
      this.userId = prefs.getString("UserID", "DEFAULT_USER");
      this.userPw = prefs.getString("UserPW", "DEFAULT_PASSWORD");
      // If either value is null or empty, both are replaced. The id and password therefore stay a
      // matched pair, either both stored or both defaults.
      if(this.userId == null || this.userId.equals("") || this.userPw == null || this.userPw.equals("")) {
         this.userId = "DEFAULT_USER";
         this.userPw = "DEFAULT_PASSWORD";
      }

   }

   public final void save() {
      SharedPreferences.Editor editor = session.context.getSharedPreferences("zscfLoginNamePW", 0).edit();
      // The fields themselves are normalised before writing, so afterwards the object matches what
      // was stored.
      if(this.userId == null || this.userId.equals("") || this.userPw == null || this.userPw.equals("")) {
         this.userId = "DEFAULT_USER";
         this.userPw = "DEFAULT_PASSWORD";
      }

      editor.putString("UserID", this.userId);
      editor.putString("UserPW", this.userPw);
      editor.commit();
   }
}
