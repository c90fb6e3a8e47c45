/*
 * Stock search screen with two lists: the full list from StockListManager with a letter side bar,
 * and a second list that shows filtered matches. When the launching intent says the list is not
 * loaded yet, the adapters are left unset and a loading message is shown. They are built only when
 * message 882 arrives and reloads the data. A non-empty query, handled through message 38, hides
 * the side bar and the full list and filters the search list. Side-bar letters scroll the full
 * list to the first matching sort key.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.trading.Contact;
import com.trading.StockListManager;
import com.lorsaren.search.ContactAdapter;
import com.lorsaren.search.SearchAdapter2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.ValueCallback;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

/**
 *
 * 搜索界面
 */
public class NewRegeistActivity extends FinishAnimationActivity implements ValueCallback {

    //搜索到的结果
    private ContactAdapter adapter;
    SearchAdapter2 searchAdapter;
    private int selectedPosition;
    CharSequence query = "";
    private HideViewRunnable hideLetterTask = new HideViewRunnable(this,(byte)0);
    //数据源
    List data;
    public List contacts = null;
    public Contact[] sections = null;
    //控件
    TextView letterView;
    MySideBar sideBar;
    EditText searchText;
    ListView listView;
    ListView searchListView;
    ImageView clearButton;

    //是否加载完成
    private boolean loadComplete = false;

    /**
     * 找到索引号
     * @param letter
     * @return int
     */
    private int findPosition(String letter) {
        // Linear scan for the first contact whose sortKey starts with the letter; with keys "AN",
        // "BA", "BO", letter "B" gives 1. When nothing matches, the previous selectedPosition is
        // returned unchanged, so the list stays where it was.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            Contact contact = (Contact) data.get(i);
            if (contact.sortKey.startsWith(letter))
            {selectedPosition = i;break;}
        }
        return selectedPosition;
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        searchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the soft keyboard hidden when the screen opens, so the full list is seen first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //载入布局
        setContentView(R.layout.layout_search_list);

        listView = (ListView) findViewById(R.id.lvShow);
        searchListView = (ListView) findViewById(R.id.lvShowSearch);
        sideBar = (MySideBar) findViewById(R.id.myView);
        //设置默认样式
        sideBar.setStyle(0);
        letterView = (TextView) findViewById(R.id.tvLetter);
        clearButton = (ImageView) findViewById(R.id.ibSearchClear);
        searchText = (EditText) findViewById(R.id.etSearchText);

        listView.setTextFilterEnabled(true);

        //字母提示默认隐藏
        letterView.setVisibility(View.INVISIBLE);
        selectedPosition = 0;

        //检查之前是否加载成功
        loadComplete = getIntent().getExtras().getBoolean("loadComplete");
        // The intent must carry extras; when its loadComplete flag is false or absent, the
        // adapters stay unset until message 882.
        loadData();
        if(loadComplete){
            adapter = new ContactAdapter(this,data,0);
            searchAdapter = new SearchAdapter2(this, data);
            listView.setAdapter(adapter);
            searchListView.setAdapter(searchAdapter);
        }else {
            //显示正在加载
            ActivityProxy.showMessageId(86);
        }

        sideBar.setListener(this);
        searchText.addTextChangedListener(new NewRegisterSearchWatcher(this));
        clearButton.setOnClickListener(new NewRegisterClearClickListener(this));
        searchListView.setOnItemClickListener(new SearchResultItemClickListener2(this));
        listView.setOnItemClickListener(new SearchResultItemClickListener22(this));
        listView.setOnTouchListener(new ActivityTouchListener(this));
        searchListView.setOnTouchListener(new ActivityTouchListener2(this));

        //返回按钮监听事件
        findViewById(R.id.btnBack).setOnClickListener(new NewRegisterClickListener(this));
    }

    /**
     * 载入数据
     * @return void
     */
    private void loadData() {
        data = StockListManager.getInstance(this).getStocks();
    }

    /**
     *
     * 处理侧边栏字母选择
     * @param selectedSection
     * @return void
     */
    @Override
    public final void onValueChanged(String selectedSection){

        // Before loading completes, data and the adapters are not ready, so side-bar touches are
        // ignored.
        if (loadComplete) {
            //点击侧边栏的时候隐藏键盘
            hideKeyboard();

            letterView.setText(selectedSection);
            letterView.setVisibility(View.VISIBLE);
            // Removing before reposting keeps a single pending hideLetterTask, which runs one
            // second after the latest letter rather than after the first.
            getHandler().removeCallbacks(hideLetterTask);
            getHandler().postDelayed(hideLetterTask, 1000);
            if (findPosition(selectedSection) >= 0) {
                selectedPosition = findPosition(selectedSection);
                listView.setSelection(selectedPosition);
            }

        }

    }

    @Override
    public final void dispatchMessageCode(int type) {
        super.dispatchMessageCode(type);
        switch(type){
            case 882:
                //数据加载成功后，刷新
                loadComplete = true;
                //载入数据
                loadData();
                // Data is fetched again and both adapters are rebuilt now that loading has
                // finished, replacing any list read in onCreate. A query typed during loading is
                // then replayed through message 38, since searchAdapter now exists.
                adapter = new ContactAdapter(this, data, 0);
                searchAdapter = new SearchAdapter2(this, data);
                listView.setAdapter(adapter);
                searchListView.setAdapter(searchAdapter);

                //数据加载完成
                ActivityProxy.showMessageId(87);

                //检查模式，如果是搜索模式，则显示
                if(!query.equals("")){
                    //刷新界面
                    ActivityProxy.showMessageId(38);
                }
                break;
            case 38:
                if(!query.equals("")){
                    //如果搜索框不为空，则显示取消按钮，搜索结果，隐藏侧边栏和热门股票
                    clearButton.setVisibility(View.VISIBLE);

                    sideBar.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);

                    //进入搜索
                    Filter filter = searchAdapter.getFilter();
                    // Android's Filter runs asynchronously and publishes its results to the
                    // adapter on the UI thread; the adapter is then set again on the search list.
                    filter.filter(query);
                    searchListView.setAdapter(searchAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always animates out and is consumed; every other key goes to the
                // superclass.
                finishWithAnimation();
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }
}
