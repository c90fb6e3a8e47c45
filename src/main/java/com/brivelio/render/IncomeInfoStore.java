package com.brivelio.render;

public final class IncomeInfoStore {
    final AppSettings owner;

    /**
     * This field is public and not final, so callers can repoint the store.
     */
    public String prefName = "INCOMEINFO129";

    public IncomeInfoStore(AppSettings settings) {
            this.owner = settings;
    }
}
