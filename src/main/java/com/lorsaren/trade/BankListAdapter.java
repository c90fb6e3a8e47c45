/*
 * Supplies the bank picker list with rows drawn from the owning activity's bankNames list, and
 * reads the activity's selectedIndex on every bind so that only the chosen row shows its marker.
 * The adapter keeps no copy of either value, so the list redraws only after notifyDataSetChanged
 * is called once they change.
 */
package com.lorsaren.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class BankListAdapter extends BaseAdapter {
  
  final TradeChooseBankActivity activity;
  
  BankListAdapter(final TradeChooseBankActivity sender) {
    activity = sender;
  }
  
  @Override
  public final int getCount() {
    return activity.bankNames.size();
  }
  
  @Override
  public final Object getItem(final int position) {
    return activity.bankNames.get(position);
  }
  
  @Override
  public final long getItemId(final int position) {
    // Every row reports id 0, so ids cannot tell rows apart and only the position identifies a
    // bank.
    return 0;
  }
  
  @Override
  public final View getView(final int position, View rootView, final ViewGroup parent) {
    if (rootView == null) {
      rootView = LayoutInflater.from(activity).inflate(R.layout.item_lv_search_self, null);
    }
    
    final TextView textView = (TextView) rootView.findViewById(R.id.tvSelfName);
    final ImageView imageView = (ImageView) rootView.findViewById(R.id.ivMatchSelf);
    
    final String s = (String) activity.bankNames.get(position);
    // A null name leaves a recycled row showing whatever text it had before.
    if (s != null) {
      textView.setText(s);
    }
    
    // The GONE branch is needed because a recycled row may still carry a visible marker from an
    // earlier position.
    if (activity.selectedIndex == position) {
      imageView.setVisibility(View.VISIBLE);
    } else {
      imageView.setVisibility(View.GONE);
    }
    
    return rootView;
  }
  
};
