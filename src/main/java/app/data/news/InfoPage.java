package app.data.news;

import java.util.ArrayList;
import java.util.List;

/**
 * One news reply: the info index it answers (a category, a symbol's related list, or one item),
 * where it begins, the total the server has, and its entries.
 */
public final class InfoPage implements NewsListResult {

    private int infoIndex;

    private int beginPos;

    private int totalCount;

    private final List entries = new ArrayList();

    public final void setInfoIndex(int index) {
        infoIndex = index;
    }

    public final void setBeginPos(int pos) {
        beginPos = pos;
    }

    public final int getBeginPos() {
        return beginPos;
    }

    public final void setTotalCount(int count) {
        totalCount = count;
    }

    public final void addEntry(InfoEntry entry) {
        entry.page = this;
        entries.add(entry);
    }

    /** The info index this page answers. */
    public final int getId() {
        return infoIndex;
    }

    public final int getPageId() {
        return infoIndex;
    }

    public final List getItems() {
        return entries;
    }

    /** The entries of a menu reply: one per category. */
    public final List getMenuList() {
        return entries;
    }

}
