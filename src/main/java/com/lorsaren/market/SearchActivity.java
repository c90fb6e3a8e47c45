/*
 * Lets the user search quotes and, depending on the entrance type passed in the intent, sends the
 * result on to the detail screen or back to a trade or quote screen. restartSearchTimer restarts
 * an 800 ms Timer for a SearchTimerTask, and dispatchMessageCode reacts to codes 1641, 83 and 84
 * by showing the empty hint, opening a detail page or rebuilding the list from AppSession. The
 * names and selectedFlags lists are refilled in place from AppSession and SelectionCache before
 * the search or self-list adapter is notified. Entrance types 8012 and 8013 count as trade
 * entrances: they start on the self list, use other colors and report selfSelected and selectIndex
 * when the screen closes.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.log.AppLog;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.AbstractActivity;
import com.lorsaren.support.ActivityProxy;
import com.trading.DialogHelper;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.Timer;

public class SearchActivity extends AbstractActivity {

    @Override
    public final void showProgressBar() {

    }

    @Override
    public final void hideProgressBar() {

    }

    private TextView backView;  //返回
    SearchResultAdapter searchAdapter;
    private SearchHistoryAdapter selfAdapter;

    String lastQuery;
    Timer debounceTimer;
    SearchTimerTask debounceTask;

    private String logTag = "SearchActivity";

    //延迟时间
    private final int debounceDelay= 800;

    //输入框
    EditText searchInput;

    //清除按钮
    ImageView clearButton;

    //搜索结果列表
    ListView resultList;

    //没有搜索结果时提示语
    TextView noResultView;

    //列表标题布局
    LinearLayout listTitleLayout;
    private LinearLayout customTitleLayout;

    /**
     * Holds either search names or self-list names; it is cleared and refilled in place, never
     * replaced, before the attached adapter is notified.
     */
    ArrayList names = new ArrayList();
    /**
     * One Boolean per AppSession quote, true when SelectionCache already holds that quote's
     * detail.
     */
    ArrayList selectedFlags = new ArrayList();

    //搜索界面的入口类型
    private int entranceSearchType = 0;

    boolean selfChanged= false;
    boolean selfSelected= false;
    /**
     * Row reported to a trade entrance on close; stays -1 unless set, for example to 0 by code 83.
     */
    int selectIndex;  //自选中选中的行

    int matchIndex= -1;


    public SearchActivity() {
        selectIndex= -1;
        matchIndex= -1;
    }

    //加入自选，无法加入时给出提示
    static boolean addToSelf(SearchActivity activity, int index) {
        // selfChanged is set before the capacity check, so finish reports a change even when the
        // cache was full; in that case a tip is shown and false is returned. index must be valid
        // for the session's quotes array.
        boolean added = true;
        SelectionCache selectionCache = SelectionCache.getInstance();
        AppSession session = AppSession.getInstance();
        activity.selfChanged = true;
        if (!selectionCache.isFull()) {
            selectionCache.addSelection(session.quotes[index]);
            session.setEnabled(true);
        } else {
            DialogHelper.showTip(ActivityProxy.activity, activity.getString(R.string.hint_self_full));
            added = false;
        }
        return added;
    }

    static int getItemTextColor(SearchActivity activity) {
        return activity.isTradeEntrance() ? activity.getResources().getColor(R.color.grayHint)
                : activity.getResources().getColor(R.color.grayText);
    }

    //以全部搜索结果打开详情页
    static void openDetail(SearchActivity activity, int index) {
        // The keyboard is hidden while the window still has focus. Every session quote is copied
        // via copyFrom into a new FuturesQuote, TempMarketCache is filled with that list and index
        // is selected, so the detail page gets all results with the tapped one current.
        activity.hideKeyboard();
        ArrayList list = new ArrayList();
        int length = AppSession.getInstance().quotes.length;
        for (int i = 0; i < length; i++) {
            FuturesQuote quote = new FuturesQuote();
            quote.copyFrom(AppSession.getInstance().quotes[i]);
            list.add(quote);
        }
        TempMarketCache.getInstance().fillCache(list);
        TempMarketCache.getInstance().selectAt(index);
        Intent intent = new Intent(activity, SymbolDetailActivity.class);
        intent.putExtra("entranceTrendType", 8002);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
    }

    //重新计时，延迟后执行搜索任务
    static void restartSearchTimer(SearchActivity activity) {
        // Cancelling the old Timer drops its pending task, so only the last call within 800 ms
        // leads to a search: calls at 0, 300 and 600 ms give one run near 1400 ms. The task runs
        // on the Timer's own thread, and the lock is the same one onDestroy takes, so a restart
        // and the teardown do not interleave.
        synchronized (activity) {
            synchronized (activity) {
                if (activity.debounceTimer != null) {
                    activity.debounceTimer.cancel();
                    activity.debounceTimer = null;
                    activity.debounceTask = null;
                }
            }
            activity.debounceTimer = new Timer();
            activity.debounceTask = new SearchTimerTask(activity, (byte) 0);
            activity.debounceTimer.schedule(activity.debounceTask, 800L);
        }
    }

    /**
     * Fills names from SelectionCache and puts the self adapter on the list with a one-pixel
     * divider; an empty cache shows the no-result view with the self hint instead.
     */
    final void showSelfList() {
        if (!SelectionCache.getInstance().isEmpty()) {
            listTitleLayout.setVisibility(View.VISIBLE);
            names.clear();
            if (searchAdapter != null)
                searchAdapter.notifyDataSetChanged();

            for (String name : SelectionCache.getInstance().getNameArray()) {
                names.add(name);
            }

            if (selfAdapter == null) {
                selfAdapter = new SearchHistoryAdapter(this);
                resultList.setAdapter(selfAdapter);
            } else {
                selfAdapter.notifyDataSetChanged();
                resultList.setAdapter(selfAdapter);
            }
            resultList.setDivider(new ColorDrawable(getResources().getColor(R.color.grayText)));
            resultList.setDividerHeight(1);
            resultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);

        } else {
            // showNoResult sets its own text, so the self-specific hint has to be set after it.
            showNoResult();
            noResultView.setText(R.string.hint_no_self_data);
            listTitleLayout.setVisibility(View.GONE);
        }
    }

    //清空搜索结果
    static void clearSearchResults(SearchActivity activity) {
        // Empties both lists and re-attaches the search adapter so the list shows no rows; trade
        // entrances then fall back to the self list, which swaps the adapter again.
        activity.names.clear();
        activity.selectedFlags.clear();
        if (activity.searchAdapter == null) {
            activity.searchAdapter = new SearchResultAdapter(activity);
            activity.resultList.setAdapter(activity.searchAdapter);
        } else {
            activity.searchAdapter.notifyDataSetChanged();
            activity.resultList.setAdapter(activity.searchAdapter);
        }
        activity.resultList.setVisibility(View.VISIBLE);
        activity.noResultView.setVisibility(View.GONE);
        if (activity.isTradeEntrance()) {
            activity.showSelfList();
        }
    }

    /**
     * Rebuilds names from the session's search names, flags each session quote by membership in
     * SelectionCache, then shows the search adapter and hides the self-list title.
     */
    private void showSearchResults() {
        names.clear();
        selectedFlags.clear();

        for (String name : AppSession.getInstance().getSearchNames()) {
            names.add(name);
        }

        for (FuturesQuote quote : AppSession.getInstance().quotes) {
            selectedFlags.add(SelectionCache.getInstance().containsSelection(quote.getDetail()));
        }

        if (searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(this);
            resultList.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
            resultList.setAdapter(searchAdapter);
        }

        resultList.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        listTitleLayout.setVisibility(View.GONE);
    }

    private void showNoResult() {
        resultList.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
        listTitleLayout.setVisibility(View.GONE);
        noResultView.setText(R.string.no_result_hint);
    }

    /**
     * For code 83 a trade entrance sets selectIndex to 0 and closes without opening details; any
     * other entrance caches the first session quote, opens the detail page with 8000 for entrance
     * 8010, 8001 for 8011 and no extra otherwise, then closes.
     */
    @Override
    public final void dispatchMessageCode(int paramInt) {
        super.dispatchMessageCode(paramInt);
        switch (paramInt) {
            default:
                break;
            case 1641:  //无结果
                showNoResult();
                break;
            case 83:    //详情页
                if (isTradeEntrance()) {
                    selectIndex = 0;
                    finish();
                    break;
                } else {
                    // Only the first quote is cached here, unlike openDetail, which caches every
                    // result.
                    FuturesQuote quoteTemp = new FuturesQuote();
                    quoteTemp.copyFrom(AppSession.getInstance().quotes[0]);
                    ArrayList list = new ArrayList();
                    list.add(quoteTemp);
                    TempMarketCache.getInstance().fillCache(list);
                    TempMarketCache.getInstance().selectAt(0);
                }
                Intent intent = new Intent(this, SymbolDetailActivity.class);

                //将行情页传过来的跳转行情走势信息传到详情页
                if (entranceSearchType == 8010) {
                    intent.putExtra("entranceTrendType", 8000);
                } else if (entranceSearchType == 8011) {
                    intent.putExtra("entranceTrendType", 8001);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
                finish();
                break;
            case 84:    //刷新界面
                showSearchResults();
                break;
        }
    }

    /**
     * The keyboard is hidden before super.finish while focus still exists. When selfChanged is
     * set, entrances 8010 and 8011 relaunch the self list or quote screen with that flag; trade
     * entrances 8012 and 8013 relaunch the trade or quote screen with selfSelected and
     * selectIndex. Entrance 0 just closes.
     */
    @Override
    public void finish() {
        hideKeyboard();

        AppLog.d(logTag, "finish()->>mEntranceSearchType" + entranceSearchType);

        if (selfChanged) {
            if (entranceSearchType == 8010) {
                Intent intent = new Intent(this, WholeSelfListActivity.class);
                intent.putExtra("selfChanged", selfChanged);
                startActivity(intent);
            } else if (entranceSearchType == 8011) {
                Intent intent = new Intent(this, QuoteActivity.class);
                intent.putExtra("selfChanged", selfChanged);
                startActivity(intent);
            }
        }

        //跳回交易界面
        if (entranceSearchType == 8012) {
            Intent intent = new Intent(this, TradeActivity.class);
            intent.putExtra("selfSelected", selfSelected);
            intent.putExtra("selectIndex", selectIndex);
            startActivity(intent);
        } else if (entranceSearchType == 8013) {   //跳到行情界面
            Intent intent = new Intent(this, QuoteActivity.class);
            intent.putExtra("selfSelected", selfSelected);
            intent.putExtra("selectIndex", selectIndex);
            startActivity(intent);
        }

        super.finish();
        overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
    }

    /**
     * Takes the same lock as restartSearchTimer; cancelling drops any search still scheduled, so
     * it cannot fire after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (debounceTimer != null) {
                debounceTimer.cancel();
                debounceTimer = null;
                debounceTask = null;
            }
        }
        super.onDestroy();
    }

    final boolean isTradeEntrance() {
        return (entranceSearchType == 8012) || (entranceSearchType == 8013);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // The window feature and theme are set before super.onCreate and setContentView, as both
        // must come before the content view exists; the extras are read first because the theme
        // depends on the entrance.
        requestWindowFeature(1);

        Intent intent = getIntent();

        if (intent != null) {
            entranceSearchType = intent.getIntExtra("entranceSearchType", 0);
            selfChanged = intent.getBooleanExtra("selfChanged", false);
            matchIndex = intent.getIntExtra("matchIndex", -1);

            AppLog.d(logTag, "matchIndex===>" + matchIndex);

        }

        if (!isTradeEntrance()) {
            setTheme(R.style.MyTitleBackground);
        }

        super.onCreate(paramBundle);
        setContentView(R.layout.activity_search);

        searchInput = (EditText) findViewById(R.id.etSearchText);
        clearButton = (ImageView) findViewById(R.id.ibSearchClear);
        resultList = (ListView) findViewById(R.id.lvSearchResult);
        noResultView = (TextView) findViewById(R.id.ivNoSearchResult);
        backView = (TextView) findViewById(R.id.tvSearchBack);
        listTitleLayout = (LinearLayout) findViewById(R.id.layout_list_title);

        customTitleLayout= (LinearLayout) findViewById(R.id.customtitlelayout);

        searchInput.setHint(R.string.search_hint);

        // color stays 0 for trade entrances, but it is used only for the divider below, which
        // trade entrances skip.
        int color = 0;
        if (isTradeEntrance()) {
            customTitleLayout.setBackgroundColor(getResources().getColor(R.color.translucent));

            backView.setTextColor(getResources().getColorStateList(R.color.gray_deep_blue_color));
        } else {
            color = getResources().getColor(R.color.title_background);
            customTitleLayout.setBackgroundColor(color);

            backView.setTextColor(getResources().getColorStateList(R.color.title_clickable_text_color));
        }

        if (!isTradeEntrance()) {
            resultList.setDivider(new ColorDrawable(color));
            resultList.setDividerHeight(1);
        }

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        backView.setOnClickListener(new SearchCloseClickListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));

        // Trade entrances show saved selections at once and post SearchRefreshRunnable 100 ms
        // later on the activity handler.
        if (isTradeEntrance()) {
            showSelfList();
            getHandler().postDelayed(new SearchRefreshRunnable(this), 100L);
        }

    }

    /**
     * 界面已存在时接收新的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A missing or 0 entrance type keeps the current one, while selfChanged is always
        // overwritten and defaults to false; only true rebuilds the search list.
        super.onNewIntent(intent);
        if (intent != null) {
            int detailEntranceType = intent.getIntExtra("entranceSearchType", 0);

            if (detailEntranceType != 0) {
                entranceSearchType = detailEntranceType;
            }

            selfChanged = intent.getBooleanExtra("selfChanged", false);

            if (selfChanged) {
                showSearchResults();
            }
        }
    }

    /**
     * If no view has focus, getCurrentFocus returns null; the exception that follows is caught and
     * printed, so the call then does nothing.
     */
    final void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
