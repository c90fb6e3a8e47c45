/*
 * Hosts the main screen: a title bar on top, a tab bar below, and one content fragment at a time
 * held by a FragmentSwitcher in content_layout_id. Each tab callback looks up its fragment by tag,
 * creates and adds it when the switcher hands back BaseFragment.placeholder, sets up the title bar
 * for that tag and then posts the switch through the handler. Handler messages, title-bar buttons
 * and child-activity results are mostly passed on to the visible fragment's onEvent. Launch extras
 * are parsed into a PushBundle in onCreate and onNewIntent and can open a symbol detail or jump to
 * a tab. The static firstLaunch flag limits the startup block to one onCreate until onDestroy
 * resets it.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.tencent.android.tpush.XGPushConfig;
import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.brilaria.db.InfoDbHelper;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.impl.DataChangeListener;
import com.lorsaren.fragment.impl.InformationFragment;
import com.lorsaren.fragment.impl.MoreSettingFragment;
import com.lorsaren.fragment.impl.NewTaxisFragment;
import com.lorsaren.fragment.impl.NoneSelfFragment;
import com.lorsaren.fragment.impl.SelfListFragment;
import com.lorsaren.service.PushBundle;
import com.lorsaren.service.SuspendService;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.GlobalSettings;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.trade.RiskTipActivity;
import com.lorsaren.trade.RiskTipCallback;
import com.lorsaren.trade.RiskTipFragment;
import com.lorsaren.trade.TradeConfig;
import com.lorsaren.trade.TradeFragment;
import com.lorsaren.trade.TradeLoginFragment;
import com.lorsaren.trade.TradeSettingActivity;
import com.lorsaren.yonganqihuo.R;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.crypto.PushHelper;
import app.data.news.ConfigManager;
import app.market.MarketManager;
import app.market.SelectionCache;
import app.log.Logger2;

import java.util.Timer;

public class QuoteActivity extends ActivityInterface implements View.OnClickListener, DataChangeListener, QuoteMenuCallback, SelfEditorCallback, RiskTipCallback {
	/**
	 * Set by the first back press and cleared through clearTimerState. Because it is static,
	 * onDestroy must clear it too, or a new instance would start with the exit window already
	 * open.
	 */
	static boolean exitPending = false;
    /**
     * Stays true until the one-time block in onCreate finishes, and onDestroy sets it back to
     * true, so a recreated activity runs that block again.
     */
    public static boolean firstLaunch = true;
    private QuoteMenuView menuView;
    /**
     * Replaced on each onNewIntent that does not carry selfChanged, then handed to
     * handleLaunchParams.
     */
    private PushBundle launchParams;
    private FragmentSwitcher fragmentHolder;
    QuoteTitleView titleView;
    /**
     * Created lazily on the first back press and reused by later presses. onDestroy cancels it and
     * nulls it, so a later press builds a fresh Timer instead of scheduling on a cancelled one.
     */
    private Timer exitTimer;

	/**
	 * Defers the switch to the handler's queue, so it runs after the calling callback has finished
	 * its own add and show calls on the switcher.
	 */
	private void showFragment(BaseFragment baseFragment) {
		getHandler().post(new QuoteFragmentUpdateRunnable(this, baseFragment));
	}
	
	/**
	 * A type-1 bundle with both market and code set opens the symbol detail and then clears the
	 * InfoDbHelper store. Any other bundle is dispatched on type alone: 2 opens the more tab plus
	 * the pushed-message list, 8022 opens the detail, 8021 switches to the quote tab, and every
	 * other type does nothing. For example, type 1 with an empty code falls into the first branch,
	 * matches none of 2, 8022 or 8021, and is ignored.
	 */
	private void handleLaunchParams(PushBundle bundle) {
        if (ArrayUtil.isEmpty(bundle.getMarket()) || ArrayUtil.isEmpty(bundle.getCode()) || bundle.getType() != 1) {
            if (bundle.getType() == 2) {
                menuView.getContentView().findViewById(R.id.more_id);
                onMoreSelected();
                Intent push2 = new Intent(this, (Class) PushedMessageActivity.class);
                push2.setFlags(268435456);
                // The refresh flag is set for the pushed-message screen so it loads its list when
                // opened.
                push2.putExtra("refresh", true);
                startActivity(push2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
            } else if (bundle.getType() == 8022) {
                openSymbolDetail(bundle.getMarket(), bundle.getCode());
            } else if (bundle.getType() == 8021) {
                onQuoteSelected();
            }
        } else {
            openSymbolDetail(bundle.getMarket(), bundle.getCode());
            InfoDbHelper.getInstance(this).clearAll();
        }
	}
	
	/**
	 * Always opens the detail on the "trend" tag. The extra entrance type 8001 is added only when
	 * the visible fragment reports category 28672, the same category onMove and onNewIntent test
	 * for.
	 */
	private void openSymbolDetail(String market, String code) {
		Intent intent = new Intent(this, (Class) SymbolDetailActivity.class);
		intent.putExtra("tag", "trend");
		intent.putExtra("market", market);
		intent.putExtra("code", code);
		if (fragmentHolder.getVisibleFragment().getCategoryId() == 28672) {
			intent.putExtra("entranceTrendType", 8001);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}

    /**
     * Package-level entry point to the private registerPushToken, reachable from the helper
     * classes in this package.
     */
    static void registerPushToken(QuoteActivity activity, Context context) {
        activity.registerPushToken(context);
    }

    /**
     * Ends the two-second window of the back-press exit.
     */
    static void clearTimerState() {
        exitPending = false;
    }

    private void registerPushToken(Context context) {
        // Reads the push token and passes it to PushHelper. A result of -1 re-posts
        // QuoteInitRunnable after 5000 ms. If an exception is thrown, it is only printed and no
        // retry is scheduled.
        try {
            final String token = XGPushConfig.getToken(context);
            final int result = PushHelper.setPushEnabled(context, token);
            Logger2.errorLogger.error("Token注册", "result=" + result);
            if(result == -1){
                // registration failed, retry later
                this.getHandler().postDelayed(new QuoteInitRunnable(this, context), 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a fragment tag to the title bar's back, edit, loading and search visibility. Search
     * mode 1200 (self and quote lists) makes the search button open SearchActivity, and 1201
     * (trade) makes it open TradeSettingActivity; see onMove. A tag that matches no branch leaves
     * the title bar as it was.
     */
    private void updateTitleForFragment(String name) {
        if (SelfListFragment.class.getSimpleName().equals(name)) {
            titleView.setBackVisibility(View.GONE);
            titleView.setEditVisibility(View.VISIBLE);
            titleView.setLoadingVisibility(View.VISIBLE);
            titleView.setSearchVisibility(View.VISIBLE);
            titleView.setSearchMode(1200);
        } else if (NoneSelfFragment.class.getSimpleName().equals(name) || NewTaxisFragment.class.getSimpleName().equals(name)) {
            titleView.setBackVisibility(View.GONE);
            titleView.setEditVisibility(View.GONE);
            titleView.setLoadingVisibility(View.VISIBLE);
            titleView.setSearchVisibility(View.VISIBLE);
            titleView.setSearchMode(1200);
        } else if ("NewInfoFragment".equals(name) || MoreSettingFragment.class.getSimpleName().equals(name)) {
            titleView.setBackVisibility(View.GONE);
            titleView.setEditVisibility(View.GONE);
            titleView.setLoadingVisibility(View.GONE);
            titleView.setSearchVisibility(View.GONE);
            // The loading view is hidden here, so any running indicator is stopped as well and not
            // left active while invisible.
            if (titleView.isLoading()) {
                titleView.hideLoading();
            }
        } else if (TradeLoginFragment.class.getSimpleName().equals(name)) {
            titleView.setBackVisibility(View.GONE);
            titleView.setEditVisibility(View.GONE);
            titleView.setLoadingVisibility(View.GONE);
            titleView.setSearchVisibility(View.GONE);
            if (titleView.isLoading()) {
                titleView.hideLoading();
            }
        } else if (TradeFragment.class.getSimpleName().equals(name)) {
            titleView.setBackVisibility(View.GONE);
            titleView.setEditVisibility(View.GONE);
            titleView.setLoadingVisibility(View.VISIBLE);
            titleView.setSearchVisibility(View.VISIBLE);
            titleView.setSearchMode(1201);
            if (titleView.isLoading()) {
                titleView.hideLoading();
            }
        }
    }
	
	/**
	 * Shows NoneSelfFragment when SelectionCache is empty and SelfListFragment otherwise, creating
	 * either one on first use. It switches the fragment but does not post through showFragment.
	 * onSelfSelected adds that post, while onCreate, onActivityResult and onNewIntent use the
	 * result directly.
	 */
	private BaseFragment showSelfFragment() {
		BaseFragment f = BaseFragment.placeholder;
		if (SelectionCache.getInstance().isEmpty()) {
            updateTitleForFragment(NoneSelfFragment.class.getSimpleName());
			f = fragmentHolder.showFragment(NoneSelfFragment.class.getSimpleName());
			if (f == BaseFragment.placeholder) {
				NoneSelfFragment newFragment = new NoneSelfFragment();
                fragmentHolder.addFragment(newFragment, NoneSelfFragment.class.getSimpleName());
				f = fragmentHolder.showFragment(NoneSelfFragment.class.getSimpleName());
			}
		} else {
            updateTitleForFragment(SelfListFragment.class.getSimpleName());
			f = fragmentHolder.showFragment(SelfListFragment.class.getSimpleName());
			if (f == BaseFragment.placeholder) {
				SelfListFragment newFragment = new SelfListFragment();
                fragmentHolder.addFragment(newFragment, SelfListFragment.class.getSimpleName());
				f = fragmentHolder.showFragment(SelfListFragment.class.getSimpleName());
			} else {
                // Only a list that already existed is refreshed, so it shows selection changes
                // made while it was hidden. A newly created one is left to load itself.
                fragmentHolder.showFragment(SelfListFragment.class.getSimpleName()).refresh();
			}
		}
		return f;
	}
	
	/**
	 * Removes the risk-tip and trade fragments first, so the trade tab holds at most one of its
	 * three fragments. The login fragment is built once with the argument 122 and reused after
	 * that.
	 */
	private BaseFragment showTradeLoginFragment() {
        updateTitleForFragment(TradeLoginFragment.class.getSimpleName());
        fragmentHolder.removeFragment(RiskTipFragment.class.getSimpleName());
        fragmentHolder.removeFragment(TradeFragment.class.getSimpleName());
		BaseFragment f = fragmentHolder.showFragment(TradeLoginFragment.class.getSimpleName());
		if (f == BaseFragment.placeholder) {
			TradeLoginFragment newFragment = new TradeLoginFragment(122);
            fragmentHolder.addFragment(newFragment, TradeLoginFragment.class.getSimpleName());
			f = fragmentHolder.showFragment(TradeLoginFragment.class.getSimpleName());
		}
		return f;
	}
	
	/**
	 * Mirrors showTradeLoginFragment but also sets the title and posts the switch itself. On first
	 * creation the fragment gets its title and order type 8013 before it is added.
	 */
	private BaseFragment showTradeFragment() {
        fragmentHolder.removeFragment(RiskTipFragment.class.getSimpleName());
        fragmentHolder.removeFragment(TradeLoginFragment.class.getSimpleName());
		BaseFragment fragment = fragmentHolder.showFragment(TradeFragment.class.getSimpleName());
		if (fragment == BaseFragment.placeholder) {
			TradeFragment tradeFragment = new TradeFragment();
			tradeFragment.setTitleName("持仓");
			tradeFragment.setOrderType(8013);
			fragmentHolder.addFragment(tradeFragment, TradeFragment.class.getSimpleName());
			fragment = fragmentHolder.showFragment(TradeFragment.class.getSimpleName());
		}
        updateTitleForFragment(TradeFragment.class.getSimpleName());
		this.showFragment(fragment);
		return fragment;
	}
	
	@Override
	final protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.arg1 == 4501) {
            menuView.refreshTipVisibility();
        } else if (msg.arg1 == 34822) {
            Intent contractsIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", "结算单");
            bundle.putString("context", this.messageText);
            bundle.putInt("iType", 201);
            contractsIntent.putExtras(bundle);
            contractsIntent.setClass(this, RiskTipActivity.class);
            this.startActivityForResult(contractsIntent, 8025);
        } else if (msg.arg1 == 34821) {
            fragmentHolder.getVisibleFragment().onEvent(msg.arg1, msg.obj);
            showTradeFragment();
        } else if (msg.arg1 == 1505) {
            fragmentHolder.getVisibleFragment().refresh();
        } else if (msg.arg1 == 1504) {
            menuView.refreshTipVisibility();
        } else {
            fragmentHolder.getVisibleFragment().onEvent(msg.arg1, msg.obj);
        }
        // Code 1665 has already gone to the fragment through the else branch above. If the self
        // category is still visible and the cache is now empty, the screen is then swapped to
        // NoneSelfFragment.
        if (msg.arg1 == 1665) {
            if (fragmentHolder.getVisibleFragment().getCategoryId() == 28672) {
                if (SelectionCache.getInstance().isEmpty()) {
                    updateTitleForFragment(NoneSelfFragment.class.getSimpleName());
                    BaseFragment fragment = fragmentHolder.showFragment(NoneSelfFragment.class.getSimpleName());
                    if (fragment == BaseFragment.placeholder) {
                        NoneSelfFragment newFragment = new NoneSelfFragment();
                        fragmentHolder.addFragment(newFragment, NoneSelfFragment.class.getSimpleName());
                        fragmentHolder.showFragment(NoneSelfFragment.class.getSimpleName());
                    }
                }
            }
        }
    }

	@Override
	final public void showProgressBar() {
        // titleView is assigned only in onCreate, so calls made before that are ignored.
        if (this.titleView != null) {
            this.titleView.showLoading();
        }
    }

	@Override
	final public void hideProgressBar() {
        if (this.titleView != null) {
            this.titleView.hideLoading();
        }
    }
	
	@Override
	final public void onDataChanged() {
		// Opens search with entrance type 8011, the same type onMove uses for the self category.
		Intent searchIntent = new Intent(this, (Class) SearchActivity.class);
		searchIntent.putExtra("entranceSearchType", 8011);
		startActivity(searchIntent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}
	
	@Override
	final public void dispatchMessageCode(int msgCode) {
        super.dispatchMessageCode(msgCode);
        // Only code 1664 reaches the visible fragment, with no payload. Every other code goes to
        // super alone.
        switch (msgCode) {
		case 1664:
			fragmentHolder.getVisibleFragment().onEvent(msgCode, null);
			break;
		}
	}

    @Override
    final public void setAgreed(int code) {
        // Called through RiskTipCallback. The config object comes from TradeConfig.create and
        // saves the static value written on the next line.
        TradeConfig config = TradeConfig.create(this);
        // The value is saved, and the trade tab is then selected again so it reflects the new state.
        TradeSettings.retryCount = code;
        config.savePrefs();
        onTradeSelected();
    }

    @Override
    public final void onRefresh() {
        Logger2.debugLogger.error("QuoteActivity", "返回按钮被点击");
    }

    @Override
    public final void onSave() {
        // Runs only while DialogHelper.isConnected() is false. It opens the self-list editor for
        // request 1000, whose result is read in onActivityResult.
        if (!DialogHelper.isConnected()) {
            Logger2.debugLogger.error("QuoteActivity", "编辑按钮被点击");
            Intent intent = new Intent(this, (Class<?>) SelfEditorActivity.class);
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);

        }
    }

    @Override
    public final void onDelete() {
        // Under the same guard as onSave, this only refreshes the visible fragment.
        if (!DialogHelper.isConnected()) {
            Logger2.debugLogger.error("QuoteActivity", "刷新按钮被点击");
            this.fragmentHolder.getVisibleFragment().refresh();
        }
    }

    @Override
    public final void onMove() {
        if (!DialogHelper.isConnected()) {
            // The action depends on the search mode set by updateTitleForFragment. Any mode other
            // than 1200 or 1201 does nothing.
            if (titleView.getSearchMode() == 1200) {
                Logger2.debugLogger.error("QuoteActivity", "搜索按钮被点击");
                Intent searchIntent = new Intent(this, (Class<?>) SearchActivity.class);
                if (fragmentHolder.getVisibleFragment().getCategoryId() == 28672) {
                    searchIntent.putExtra("entranceSearchType", 8011);
                }
                startActivity(searchIntent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
            } else if (titleView.getSearchMode() == 1201) {
                // Request 1002 returns either RESULT_OK, which drops the trade session and goes
                // back to login, or 6509, which is forwarded to the fragment.
                Intent settingIntent = new Intent(this, (Class<?>) TradeSettingActivity.class);
                startActivityForResult(settingIntent, 1002);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
            }
        }
    }

	@Override
	public final void onCancel() {
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // For request 1000, the editor must return an intent because its extras are read directly.
        // If hasSelf is false, the screen falls back through showSelfFragment and a toast is
        // posted 300 ms later. If hasSelf is true and isChanged is set, the list is re-shown and
        // message 1283 is sent. If hasSelf is true and nothing changed, nothing happens.
        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK)) {
			boolean ret = data.getBooleanExtra("isChanged", false);
			boolean hasSelf = data.getBooleanExtra("hasSelf", false);
			if (!hasSelf) {
				showSelfFragment();
				getHandler().postDelayed(new QuoteToastRunnable(this), 300);
			} else if (ret) {
				showSelfFragment();
				ActivityProxy.showMessageId(1283);
			}
		} else if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) {
			fragmentHolder.getVisibleFragment().onEvent(1501, null);
		} else if (requestCode == 8023 && resultCode == Activity.RESULT_OK) {
			fragmentHolder.getVisibleFragment().onEvent(8023, null);
		} else if (requestCode == 8025) {
			if (resultCode == Activity.RESULT_OK) {
				showTradeFragment();
			} else if (resultCode == 0) {
				fragmentHolder.getVisibleFragment().onEvent(1667, null);
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			TradeManager.getInstance().clearSession();
			showFragment(showTradeLoginFragment());
		} else if ((requestCode == 1002) && (resultCode == 6509)) {
			fragmentHolder.getVisibleFragment().onEvent(6509, null);
		} else if (requestCode == 8024 && resultCode == RESULT_OK) {
			// The selected bank index falls back to 0 when the extra is absent, and it is passed
			// to the fragment as the event payload.
			int bankIndex = data.getIntExtra("selecteBankIndex", 0);
			fragmentHolder.getVisibleFragment().onEvent(8024, bankIndex);
		}
	}

    @Override
    public void onClick(View v) {
        // Both views lead to the quick market settings, and only when the visible category is
        // 34816 or 29184. Its OK result arrives as request 1001 and becomes event 1501.
        switch (v.getId()) {
            case R.id.right_edge:
            case R.id.arrow_down:
                if (!DialogHelper.isConnected()) {
                    int categoryId = this.fragmentHolder.getVisibleFragment().getCategoryId();
                    if (categoryId == 34816 || categoryId == 29184) {
                        Intent quckSettingIntent = new Intent(this, (Class<?>) QuickMarketSettingActivity.class);
                        startActivityForResult(quckSettingIntent, 1001);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
                    }
                }
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debugLogger.debug("QuoteActivity", ".onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quote_main);
        // The title and menu views must be found before their listeners are set and before
        // showSelfFragment runs, because updateTitleForFragment writes to titleView.
        titleView = (QuoteTitleView) findViewById(R.id.title_layout_id);
        menuView = (QuoteMenuView) findViewById(R.id.menu_layout_id);

        fragmentHolder = new FragmentSwitcher(this, R.id.content_layout_id);

        titleView.setListener(this);
        menuView.setTabListener(this);
        // The first content is the self list (or its empty form), matching the self button that
        // QuoteMenuView checks by default.
        showSelfFragment();

        ConfigManager.getInstance().initialize();
        this.launchParams = new PushBundle(getIntent().getExtras());
        // This block runs only on the first onCreate after process start or after an onDestroy. It
        // writes two flags to the same "sharepreference" file, starts SuspendService and stops any
        // instance already exposed, sends a package-scoped broadcast, runs QuoteDelayTask and
        // updates the quick markets.
        if (QuoteActivity.firstLaunch) {
            SharedPreferences perferences = getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perferences.edit();
            editor.putBoolean("FirstLogin", true);
            editor.commit();

            startService(new Intent(this, (Class) SuspendService.class));
            // SuspendService.instance is a static field and may still be null if the service has
            // not been created yet, hence the check.
            if (SuspendService.instance != null) {
                SuspendService.instance.stop();
            }
            String action = getPackageName() + ".action.STARANANOTHERTPUSHMESSAGE";
            sendBroadcast(new Intent(action));

            SharedPreferences first = getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor firstedit = first.edit();
            firstedit.putBoolean("first", false);
            firstedit.commit();

            new QuoteDelayTask(this, (byte) 0).execute();
            if (AppSession.getInstance().refreshEnabled) {
                AppSession.getInstance().setRefreshPending(true);
            }
            // This step is skipped when the launch came with start flag "service".
            if (!"service".equals(this.launchParams.getStartFlag())) {
                String account = getRequestManager().getSession().getUser().name;
                AppSettings socketClient = TradeSettings.getInstance().getSocketClient();
                if (AppSession.getInstance().loginMode.equals("1") && socketClient.marketSettings.loginFlag == 0) {
                    ArrayUtil.isSame(GlobalSettings.title, account);
                }
            }
            MarketManager mManager = new MarketManager();
            mManager.updateQuickMarkets(this);
            // firstLaunch is cleared only after the whole block has run.
            QuoteActivity.firstLaunch = false;
        }
        // These steps run on every onCreate: the launch extras are handled, the push token is
        // registered, and a second registration runnable is posted after 1000 ms.
        handleLaunchParams(this.launchParams);
        registerPushToken(this);
        getHandler().postDelayed(new QuoteRegisterRunnable(this), 1000);

        ActivityState.visible = true;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // firstLaunch is reset so the next onCreate repeats the startup block.
        QuoteActivity.firstLaunch = true;
        fragmentHolder.clearFragments();
        ActivityState.visible = false;
        // This runs only if a back press created the timer; it cancels the pending window and
        // clears the static flag with it.
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
            clearTimerState();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. The first press only opens the exit window, and a press
		// while the window is open calls logoutAndExit. Other keys go to super.
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// a second back press within two seconds exits
			if (!exitPending) {
				exitPending = true;
				ActivityProxy.showToast(getText(R.string.once_more_to_exit).toString());
				// A java.util.Timer accepts several scheduled tasks, so presses in separate
				// windows reuse the same timer.
				if (exitTimer == null) {
					exitTimer = new Timer();
				}
				exitTimer.schedule(new QuoteTimerTask(this, this), 2000L);
			} else {
				logoutAndExit();
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger2.debugLogger.debug("QuoteActivity", ".onNewIntent()");
		// A selfChanged intent only refreshes the self screen, and only when it is visible; an
		// empty cache hides the progress bar instead. It leaves launchParams untouched. Any other
		// intent replaces launchParams and is handled like a launch.
		boolean selfChanged = intent.getBooleanExtra("selfChanged", false);
		if (selfChanged) {
			Logger2.debugLogger.debug("QuoteActivity", "onNewIntent()->>selfChanged=" + selfChanged);
			if (this.fragmentHolder.getVisibleFragment().getCategoryId() == 28672) {
				BaseFragment selfFragment = showSelfFragment();
				if (!SelectionCache.getInstance().isEmpty()) {
					selfFragment.refresh();
				} else {
					hideProgressBar();
				}
			}
		} else {
			this.launchParams = new PushBundle(intent.getExtras());
			handleLaunchParams(this.launchParams);
		}

		// This check is independent of the branch above. A selectIndex other than the default -1
		// is sent as message 1666, with the index and the self flag packed in a Bundle.
		int index = intent.getIntExtra("selectIndex", -1);
		if (index != -1) {
			boolean isSelfSelected = intent.getBooleanExtra("selfSelected", false);
			Bundle extras = new Bundle();
			extras.putBoolean("isSelfSelected", isSelfSelected);
			extras.putInt("index", index);
			Message msg = Message.obtain();
			msg.arg1 = 1666;
			msg.obj = extras;
			ActivityProxy.sendMessage(msg);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger2.debugLogger.debug("QuoteActivity", ".onPause()");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger2.debugLogger.debug("QuoteActivity", ".onRestart()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger2.debugLogger.debug("QuoteActivity", ".onResume()");
        // The tab tips are re-evaluated each time the screen returns to the foreground.
        menuView.refreshTipVisibility();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger2.debugLogger.debug("QuoteActivity", ".onStop()");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
		// space hides the keyboard.
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	public final void onSelfSelected() {
		// showSelfFragment only switches the fragment, so the post is added here.
		showFragment(showSelfFragment());
        Logger2.debugLogger.error("QuoteActivity", "自选位置被点击");
    }
	
	@Override
	public final void onQuoteSelected() {
        // Created on first selection and reused afterwards. The title bar is updated after the
        // switch and before the post.
        BaseFragment f = fragmentHolder.showFragment(NewTaxisFragment.class.getSimpleName());
		if (f == BaseFragment.placeholder) {
			NewTaxisFragment newFragment = new NewTaxisFragment();
            fragmentHolder.addFragment(newFragment, NewTaxisFragment.class.getSimpleName());
			f = fragmentHolder.showFragment(NewTaxisFragment.class.getSimpleName());
		}
        updateTitleForFragment(NewTaxisFragment.class.getSimpleName());
		showFragment(f);
        Logger2.debugLogger.error("QuoteActivity", "行情位置被点击");
    }
	
	@Override
	public final void onInfoSelected() {
        // The tag is the literal "NewInfoFragment" but holds an InformationFragment, and
        // updateTitleForFragment matches the same literal. Event 4503 is sent on every selection,
        // including the first.
        BaseFragment f = fragmentHolder.showFragment("NewInfoFragment");
		if (f == BaseFragment.placeholder) {
			InformationFragment newFragment = new InformationFragment();
            fragmentHolder.addFragment(newFragment, "NewInfoFragment");
			f = fragmentHolder.showFragment("NewInfoFragment");
		}
		f.onEvent(4503, null);
        updateTitleForFragment("NewInfoFragment");
		showFragment(f);

        Logger2.debugLogger.error("QuoteActivity", "资讯位置被点击");
    }

    @Override
    public final void onTradeSelected() {
        TradeConfig.create(this);
        // Tag of the fragment shown before this selection, used to avoid rebuilding the risk tip
        // while it is already on screen.
        String basefragmentTag = fragmentHolder.getVisibleFragment().getTag();
        BaseFragment fragment;
        // Three cases, checked in order. If an upgrade is flagged, the trade fragment is shown. If
        // a risk tip is needed and not already visible, the other two trade fragments are removed
        // and the tip is built with TradeSettings.getRiskText(). Otherwise the login fragment is
        // shown. For example, with a tip needed and the tip already visible, the third branch
        // shows login.
        if (TradeSettings.upgradeNeeded) {
            fragment = this.showTradeFragment();
        } else if (TradeNavigator.needsRiskTip() && !basefragmentTag.equals(RiskTipFragment.class.getSimpleName())) {
            // The risk tip uses the same title layout as the login screen.
            updateTitleForFragment(TradeLoginFragment.class.getSimpleName());
            fragmentHolder.removeFragment(TradeLoginFragment.class.getSimpleName());
            fragmentHolder.removeFragment(TradeFragment.class.getSimpleName());
            fragment = fragmentHolder.showFragment(RiskTipFragment.class.getSimpleName());
            if (fragment == BaseFragment.placeholder) {
                RiskTipFragment newFragment = new RiskTipFragment("", TradeSettings.getRiskText(), 0);
                fragmentHolder.addFragment(newFragment, RiskTipFragment.class.getSimpleName());
                fragment = fragmentHolder.showFragment(RiskTipFragment.class.getSimpleName());
            }
        } else {
            fragment = showTradeLoginFragment();
        }
        showFragment(fragment);
        Logger2.debugLogger.error("QuoteActivity", "交易位置被点击");
    }

    @Override
    public final void onMoreSelected() {
        BaseFragment f = fragmentHolder.showFragment(MoreSettingFragment.class.getSimpleName());
		if (f == BaseFragment.placeholder) {
			MoreSettingFragment newFragment = new MoreSettingFragment();
            fragmentHolder.addFragment(newFragment, MoreSettingFragment.class.getSimpleName());
			f = fragmentHolder.showFragment(MoreSettingFragment.class.getSimpleName());
		}
        updateTitleForFragment(MoreSettingFragment.class.getSimpleName());
		showFragment(f);
        Logger2.debugLogger.error("QuoteActivity", "更多位置被点击");
    }

	@Override
	public final void cancel() {
	}

}
