/*
 * Filters the adapter's full list against a typed keyword and publishes a sorted subset.
 * performFiltering runs in two stages. It first keeps entries whose initials string holds the
 * first three pinyin-key characters in order. It then scores each survivor by where the keyword
 * matches, sorts the scored entries and returns them. publishResults stores the lowercase keyword
 * and the new list on the adapter for getView.
 */
package com.lorsaren.search;

import android.widget.Filter;

import com.trading.CodeUtils;
import com.trading.ServerInfoBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchFilter extends Filter {

    final SearchAdapter2 adapter;

    SearchFilter(SearchAdapter2 adapter2) {
        this.adapter = adapter2;
    }

    @Override
    protected final synchronized FilterResults performFiltering(CharSequence constraint) {
        // 设置搜索键字
        String keyword = constraint.toString().toLowerCase();
        // The keyword is stored on the adapter in publishResults on the UI thread, and getView
        // reads it later to highlight matches.
        FilterResults result = new FilterResults();
        ArrayList items = new ArrayList();
        ArrayList initRet = new ArrayList(); 
        // Maps each kept item to its match offset. Insertion order is kept, and Collections.sort
        // is stable, so comparator ties stay in prefilter order.
        Map srotMap = new LinkedHashMap();
        if (this.adapter.allItems != null 
        		&& this.adapter.allItems.size() != 0) {
            String s = keyword;
            // The loop bound comes from titles, which the load task builds parallel to allItems. A
            // null titles list here means loading has not run.
            int size = this.adapter.titles.size();
            String s1 = CodeUtils.toPinyinKey(s);
            int len = s1.length();

            // Only the first three characters of the pinyin key take part in the prefilter.
            if (len >= 3) {
            	len = 3;
            }
            
            char charArray[] = new char[len];
            for (int k = 0; k < len; k++) {
            	charArray[k] = s1.charAt(k);
            }

            // Checks whether the key characters appear in order inside the initials. For example,
            // key "abc" against initials "axbc": a, b and c match one after another, so the entry
            // is kept. An empty key gives len 0, which skips the loop and yields no results.
            for (int m = 0; len > 0 && m < size; m++) {
            	String initials = (String) this.adapter.initials.get(m);
	            int n = initials.length();
	            int match = 0;
	            for (int i1 = 0; i1 < n; i1++) {
	                if (initials.charAt(i1) == charArray[match] && ++match >= len) {
	                    initRet.add((ServerInfoBase)this.adapter.allItems.get(m));
	                    break;
	                }
	            }
            }
            // 匹配结果
            int resultSize = initRet.size();
            synchronized (CodeUtils.class) {
                for (int i = 0; i < resultSize; i++) {
                	// Names containing "#" are never scored, so they never appear in results.
                	if (!((ServerInfoBase) initRet.get(i)).name.contains("#")) {
                		// 判断是否为中文
                		boolean isC = CodeUtils.isChinese(s);
                        // A Chinese keyword is matched against the name; otherwise the lowercased
                        // code is tried, then pinyin initials. An entry matching none of the three
                        // is dropped.
                        if (isC) {
                            if (((ServerInfoBase) initRet.get(i)).name.contains(s)) {
                                int index = ((ServerInfoBase) initRet.get(i)).name.indexOf(s);
                                srotMap.put((ServerInfoBase) initRet.get(i), index);
                            }
                        } else if (((ServerInfoBase) initRet.get(i)).code.toLowerCase().contains(s)) {
                        	// 判断代码是否包含关键字
                            int index = ((ServerInfoBase) initRet.get(i)).code.toLowerCase().indexOf(s);
                            srotMap.put((ServerInfoBase) initRet.get(i), index);
                        } else if (CodeUtils.matchInitials(s1.toCharArray(), 0, 0, 
                        		((ServerInfoBase) initRet.get(i)).pinyin)) {
                            // For a pinyin match, the score is the end position left in
                            // CodeUtils.matchIndex, read while the class lock is held.
                            srotMap.put((ServerInfoBase) initRet.get(i), CodeUtils.matchIndex);
                        }
                	}
                }
            }
        }
        
        List mapList = new ArrayList(srotMap.entrySet());
        // Entry order is decided by SearchComparator, and only the keys are copied out.
        Collections.sort(mapList, new SearchComparator(this));
        
        int size = mapList.size();
        for (int j = 0; j < size; j++) {
            items.add(((Map.Entry)mapList.get(j)).getKey());
        }
        result.values = items;
        result.count = items.size();
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected final void publishResults(CharSequence charsequence, 
			FilterResults filterresults) {
        // Lowercased the same way as in performFiltering, so getView highlights the text that was
        // matched.
        this.adapter.keyword = charsequence.toString().toLowerCase();
        this.adapter.items = (ArrayList) filterresults.values;
        // An empty result invalidates the data set instead of just notifying a change.
        if (filterresults.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
