/*
 * Keeps a class-wide list of SubmarketRecord objects that can be added, cleared and filtered by
 * type; every instance shares that one list.
 */
package app.market;

import com.quarinex.data.SubmarketRecord;

import java.util.ArrayList;

public final class RecordStore {

    private static ArrayList records;

    /**
     * The static list is created only here, so an instance must be constructed before getByType,
     * clearRecords or addRecord is used.
     */
    public RecordStore() {
        if (records == null) {
            records = new ArrayList();
        }
    }

    /**
     * Returns a new list holding the shared record objects themselves; an empty result means no
     * record had that type.
     */
    public static ArrayList getByType(int targetType) {
        ArrayList filtered = new ArrayList();
        int length = records.size();
        for (int i = 0; i < length; ++i) {
            SubmarketRecord record = (SubmarketRecord) records.get(i);
            if (record.type == targetType) {
                filtered.add(record);
            }
        }
        return filtered;
    }

    public static void clearRecords() {
        records.clear();
    }

    public static boolean addRecord(SubmarketRecord record) {
        // A null record is rejected with false and is never added.
        return (record != null) && records.add(record);
    }
}
