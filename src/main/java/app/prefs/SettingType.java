package app.prefs;

/**
 * The column-setting groups; each one is kept in its own preferences file by SettingStore.
 */
public enum SettingType {
    QUOTE, QUOTE_TABLE, MINI_QUOTE, FIVE_FILE, HOLD_ORDER, ACCOUNT
}
