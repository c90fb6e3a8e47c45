package com.lorsaren.search;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders search matches by the position of the match, earliest first.
 */
final class SearchComparator implements Comparator {

    final SearchFilter filter;

    SearchComparator(SearchFilter filter) {
        this.filter = filter;
    }

    @Override
    public final int compare(Object a, Object b) {
        int left = ((Integer) ((Map.Entry) a).getValue()).intValue();
        int right = ((Integer) ((Map.Entry) b).getValue()).intValue();
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
