/*
 * Placeholder shown when the self list is empty. The add button, the add text and the whole root
 * view all send clicks to the host activity through DataChangeListener.onDataChanged, and the
 * listener is taken from the activity in onAttach.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.yonganqihuo.R;

/**
 * 自选提示页
 */
public class NoneSelfFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null when the host activity does not implement DataChangeListener; clicks then do
     * nothing.
     */
    private DataChangeListener listener;

    @Override
    public final int getCategoryId() {
        return 28672;
    }

    @Override
    public final String getTitle() {
        return getActivity().getResources().getString(R.string.self);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast only prints its stack trace, so attaching to any activity still succeeds.
        try {
            listener = (DataChangeListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // 使父类的activity去响应对框的点击事件
            listener.onDataChanged();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_none_self, null);

        TextView addself2 = (TextView) view.findViewById(R.id.add_self_id2);
        ImageButton addself = (ImageButton) view.findViewById(R.id.add_self_id);
        // All three targets share this fragment's onClick, so they behave the same way.
        addself2.setOnClickListener(this);
        addself.setOnClickListener(this);
        // 注册监听器
        view.setOnClickListener(this);
        return view;
    }
}
