/*
 * Builds a title bar by inflating its layout into this FrameLayout and routing taps on the back,
 * refresh, search, edit and title views through one click handler to a SelfEditorCallback, when
 * one is set. The refresh button and the progress bar take turns on screen: showLoading and
 * hideLoading swap them, and loadingVisibility, set by setLoadingVisibility, decides whether the
 * bar may appear and whether refresh comes back afterwards. setBackVisibility and
 * setEditVisibility each hide the other view when theirs is made visible.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class QuoteTitleView extends FrameLayout implements View.OnClickListener {

    private ImageButton refreshButton;
    private ImageButton searchButton;
    private TextView titleView;
    private TextView editView;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private SelfEditorCallback listener;
    /**
     * Starts at 1200, but the button icon only changes in setSearchMode; until then it is whatever
     * the layout gives.
     */
    private int searchMode = 1200;
    /**
     * Visibility that showLoading gives the progress bar; hideLoading brings the refresh button
     * back only while this is VISIBLE.
     */
    private int loadingVisibility = View.VISIBLE;

    public QuoteTitleView(Context paramContext) {
        super(paramContext);
        initView();
    }

    public QuoteTitleView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView();
    }

    public QuoteTitleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    //初始化view
    private void initView() {

        // Inflating with this as root attaches the layout as children and returns this view, so
        // the lookups below find those children.
        View localView = LayoutInflater.from(getContext()).inflate(R.layout.activity_quote_title,
                this);

        this.backButton = (ImageButton) localView.findViewById(R.id.back_id);
        this.refreshButton = (ImageButton) localView.findViewById(R.id.refresh_id);
        this.searchButton = (ImageButton) localView.findViewById(R.id.search_id);
        this.titleView = (TextView) localView.findViewById(R.id.title_id);
        this.editView = (TextView) localView.findViewById(R.id.edit_id);
        this.progressBar = (ProgressBar) localView.findViewById(R.id.pb_loading);

        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        editView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    //显示加载条
    public final void showLoading() {
        // With loadingVisibility set to GONE, refresh is still hidden but no bar appears, and
        // isLoading then reports false.
        progressBar.setVisibility(loadingVisibility);
        refreshButton.setVisibility(View.GONE);
    }

    //设置搜索按钮的模式
    public final void setSearchMode(int paramInt) {
        // 1200: 搜索图标
        // 1201: 设置图标
        searchMode = paramInt;
        // Values other than 1200 and 1201 are stored and returned by getSearchMode but leave the
        // icon unchanged.
        switch (searchMode) {
            case 1200:
                searchButton.setImageResource(R.drawable.btn_top_search);
                break;
            case 1201:
                searchButton.setImageResource(R.drawable.btn_trade_setting_selector);
                break;
        }
    }

    public final void setTitleDrawable(Drawable paramDrawable) {
        // Puts the drawable to the right of the title text at its intrinsic size; null removes it.
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, paramDrawable, null);
    }

    public final void setListener(SelfEditorCallback paramSelfEditorCallback) {
        this.listener = paramSelfEditorCallback;
    }

    public final void setTitle(String paramString) {
        titleView.setText(paramString);
    }

    public final void setBackEnabled(boolean paramBoolean) {
        backButton.setEnabled(paramBoolean);
    }

    public final boolean isLoading() {
        // Reads the bar's actual visibility, so it follows whatever showLoading or hideLoading
        // last did.
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public final void hideLoading() {
        if (loadingVisibility == View.VISIBLE) {
            refreshButton.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    public final void setBackVisibility(int paramInt) {
        backButton.setVisibility(paramInt);
        // Showing back hides edit; hiding back leaves edit as it is.
        if (paramInt == View.VISIBLE) {
            editView.setVisibility(View.GONE);
        }
    }

    public final void setRefreshEnabled(boolean paramBoolean) {
        refreshButton.setEnabled(paramBoolean);
    }

    public final void setEditVisibility(int paramInt) {
        editView.setVisibility(paramInt);
        // Showing edit hides back; hiding edit leaves back as it is.
        if (paramInt == View.VISIBLE) {
            backButton.setVisibility(View.GONE);
        }
    }

    public final void setLoadingVisibility(int paramInt) {
        loadingVisibility = paramInt;
        // Also applied to the refresh button at once, so passing GONE removes refresh even when
        // nothing is loading.
        refreshButton.setVisibility(loadingVisibility);
    }

    public final void setSearchEnabled(boolean paramBoolean) {
        searchButton.setEnabled(paramBoolean);
    }

    public final int getSearchMode() {
        return searchMode;
    }

    public final void setSearchVisibility(int paramInt) {
        searchButton.setVisibility(paramInt);
    }

    @Override
    public void onClick(View paramView) {
        // Taps map to the listener as back to onRefresh, title to onCancel, refresh to onDelete,
        // search to onMove and edit to onSave; with no listener every tap is ignored.
        switch (paramView.getId()) {
            case R.id.back_id: // 点击返回
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case R.id.title_id:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.refresh_id: // 点击刷新
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.search_id://点击搜索
                if (listener != null) {
                    listener.onMove();
                }
                break;
            case R.id.edit_id: // 点击编辑
                if (listener != null) {
                    listener.onSave();
                }
                break;
        }

    }
}
