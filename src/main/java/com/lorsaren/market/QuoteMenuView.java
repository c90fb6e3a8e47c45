/*
 * Builds the bottom tab bar from activity_quote_menu. Five radio buttons share one
 * QuoteMenuCheckListener, and the info and more tip labels start hidden. The owning activity
 * registers its QuoteMenuCallback through setTabListener, and tab colours follow checkedView
 * through updateTabColors. QuoteActivity calls refreshTipVisibility on resume and on certain
 * messages.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.prefs.NetworkChecker;
import app.prefs.ServerConfig;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

public class QuoteMenuView extends FrameLayout {
    RadioButton selfButton;
    RadioButton tradeButton;
    RadioButton infoButton;
    RadioButton quoteButton;
    RadioButton moreButton;
    private TextView moreTip;
    private TextView infoTip;
    /**
     * Order is self, quote, info, trade, more, which differs from the field order above.
     */
    private ArrayList tabButtons;
    /**
     * Package-visible so the check listener, which is given this view, can reach the activity
     * callback.
     */
    QuoteMenuCallback tabListener;
    private View rootView;
    /**
     * Compared by identity in updateTabColors. It is package-visible, so the check listener can
     * reach it through the view it receives.
     */
    View checkedView;

    /**
     * The fields are nulled, then the layout is inflated with this view as its root so it is
     * attached at once. The listener is attached before selfButton is checked, so the initial
     * check reaches the listener too if the layout did not already check that button.
     */
    private void initViews() {
        this.tabButtons = null;
        this.selfButton = null;
        this.tradeButton = null;
        this.infoButton = null;
        this.quoteButton = null;
        this.moreButton = null;
        this.moreTip = null;
        this.infoTip = null;
        this.checkedView = null;
        this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.activity_quote_menu, this);
        this.selfButton = (RadioButton) this.rootView.findViewById(R.id.self_id);
        this.quoteButton = (RadioButton) this.rootView.findViewById(R.id.quote_id);
        this.infoButton = (RadioButton) this.rootView.findViewById(R.id.info_id);
        this.tradeButton = (RadioButton) this.rootView.findViewById(R.id.trade_id);
        this.moreButton = (RadioButton) this.rootView.findViewById(R.id.more_id);
        this.infoTip = (TextView) this.rootView.findViewById(R.id.info_tip_id);
        this.moreTip = (TextView) this.rootView.findViewById(R.id.more_tip_id);
        this.infoTip.setVisibility(View.GONE);
        this.moreTip.setVisibility(View.GONE);
        QuoteMenuCheckListener listener = new QuoteMenuCheckListener(this);
        this.selfButton.setOnCheckedChangeListener(listener);
        this.quoteButton.setOnCheckedChangeListener(listener);
        this.infoButton.setOnCheckedChangeListener(listener);
        this.tradeButton.setOnCheckedChangeListener(listener);
        this.moreButton.setOnCheckedChangeListener(listener);
        this.tabButtons = new ArrayList(5);
        this.tabButtons.add(this.selfButton);
        this.tabButtons.add(this.quoteButton);
        this.tabButtons.add(this.infoButton);
        this.tabButtons.add(this.tradeButton);
        this.tabButtons.add(this.moreButton);
        this.selfButton.setChecked(true);
        this.updateTabColors();
    }

    /**
     * Colours each button's parent, not the button. The checked view gets tab_check_color and
     * every other view gets title_background, and null entries are skipped.
     */
    final void updateTabColors() {
        for (int i = 0; i < this.tabButtons.size(); ++i) {
            View view = (View) this.tabButtons.get(i);
            if (view != null) {
                if (view == this.checkedView) {
                    ((View) view.getParent()).setBackgroundColor(this.getResources().getColor(R.color.tab_check_color));
                } else {
                    ((View) view.getParent()).setBackgroundColor(this.getResources().getColor(R.color.title_background));
                }
            }
        }
    }

    public final View getContentView() {
        return this.rootView;
    }

    public final void setTabListener(QuoteMenuCallback listener) {
        this.tabListener = listener;
    }

    /**
     * Each tip is set in its own try block, so a failure while reading one leaves the other
     * unaffected. The info tip follows NetworkChecker.isEnabled(). The more tip shows when the
     * server type is 1 or the app_version string equals TradeSettings.lastMessage.
     */
    public final void refreshTipVisibility() {
        try {
            NetworkChecker networkChecker = new NetworkChecker(this.getContext());
            this.infoTip.setVisibility(networkChecker.isEnabled() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ServerConfig serverConfig = new ServerConfig(this.getContext());
            boolean releaseVersion = (serverConfig.type == 1);
            boolean isLastMessage = ArrayUtil.isSame(this.getResources().getString(R.string.app_version), TradeSettings.lastMessage);
            this.moreTip.setVisibility(releaseVersion || isLastMessage ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three constructors ends in initViews, so the tabs are ready however the view is
     * inflated.
     */
    public QuoteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public QuoteMenuView(Context context) {
        super(context);
        this.initViews();
    }

    public QuoteMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }
}
