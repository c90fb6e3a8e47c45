package com.brivelio.render;

public final class IncomeInfoStore {
    final AppSettings owner;

    /**
     * This field is public and not final, so callers can repoint the store.
     */
    public String prefName = "INCOMEINFO129";

    /** Above 0 when the quote server is upgraded (warnings, F10, long K-line cycles, push). */
    public int balanceStatus;

    public IncomeInfoStore(AppSettings settings) {
            this.owner = settings;
    }
}
