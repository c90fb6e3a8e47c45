package com.brivelio.render;

public final class AppSession {
    private static AppSession instance;

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }
}
