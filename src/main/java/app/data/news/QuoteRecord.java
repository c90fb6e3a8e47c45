package app.data.news;

import java.util.ArrayList;
import java.util.List;

/**
 * The related-news index of one symbol: its title, the symbol code (the key) and the info index
 * of its news list, with the entries loaded so far.
 */
public final class QuoteRecord {

    private final String content;

    private final String code;

    private final int index;

    private final List contents = new ArrayList();

    public QuoteRecord(String content, String code, int index) {
        this.content = content;
        this.code = code;
        this.index = index;
    }

    public final String getKey() {
        return code;
    }

    public final int getId() {
        return index;
    }

    public final List getContents() {
        return contents;
    }

    /** Same symbol, same news index and title: the cached entries still hold. */
    public final boolean matches(QuoteRecord other) {
        return other != null && index == other.index && equal(code, other.code) && equal(content, other.content);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

}
