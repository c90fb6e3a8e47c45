/*
 * Caches views by id in a SparseArray stored as the parent's tag, so repeat lookups of an id skip
 * findViewById.
 */
package app.crypto;

import android.util.SparseArray;
import android.view.View;

/**
 * 用于缓存特定的view。
 * 
 * 
 */
public final class ViewCache {
	
	/**
	 * 缓存一个控件，之后直接去取，不再进行findViewById。
	 * @param parent
	 * @param id
	 * @return
	 */
	public static View findCachedView(View parent, int id) {
	    // The parent's tag must be empty or already this array; any other tag object makes the
	    // cast throw.
	    SparseArray<View> holder = (SparseArray<View>) parent.getTag();
	    if (null == holder) {
            holder = new SparseArray<View>();
            parent.setTag(holder);
	    }
	    View view = holder.get(id);
	    // A missing id stores null, so it is searched again on every call.
	    if (null == view) {
            view = parent.findViewById(id);
            holder.put(id, view);
	    }
	    return view;
	}
}
