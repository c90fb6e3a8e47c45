/*
 * Produces the column headers for quote tables. loadTitleKey chooses a setting group by table type
 * and returns the byte keys saved there, or that group's defaults from FieldTables when none are
 * saved. bytesToNames turns byte keys into column names by using each byte as an index into
 * FieldTables.columnNames. The context given to the constructor is used only to open the setting
 * stores.
 */
package app.market;

import android.content.Context;

import app.log.AppLog;
import app.prefs.SettingStore;
import app.prefs.SettingType;

import com.brivelio.render.FieldTables;

public final class QuoteTitleCreator {
    private final Context context;

    public QuoteTitleCreator(Context context) {
        this.context = context;
    }

    /**
     * 将字节类型的数据转换成字符串类型的数据。<br>
     *
     * @param b 字节数据，可以为null或者0长度。
     * @return 标题。
     */
    public static String[] bytesToNames(byte[] b) {
        String[] result;
        // Null or empty input gives an empty array, never null.
        if (b == null || b.length == 0) {
            result = new String[0];
        } else {
            int totalKeys = b.length;
            int fieldNamesCount = FieldTables.columnNames.length;
            result = new String[totalKeys];
            for (int i = 0; i < totalKeys; i++) {
                // A key at or past the end of the name table becomes an empty string, so the
                // result always has one name per key. With 30 names, {2, 40} gives
                // [columnNames[2], ""].
                if (b[i] >= fieldNamesCount) {
                    result[i] = "";
                } else {
                    result[i] = FieldTables.columnNames[b[i]];
                }
            }
        }
        return result;
    }

    /**
     * type selects the setting group that the header settings save: 1, 4, 6 and 7 use FIVE_FILE, 2
     * uses HOLD_ORDER, 3 and 10 use ACCOUNT, 8888 uses QUOTE, and anything else uses QUOTE_TABLE.
     * Saved shown columns win; when none are saved, the
     * FieldTables defaults are used.
     */
    public final byte[] loadTitleKey(int type) {
        // Stays null if reading the settings throws before a key array is assigned.
        byte[] titleKey = null;
        try {
            Context localContext = this.context;
            SettingStore settingStore = null;
            switch (type) {
                // This branch comes first in the switch but handles every type not listed below.
                default:
                    settingStore = new SettingStore(localContext,
                            SettingType.QUOTE_TABLE);
                    // A null from getAllItems means nothing is saved for this group; otherwise the
                    // saved keys are returned as they are.
                    if (settingStore.getAllItems() != null)
                        titleKey = settingStore.getAllItems();
                    else {
                        titleKey = FieldTables.getBasicQuoteIndexes();
                    }
                    break;
                case 1:
                case 4:
                case 6:
                case 7:
                    settingStore = new SettingStore(localContext,
                            SettingType.FIVE_FILE);
                    if (settingStore.getAllItems() != null)
                        titleKey = settingStore.getAllItems();
                    else {
                        titleKey = FieldTables.getPriceIndexes();
                    }
                    break;
                case 2:
                    settingStore = new SettingStore(localContext,
                            SettingType.HOLD_ORDER);
                    if (settingStore.getAllItems() != null)
                        titleKey = settingStore.getAllItems();
                    else {
                        titleKey = FieldTables.getShortIndexes();
                    }
                    break;
                case 3:
                case 10:
                    settingStore = new SettingStore(localContext,
                            SettingType.ACCOUNT);
                    if (settingStore.getAllItems() != null)
                        titleKey = settingStore.getAllItems();
                    else {
                        titleKey = FieldTables.getAccountIndexes();
                    }
                    break;
                // 8888 is the only type that uses the QUOTE group.
                case 8888:
                    settingStore = new SettingStore(localContext,
                            SettingType.QUOTE);
                    if (settingStore.getAllItems() != null)
                        titleKey = settingStore.getAllItems();
                    else {
                        titleKey = FieldTables.getQuoteSimpleIndexes();
                    }
                    break;
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller gets null.
            AppLog.warn("QuoteTitleCreator", "获取抬头的Key失败，原因是：" + e.toString());
        }
        return titleKey;
    }
}
