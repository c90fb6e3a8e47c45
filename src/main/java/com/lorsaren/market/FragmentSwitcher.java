/*
 * Keeps a map from tag keys to fragments placed in one container of an activity, and shows one
 * fragment by hiding all the others in a single transaction. A fragment has to go through
 * addFragment before showFragment or removeFragment can find it, because those methods read only
 * the map. isAdded asks the fragment manager by tag and not the map. getVisibleFragment and
 * showFragment return BaseFragment.placeholder instead of null.
 */
package com.lorsaren.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorsaren.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Iterator;

public final class FragmentSwitcher {
	private final FragmentActivity activity;
	private final HashMap fragments;
	private final int containerId;

	public FragmentSwitcher(FragmentActivity activity, int containerId) {
		if (activity == null)
			throw new NullPointerException("activity 不能为null。");
		this.activity = activity;
		this.containerId = containerId;
		fragments = new HashMap();
	}

	/**
	 * HashMap order is not fixed, so when several fragments are visible, any one of them may come
	 * back; with none visible it returns the placeholder.
	 */
	public final BaseFragment getVisibleFragment() {
		Iterator iterator = fragments.keySet().iterator();
		BaseFragment fragment;
		do {
			if (!iterator.hasNext())
				return BaseFragment.placeholder;
			fragment = (BaseFragment) fragments.get(iterator.next());
		} while (fragment == null || fragment.isHidden());
		return fragment;
	}

	public final BaseFragment showFragment(String key) {
		// An unknown key starts no transaction and returns the placeholder.
		if (fragments.get(key) != null) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Iterator iterator = fragments.keySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				String key2 = (String) iterator.next();
				if (!key2.equals(key)) {
					BaseFragment fragment1 = (BaseFragment) fragments.get(key2);
					if (fragment1 != null)
						transaction.hide(fragment1);
				}
			} while (true);
			BaseFragment fragment2 = (BaseFragment) fragments.get(key);
			transaction.show(fragment2);
			transaction.commit();
			return fragment2;
		}
		return BaseFragment.placeholder;
	}

	public final boolean addFragment(BaseFragment fragment, String key) {
		boolean flag = false;
		if (key != null && !"".equals(key) && fragment != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// When the manager already holds this tag, the fragment is neither added nor put in
			// the map, yet an empty transaction is committed and true is returned.
			if (fragmentManager.findFragmentByTag(key) == null) {
				transaction.add(containerId, fragment, key);
				fragments.put(key, fragment);
			}
			transaction.commit();
			flag = true;
		}
		return flag;
	}

	public final void hideCurrent() {
		BaseFragment fragment = getVisibleFragment();
		if (fragment != null)
			activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
	}

	public final void removeFragment(String key) {
		Fragment fragment = (Fragment) fragments.get(key);
		if (fragment != null) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
			fragments.remove(key);
		}
	}

	public final void clearFragments() {
		// Only the map is emptied: fragments stay in the manager, so isAdded still reports their
		// tags while showFragment and removeFragment no longer find them.
		fragments.clear();
	}

	public final boolean isAdded(String key) {
		return key != null && !"".equals(key)
				&& activity.getSupportFragmentManager().findFragmentByTag(key) != null;
	}
}
