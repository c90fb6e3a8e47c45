/*
 * Runs the login screen of a trading app: it restores saved credentials and screen measurements,
 * signs in through the session and quote objects, and moves on to the quote screen once login
 * completes. onCreate wires the views and listeners, reads persisted market and trade settings,
 * and, when a saved password and a matching version allow it, starts an automatic login through
 * doLogin. doLogin stores the credentials and calls loadServerList, which parses a bundled XML
 * server list into TradeSettings. Later progress arrives as numeric codes in dispatchMessageCode,
 * which switches between the welcome and login layouts, shows dialogs, persists GlobalSettings
 * into the session and finally starts QuoteActivity. Layout and margin values are shared with
 * other screens through static GlobalSettings and TradeSettings fields.
 */
package com.lorsaren;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.prefs.AuthCache;
import app.prefs.LeftAppFlag;
import app.prefs.LoginAccountStore;
import app.data.prefs.QuoteConfig;
import app.log.Logger2;
import app.trade.protocol.TradeGateway;
import app.quote.code.parser.impl.QuoteCodeParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.quarinex.data.PushAccount;
import com.brivelio.render.level.QuoteLevel;
import com.trading.AddressInfo;
import com.trading.DialogHelper;
import com.trading.StockListManager;
import com.trading.StudXmlHandler;
import com.trading.TradeSettings;
import com.lorsaren.market.QuoteActivity;
import com.lorsaren.service.PushBundle;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.GlobalSettings;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.widget.ActivityCallback;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.widget.LinearLayoutThatDetectsSoftKeyboard;
import com.lorsaren.wifi.WifiHelper;
import com.lorsaren.wifi.WifiIdentity;
import com.lorsaren.wifi.WifiState;
import com.lorsaren.wifi.WifiStore;
import com.lorsaren.yonganqihuo.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Login activity that also serves as the keyboard and message callback; most of its state is
 * package-visible so helper listener classes can reach it through the static methods that take a
 * JMain.
 */
public class JMain extends AbstractActivity implements ActivityCallback {
    /**
     * Set in both the constructor and onCreate, and cleared in onDestroy, so it is null whenever
     * no login screen is alive.
     */
    public static JMain instance;
    public static boolean hasLaunched = false;
    private Button btnRegeist;
    private ArrayList<AddressInfo> addressList;
    /**
     * Holds doLogin's return value, which is true when the name or password was empty, so despite
     * the name it is false after a successful start.
     */
    boolean loginSucceeded;

    private View layoutWelcome;
    private LinearLayout layoutLogin;
    private View bottomWidget;
    private TextView tvAdditionText;
    /**
     * Wraps the launch intent's extras; case 36 copies its bundle into the intent that opens
     * QuoteActivity.
     */
    private PushBundle launchParams;

    LoginAccountStore recentNameStore;
    ArrayList savedNames;
    JMainSavedAccountAdapter nameAdapter;
    PopupWindow accountPopup;
    Button btnLogin;
    Button btnCancel;
    ImageView ivDelLoginName;
    ImageView ivDelLoginPassword;
    ImageView ivAccountArrow;
    private RelativeLayout layoutAbout;
    /**
     * Set when the automatic login in onCreate started; case 36 only opens the quote screen while
     * this is true, and case 1128 clears it.
     */
    boolean pendingLogin;

    EditText etLoginName;
    EditText etLoginPwd;
    View accountLine;
    View passwordLine;

    public AppSession quoteManager = null;
    AppSettings session = null;
    /**
     * Lets case 64 offer the cached-credential retry only once; resetFirstLoad sets it back to
     * true.
     */
    boolean firstLoad = true;
    String lastUserName = null;
    /**
     * Filled from the text fields just before the automatic login, and written back into the
     * fields by onCreate when non-null.
     */
    String lastPassword = null;
    private boolean welcomeShown = false;
    /**
     * Cleared by case 1128; while true, case 64 may offer the cached login and handleNetworkState
     * reconnects.
     */
    boolean autoLogin = true;
    boolean keyboardShown = false;
    /**
     * Checked when the keyboard closes, to schedule PendingReconnectRunnable 700 ms later.
     */
    boolean pendingReconnect = false;

    public JMain()
    {
        instance = this;
    }

    /**
     * Builds the 180 to 360 degree turn used to return the account arrow to its resting angle; the
     * two floats are passed through as pivot coordinates in pixels.
     */
    static Animation createArrowCollapseAnimation(float paramFloat1, float paramFloat2)
    {
        return createRotateAnimation(paramFloat1, paramFloat2, 1);
    }

    // mode 1 turns 180 -> 360, mode 2 turns 0 -> 180, anything else stays at 0
    private static Animation createRotateAnimation(float paramFloat1, float paramFloat2, int paramInt)
    {
        float fromDegrees = 180.0F;
        float toDegrees = 0.0F;
        if (paramInt == 1)
        {
            toDegrees = 360.0F;
        }
        else if (paramInt == 2)
        {
            fromDegrees = 0.0F;
            toDegrees = 180.0F;
        }
        else
        {
            fromDegrees = 0.0F;
        }

        // The pivot values are absolute pixel positions, because this four-argument
        // RotateAnimation constructor treats them as absolute coordinates.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, paramFloat1, paramFloat2);

        animation.setDuration(250L);
        // Fill-after keeps the arrow at its end angle after the 250 ms run instead of snapping
        // back.
        animation.setFillAfter(true);

        return animation;
    }

    private void showMessage(Context context, String message)
    {
        // The dialog cannot be dismissed by Back or an outside touch, so MessageOkListener is the
        // only exit.
        new DialogBuilder(context).setTitle(R.string.app_name).setMessage(message).setPositiveButton("确定", new MessageOkListener(this)).setNotCancelable().show();
    }

    private void showUpdateDialog(Context context)
    {
        // Shows the current messageText with the same non-cancelable setup; used for codes 37 and
        // 85.
        new DialogBuilder(context).setTitle(R.string.app_name).setMessage(this.messageText).setPositiveButton("确定", new UpdateOkListener(this)).setNotCancelable().show();
    }

    /**
     * Keeps the login button enabled only while both fields are non-empty: an empty name hides the
     * clear icon and disables the button, and a non-empty name enables it only if the password
     * field also has text.
     */
    static void onLoginNameChanged(JMain main, String text)
    {
        if (text.length() == 0)
        {
            main.ivDelLoginName.setVisibility(View.GONE);
        }
        else
        {
            main.ivDelLoginName.setVisibility(View.VISIBLE);
            if (!ArrayUtil.isEmpty(main.etLoginPwd.getText().toString()))
            {
                main.btnLogin.setEnabled(true);
                return;
            }
        }
        main.btnLogin.setEnabled(false);
    }

    /**
     * Mirror of onLoginNameChanged for the password field; for example, typing "a" into the
     * password while the name is empty shows the clear icon but leaves the button disabled.
     */
    static void onPasswordChanged(JMain main, String text)
    {
        if (text.equals(""))
        {
            main.ivDelLoginPassword.setVisibility(View.GONE);
        }
        else
        {
            main.ivDelLoginPassword.setVisibility(View.VISIBLE);
            if (!ArrayUtil.isEmpty(main.etLoginName.getText().toString()))
            {
                main.btnLogin.setEnabled(true);
                return;
            }
        }
        main.btnLogin.setEnabled(false);
    }

    /**
     * Once the last saved account is removed, the popup is dismissed and the arrow is hidden, so
     * the dropdown can no longer be opened; otherwise the open list is simply redrawn.
     */
    static void refreshSavedNames(JMain main)
    {
        if (main.savedNames.isEmpty())
        {
            Logger2.debugLogger.info("JMain", "saveName is empty");
            if (main.accountPopup != null)
            {
                main.accountPopup.dismiss();
            }
            // The arrow keeps its rotated fill-after state, so its animation is cleared before
            // hiding it.
            main.ivAccountArrow.clearAnimation();
            main.ivAccountArrow.setVisibility(View.INVISIBLE);
        }
        else if (main.nameAdapter != null)
        {
            main.nameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Welcome is shown during a login in progress; showLoginForm is its inverse and also reveals
     * the about area.
     */
    final void showWelcome()
    {
        layoutWelcome.setVisibility(View.VISIBLE);
        layoutLogin.setVisibility(View.GONE);
        layoutAbout.setVisibility(View.GONE);
    }

    private void showLoginForm()
    {
        layoutWelcome.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.VISIBLE);
        layoutAbout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces quoteManager.quoteLevels with the codes parsed from the stored quote configuration;
     * an empty or null configuration, or one that yields no codes, leaves the existing array
     * untouched.
     */
    private void loadQuoteCodes()
    {
        String quoteConfig = new QuoteConfig(this).read();
        if (!"".equals(quoteConfig))
        {
            if (quoteConfig != null) {
                byte[] quoteData = null;
                try {
                    // The parser takes bytes, so the configuration text is encoded as UTF-8 first.
                    quoteData = quoteConfig.getBytes("utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                QuoteCodeParser parser = new QuoteCodeParser();
                parser.parse(quoteData);
                List codes = parser.getCodes();

                int i = codes.size();
                // A new array is allocated only when at least one code was parsed; with zero codes
                // the loop below does not run either, so the existing array stays.
                if (i > 0) {
                    quoteManager.quoteLevels = new QuoteLevel[i];
                }
                for (int j = 0; j < i; j++)
                    quoteManager.quoteLevels[j] = ((QuoteLevel)codes.get(j));
            }
        }
    }

    /**
     * Builds and opens the saved-account dropdown under the account line, lists the saved names,
     * rotates the arrow and hides the keyboard.
     */
    static void showAccountPopup(JMain main)
    {
        View view = LayoutInflater.from(main.getApplicationContext()).inflate(R.layout.activity_quote_submarket, null);
        view.setBackgroundResource(R.drawable.bg_pop_account);
        int width = main.findViewById(R.id.layout_logintable).getWidth();
        int offsetX = (width - main.accountLine.getWidth()) / 2;
        float itemHeight = main.getResources().getDimension(R.dimen.subMarketItemHeight);
        int maxHeight = (int) (5.0F * itemHeight);
        // -2 is WRAP_CONTENT; the list is capped at five rows
        int popupHeight = !(itemHeight * main.savedNames.size() > maxHeight) ? -2 : maxHeight;
        // The focusable flag lets the popup take touches and dismiss itself; the bitmap background
        // set next is what allows outside touches to close it.
        main.accountPopup = new PopupWindow(view, width, popupHeight, true);
        main.accountPopup.setContentView(view);
        main.accountPopup.setBackgroundDrawable(new BitmapDrawable(main.getResources()));
        main.accountPopup.showAsDropDown(main.accountLine, -offsetX, 0);
        main.accountPopup.setOnDismissListener(new AccountPopupDismissListener(main));
        ListView listView = (ListView) view.findViewById(R.id.listview_id);
        main.nameAdapter = new JMainSavedAccountAdapter(main, main);
        listView.setAdapter(main.nameAdapter);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(main.getResources().getColor(R.color.order_disable_gray)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new JMainItemClickListener(main));
        // Mode 2 turns the arrow from 0 to 180 degrees while the list is open.
        main.ivAccountArrow.startAnimation(createRotateAnimation(main.ivAccountArrow.getHeight() / 2, main.ivAccountArrow.getWidth() / 2, 2));
        View currentFocus = main.getCurrentFocus();
        if (currentFocus != null)
        {
            ((InputMethodManager) main.getSystemService("input_method"))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    /**
     * Returns true on error (empty name or password) and false once the credentials have been
     * stored and the server list loaded.
     */
    final boolean doLogin()
    {
        boolean hasError = false;

        String loginName = etLoginName.getText().toString();
        String password = etLoginPwd.getText().toString();

        if (!loginName.equals("") && !password.equals(""))
        {
            session.tradeSettings.load();
            // Compares the stored login name with the entered one ignoring case; debugMode is true
            // when they match or when nothing was stored yet, and false when a different account
            // signs in.
            if (session.tradeSettings.loginName.toLowerCase().equals(loginName.toLowerCase()) || session.tradeSettings.loginName.equals(""))
                TradeSettings.debugMode = true;
            else
                TradeSettings.debugMode = false;

            // The credentials go into both the trade settings and the quote manager, so both sides
            // of the session use the same account.
            session.tradeSettings.loginName = loginName;
            session.tradeSettings.password = password;
            session.marketSettings.state = 0;
            // keepPassword 1 is one of the three conditions onCreate checks before logging in
            // automatically on the next launch.
            session.marketSettings.keepPassword = 1;

            quoteManager.loginName = loginName;
            quoteManager.password = password;
            session.marketSettings.save();
            // AuthHandler.processAuth reloads the stored credentials before they are saved again
            session.tradeSettings.save();

            // Runs only after the credentials are saved, so the server lists are in place before
            // any connection uses them.
            loadServerList();
        }
        else
        {
            ActivityProxy.showToast("用户名或密码不能为空！");
            // Brings back the form, because the automatic path in onCreate switches to the welcome
            // layout before calling this.
            showLoginForm();
            hasError = true;
        }

        return hasError;
    }

    /**
     * Parses the bundled ipport XML into AddressInfo entries and publishes them to the
     * TradeSettings singleton as parallel arrays of ip, port and name, with a second set holding
     * only the entries of type "4".
     */
    final void loadServerList()
    {
        String[] nameArr4 = null;
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        TradeSettings tradeSettings = TradeSettings.getInstance();
        InputStream rawStream = null;

        try {
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            // The list is recreated on every call, so entries from an earlier login never
            // accumulate; a parse error leaves whatever was added before the failure.
            addressList = new ArrayList<>();
            StudXmlHandler handler = new StudXmlHandler(addressList);
            xmlReader.setContentHandler(handler);
            rawStream = getResources().openRawResource(R.raw.ipport);
            InputSource inputSource = new InputSource(rawStream);
            xmlReader.parse(inputSource);
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (Resources.NotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (rawStream != null) {
                try {
                    rawStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        tradeSettings.setRecordList(addressList);

        // Collects the type "4" entries; for example, three servers of which one has type "4" give
        // three-element ip, port and name arrays and one-element type "4" arrays.
        ArrayList type4List = new ArrayList<>();
        for (int i = 0; i < addressList.size(); i++)
        {
            AddressInfo info = (AddressInfo)addressList.get(i);
            if (info.getType().equals("4")) {
                type4List.add(info);
            }
        }

        AddressInfo[] addresses = (AddressInfo[])addressList.toArray(new AddressInfo[addressList.size()]);
        int serverCount = addresses.length;
        String nameArr1[] = new String[serverCount];
        String nameArr2[] = new String[serverCount];
        String nameArr3[] = new String[serverCount];

        for (int i = 0; i < nameArr1.length; i++)
        {
            nameArr1[i] = addresses[i].getIp();
            nameArr2[i] = addresses[i].getPort();
            nameArr3[i] = addresses[i].getName();
        }

        String nameArr5[];
        String nameArr6[];
        // Without type "4" entries all three filtered arrays are null, and those nulls are passed
        // to TradeSettings below.
        if (type4List.size() != 0)
        {
            nameArr4 = new String[type4List.size()];
            nameArr5 = new String[type4List.size()];
            nameArr6 = new String[type4List.size()];
            for (int i = 0; i < nameArr4.length; i++) {
                nameArr4[i] = ((AddressInfo)type4List.get(i)).getIp();
                nameArr5[i] = ((AddressInfo)type4List.get(i)).getPort();
                nameArr6[i] = ((AddressInfo)type4List.get(i)).getName();
            }
        }
        else
        {
            nameArr6 = null;
            nameArr5 = null;
        }

        tradeSettings.setCacheKeys(nameArr1);
        tradeSettings.setColumnKeys(nameArr2);
        tradeSettings.setRowTitles(nameArr4);
        tradeSettings.setColumnTitles(nameArr5);
        tradeSettings.setRowKeys(nameArr6);
        // The first server's name and port are taken as the default selection.
        tradeSettings.setServerName(nameArr3[0]);
        tradeSettings.setPort(nameArr2[0]);
        tradeSettings.setCacheValues(nameArr3);
    }

    /**
     * Hides the keyboard for whichever of the two login fields exists; both window tokens are
     * tried, because the field holding focus is not known here.
     */
    static void hideSoftInput(JMain main)
    {
        InputMethodManager inputManager = (InputMethodManager) main.getSystemService("input_method");
        if (main.etLoginName != null)
        {
            inputManager.hideSoftInputFromWindow(main.etLoginName.getWindowToken(), 0);
        }
        if (main.etLoginPwd != null)
        {
            inputManager.hideSoftInputFromWindow(main.etLoginPwd.getWindowToken(), 0);
        }
    }

    /**
     * Decodes the logo bitmap only to read its size and then recycles it, so the returned
     * rectangle starts at 0,0 and matches the logo's width and height.
     */
    private Rect getAppLogoRect()
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

        int x = 0;
        int y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect rect = new Rect(x, y, width, height);

        if (!bitmap.isRecycled())
        {
        	bitmap.recycle();
        }

        return rect;
    }

    /**
     * Records screen offsets from the login button's visible frame into GlobalSettings; rect.top 0
     * means the frame starts at the screen top, and in that case the gap is taken from the bottom
     * instead.
     */
    static void measureScreenOffsets(JMain main)
    {
        Rect rect = new Rect();
        Window window = main.getWindow();
        main.btnLogin.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (rect.top == 0)
        {
            GlobalSettings.rightMargin = 1;
            // For example, with a 1280 px screen and a visible frame ending at 1230, leftMargin
            // becomes 50 and rightMargin 1 marks this bottom-measured case.
            GlobalSettings.leftMargin = metrics.heightPixels - rect.bottom;
            GlobalSettings.lineColor = window.findViewById(android.R.id.content).getTop() + metrics.heightPixels
                    - rect.bottom;
        }
        else
        {
            GlobalSettings.rightMargin = 0;
            GlobalSettings.leftMargin = rect.top;
            GlobalSettings.lineColor = window.findViewById(android.R.id.content).getTop();
        }
        // The title height is stored in pixels; onCreate later subtracts it, together with
        // leftMargin, from the screen height.
        GlobalSettings.textSize = (int) main.getResources().getDimension(R.dimen.customTitleHeight);
    }

    static void resetFirstLoad(JMain paramJMain)
    {
        paramJMain.firstLoad = true;
    }

    /**
     * Stops the quote connection on a network state change; only while automatic login is still
     * allowed does it reconnect and tell the user that the quote server connection failed.
     */
    @Override
    public final void handleNetworkState(Context context, int paramInt) {
        showLoginForm();
        quoteManager.connection.stop();

        if (autoLogin) {
            quoteManager.connection.reconnect();
            showMessage(this, "行情服务器连接失败,可能原因：您网络不稳定。");
        }
    }

    /**
     * Both flags must agree: shown with reduced height hides the bottom widget, hidden with
     * restored height shows it again, and any mixed pair does nothing.
     */
    @Override
    public final void onKeyboardChanged(boolean shown, boolean heightReduced)
    {
        if (shown && heightReduced)
        {
            keyboardShown = true;
            Rect localRect = getAppLogoRect();
            // The 200 ms delay lets the layout settle after the resize, and the logo size is
            // handed to the runnable.
            getHandler().postDelayed(new HideBottomWidgetRunnable(this, localRect.width(), localRect.height(), bottomWidget), 200L);
        }
        else if (!shown && !heightReduced)
        {
            keyboardShown = false;
            Rect localRect = getAppLogoRect();
            getHandler().postDelayed(new ShowBottomWidgetRunnable(this, localRect.width(), localRect.height(), bottomWidget), 200L);

            // The reconnect is delayed longer than the widget change so it runs after the layout
            // has been restored.
            if (pendingReconnect)
                getHandler().postDelayed(new PendingReconnectRunnable(this), 700L);
        }
    }

    @Override
    public final void showProgressBar()
    {
    }

    @Override
    public final void hideProgressBar()
    {
    }

    /**
     * Drives the login flow from numeric codes; each case switches layouts, resets the request
     * manager or shows a dialog, and codes that are not listed are ignored.
     */
    @Override
    public final void dispatchMessageCode(int messageCode) {
        switch (messageCode) {
            // Code 36 completes login: it clears the notification flag, stores the button sizes
            // and all GlobalSettings layout values into the session, saves the account, and opens
            // the quote screen if a login is pending.
            case 36:
            {
                SharedPreferences sharedPreferences = this.getSharedPreferences("sharepreference", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("manualCloseNoti", false);
                editor.commit();

                int value1 = (int)getResources().getDimension(R.dimen.fast_trade_button_width);
                GlobalSettings.scrollOffset = value1;

                value1 = (int)getResources().getDimension(R.dimen.bottom_button_height);
                GlobalSettings.maxRows = value1;

                this.session.marketSettings.appVersion = GlobalSettings.title;
                // firstRun 1 makes the next onCreate set TradeSettings.dirty to false.
                this.session.marketSettings.firstRun = 1;
                this.session.marketSettings.save();

                this.session.screenParams.itemHeight = GlobalSettings.itemHeight;
                this.session.screenParams.maxRows = GlobalSettings.maxRows;
                this.session.screenParams.scrollOffset = GlobalSettings.scrollOffset;
                this.session.screenParams.lineColor = GlobalSettings.lineColor;

                this.session.screenParams.rightMargin = GlobalSettings.rightMargin;
                this.session.screenParams.bottomMargin = GlobalSettings.bottomMargin;
                this.session.screenParams.topMargin = GlobalSettings.topMargin;
                this.session.screenParams.leftMargin = GlobalSettings.leftMargin;

                this.session.screenParams.textSize = GlobalSettings.textSize;
                this.session.screenParams.densityScale = GlobalSettings.densityScale;
                this.session.screenParams.save();

                new LoginAccountStore(this).addAccount(this.quoteManager.loginName, this.quoteManager.password);
                // Quotes are started only when the saved pending count is positive.
                if (this.session.marketSettings.pendingCount > 0)
                    this.quoteManager.startQuotes();

                if (this.pendingLogin)
                {
                    // The request session's key is attached before the quote screen starts, and
                    // the session is saved before this activity drops its reference and finishes.
                    this.quoteManager.attachSession(this.getRequestManager().getSession().getKey());
                    Intent intent = new Intent();
                    intent.putExtras(this.launchParams.getBundle());
                    intent.setClass(this, QuoteActivity.class);
                    this.startActivity(intent);

                    this.session.tradeSettings.save();
                    this.session = null;
                    this.finish();
                }
                break;
            }

            // Code 64 returns to the form and stops the connections; only on the first such
            // failure with automatic login on does it check the auth cache, showing a plain
            // failure message when nothing is cached and otherwise offering to log in with the
            // last successful data.
            case 64:
                this.showLoginForm();
                this.getRequestManager().reset();
                this.quoteManager.connection.stop();

                if (this.firstLoad && autoLogin)
                {
                    AuthCache connectionProbe = new AuthCache(this);
                    this.getRequestManager().close();
                    // firstLoad is cleared before the dialog, so a second code 64 in the same
                    // session shows nothing.
                    this.firstLoad = false;
                    if (connectionProbe.getData() == null)
                    {
                        showMessage(this, "认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
                    }
                    else
                    {
                        DialogBuilder builder = new DialogBuilder(this).setTitle("系统提示").setMessage("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。");
                        builder.setNegativeButton("取消", new RetryCancelListener(this));
                        builder.setPositiveButton("确定", new RetryOkListener(this));
                        builder.setNotCancelable().show();
                    }
                }
                break;

            case 37:
                showLoginForm();
                this.showUpdateDialog(this);
                break;

            case 85:
                showLoginForm();
                this.showUpdateDialog(this);
                break;

            // Code 884 only clears the quote data.
            case 884:
                this.quoteManager.clearQuotes();
                break;

            // Code 1128 shuts down both connections, shows messageText as a toast, turns off
            // automatic login and pending login, and restores the login button in place of cancel.
            case 1128:
                this.getRequestManager().reset();
                this.getRequestManager().close();
                this.quoteManager.connection.stop();

                ActivityProxy.showToast(messageText);

                pendingLogin = false;
                autoLogin = false;
                btnLogin.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);

                showLoginForm();
                break;

            // Code 905 posts code 36 again through ActivityProxy.
            case 905:
                ActivityProxy.showMessageId(36);
                break;

            // Code 3 hides both buttons on a first run (dirty) and, in every case, turns the
            // cancel button into a logout button.
            case 3:
                if (TradeSettings.dirty)
                {
                    btnLogin.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                }

                btnCancel.setOnClickListener(new JMainLogoutClickListener(this));
                break;

            // Code 2 shows messageText in a non-cancelable upgrade dialog whose only button is the
            // upgrade action.
            case 2:
            {
                String str = this.messageText;

                DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.upgrade_version).setMessage(str);
                builder.setPositiveButton(R.string.upgrade, new UpgradeClickListener(this));
                builder.setNotCancelable().show();
                break;
            }

            case 49:
                btnCancel.setOnClickListener(new RetryLoginClickListener(this));
                break;

            // Code 98 is posted by onCreate's automatic login; it shows the welcome layout and
            // runs the login task in the background.
            case 98:
            {
                showWelcome();
                JMainLoginTask loginTask = new JMainLoginTask(this, (byte) 0);
                loginTask.execute(new Void[0]);
                break;
            }

            // Code 1127 resets the gateway and sets up the statistics library, using the account's
            // channel or the bundled default channel when it is null or empty.
            case 1127:
            {
                TradeGateway gateway = getRequestManager();
                gateway.reset();

                try {
                    PushAccount account = gateway.getSession().getAccount();
                    if ((account.channel == null) || ("".equals(account.channel))) {
                        com.tencent.stat.c.b(this, getResources().getString(R.string.mta_channel));
                    } else {
                        com.tencent.stat.c.b(this, account.channel);
                    }

                    boolean debuggable = AndroidUtils.isDebuggable(this);
                    com.tencent.stat.c.a(debuggable);
                    String key = getResources().getString(R.string.mta_key);
                    com.tencent.stat.i.a(this, key, "2.0.0");
                } catch (Exception ex) {
                    Logger2.debugLogger.error("JMain", "初始化MTA失败。", ex);
                } finally {
                    quoteManager.detachGateway(gateway);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Request 125 with RESULT_OK (-1) fills the name field from the returned "userPhoneNum", moves
     * the cursor to its end and clears the password; an empty result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 125 && resultCode == -1) {
            String tempStr = data.getStringExtra("userPhoneNum");
            if (!tempStr.equals("")) {
                etLoginName.setText(tempStr);
                etLoginName.setSelection(tempStr.length());
                etLoginPwd.setText("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_quote_login_main);
        launchParams = new PushBundle(getIntent().getExtras());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GlobalSettings.densityScale = metrics.density;
        // topMargin holds the screen width and bottomMargin the height in pixels; gridColor is the
        // height minus the stored leftMargin and title height.
        GlobalSettings.topMargin = metrics.widthPixels;
        GlobalSettings.bottomMargin = metrics.heightPixels;
        GlobalSettings.gridColor = GlobalSettings.bottomMargin;
        GlobalSettings.gridColor -= GlobalSettings.leftMargin;
        GlobalSettings.gridColor -= GlobalSettings.textSize;

        TradeSettings.selectedIndex = 16;
        session = TradeSettings.getInstance().getSocketClient();

        // A restartFlag of 1 is cleared and saved first, so the next launch does not loop, and
        // then the process is killed.
        if (session.marketSettings.restartFlag == 1)
        {
            session.marketSettings.restartFlag = 0;
            session.marketSettings.save();

            int currentPid = android.os.Process.myPid();
            android.os.Process.killProcess(currentPid);
            System.exit(0);
        }

        // load runs after the restart check, so the values tested below come from storage.
        session.marketSettings.load();

        if (session.marketSettings.firstRun == 0) {
            TradeSettings.dirty = true;
        } else {
        	TradeSettings.dirty = false;
        }

        this.quoteManager = AppSession.getInstance();
        this.quoteManager.init(this.getApplicationContext());
        GlobalSettings.title = getResources().getString(R.string.app_version);

        // versionChecked 0 means the saved version differs from the current one; it blocks
        // automatic login and triggers the one-time screen-size hint further down.
        if (!session.marketSettings.appVersion.equals(GlobalSettings.title)) {
            session.marketSettings.versionChecked = 0;
        } else {
            session.marketSettings.versionChecked = 1;
        }

        recentNameStore = new LoginAccountStore(this);
        savedNames = recentNameStore.getAccountList();
        LinearLayoutThatDetectsSoftKeyboard layout = (LinearLayoutThatDetectsSoftKeyboard)findViewById(R.id.login_root_id);
        layout.setKeyboardListener(this);

        layoutWelcome = findViewById(R.id.layoutWelcome);
        layoutLogin = (LinearLayout)findViewById(R.id.layoutLogin);
        ivDelLoginName = (ImageView)findViewById(R.id.ivDelLoginName);
        ivAccountArrow = (ImageView)findViewById(R.id.ivAccountArrow);
        ivDelLoginPassword = (ImageView)findViewById(R.id.ivDelLoginPassword);
        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        layoutAbout = (RelativeLayout)findViewById(R.id.layoutAbout);
        tvAdditionText = (TextView)findViewById(R.id.tvAdditionText);

        etLoginName = (EditText)findViewById(R.id.loginName);
        etLoginPwd = (EditText)findViewById(R.id.loginPwd);

        CharSequence loginPageContent = getResources().getText(R.string.loginPageContent);
        if (!loginPageContent.equals("")) {
            tvAdditionText.setText(loginPageContent);
        }

        String loginName = session.tradeSettings.loginName;

        etLoginName.setText(loginName);

        etLoginPwd.setText(session.tradeSettings.password);
        if (!loginName.equals(""))
            etLoginName.setSelection(loginName.length());

        ivAccountArrow.setOnClickListener(new JMainAccountArrowClickListener(this));

        btnRegeist = (Button)findViewById(R.id.regeist);

        if (getString(R.string.openregister).equals("0"))
            btnRegeist.setVisibility(View.GONE);

        // AutoLoginRunnable runs 200 ms later, once the views have been laid out.
        btnLogin.postDelayed(new AutoLoginRunnable(this), 200L);

        // Without keepPassword the password is wiped unless the starting intent passes
        // keep_password true.
        if (session.marketSettings.keepPassword == 0) {
            if (getIntent().getBooleanExtra("keep_password", false)) {
                etLoginPwd.setText(session.tradeSettings.password);
            } else {
                session.tradeSettings.password = "";
                etLoginPwd.setText("");
            }
        }

        // A nonzero state clears the stored credentials in the settings object, after they were
        // already copied into the fields above.
        if (session.marketSettings.state != 0) {
            session.tradeSettings.loginName = "";
            session.tradeSettings.password = "";
        }

        this.etLoginName.setMaxWidth(this.etLoginPwd.getWidth());

        if (lastUserName != null)
        	this.etLoginName.setText(this.lastUserName);

        if (lastPassword != null) {
            this.etLoginPwd.setText(this.lastPassword);
        }

        if (this.session.marketSettings.exitFlag)
        {
            this.etLoginPwd.setText("");
            this.session.marketSettings.save();
        }

        // Automatic login needs keepPassword 1, a matching version and no exit flag; otherwise
        // only the keep_password extra can turn keepPassword on for later.
        if ((this.session.marketSettings.keepPassword != 1) || (this.session.marketSettings.versionChecked != 1) || (this.session.marketSettings.exitFlag))
        {
            if (getIntent().getBooleanExtra("keep_password", false))
            {
                this.session.marketSettings.keepPassword = 1;
                this.session.marketSettings.save();
            }
        }
        else {
            this.showWelcome();
            this.lastUserName = this.etLoginName.getText().toString();
            this.lastPassword = this.etLoginPwd.getText().toString();
            this.loginSucceeded = this.doLogin();

            // doLogin returns false when the credentials were accepted, so this branch swaps the
            // login button for cancel and posts code 98 to start the login task.
            if (!this.loginSucceeded)
            {
                this.pendingLogin = true;
                this.btnLogin.setVisibility(View.GONE);
                this.btnCancel.setVisibility(View.VISIBLE);
                ActivityProxy.showMessageId(98);
            }
        }

        this.session.marketSettings.exitFlag = false;

        // On a new version the page index is reset, and the hint dialog is shown once when the
        // smaller screen side is at least 600 px and density is at most 1.5.
        if (this.session.marketSettings.versionChecked == 0)
        {
            this.session.marketSettings.versionChecked = 1;
            this.session.marketSettings.pageIndex = 0;
            int topMargin = GlobalSettings.topMargin;
            int bottomMargin = GlobalSettings.bottomMargin;
            int topMarginCopy = topMargin;

            if (topMargin > bottomMargin)
                topMarginCopy = bottomMargin;

            if (topMarginCopy >= 600)
            {
                if (GlobalSettings.densityScale <= 1.5) {
                    if (!welcomeShown)
                    {
                        welcomeShown = true;
                        DialogHelper.showHdVersionHint(this, getResources().getString(R.string.app_name));
                    }
                }
            }
        }

        int bottomMargin = GlobalSettings.bottomMargin;
        int topMargin = GlobalSettings.topMargin;
        int minValue = bottomMargin;

        if (bottomMargin >= topMargin)
        	minValue = topMargin;

        // itemHeight is one tenth of the smaller screen side; for example 720 by 1280 gives 72.
        GlobalSettings.itemHeight = (minValue / 10);

        this.etLoginName.setOnTouchListener(new LoginNameTouchListener(this));
        this.etLoginPwd.setOnTouchListener(new JMainPasswordTouchListener(this));
        this.btnLogin.setOnClickListener(new JMainLoginClickListener(this));
        this.btnCancel.setOnClickListener(new JMainLogoutClickListener(this));
        this.btnRegeist.setOnClickListener(new JMainSendMessageClickListener(this));
        this.ivDelLoginName.setOnClickListener(new ClearNameClickListener(this));
        this.ivDelLoginPassword.setOnClickListener(new ClearPasswordClickListener(this));

        this.etLoginName.addTextChangedListener(new LoginNameTextWatcher(this));
        this.etLoginPwd.addTextChangedListener(new LoginPasswordTextWatcher(this));

        this.accountLine = findViewById(R.id.login_account_line_id);
        this.passwordLine = findViewById(R.id.login_password_line_id);
        this.etLoginName.setOnFocusChangeListener(new LoginNameFocusListener(this));
        this.etLoginPwd.setOnFocusChangeListener(new JMainPasswordFocusListener(this));

        // The bottom widget reference is needed by the keyboard runnables in onKeyboardChanged.
        this.bottomWidget = findViewById(R.id.widget34);
        this.loadQuoteCodes();
        LeftAppFlag.setLeftApp(this);
        ActivityState.active = true;
        new WifiHelper();
        WifiStore localWifiStore = new WifiStore(this);
        String localWifiValue = localWifiStore.getStoredValue();

        // Only when nothing is stored yet: a found Wi-Fi id is stored with flag -1; otherwise the
        // flag records whether Wi-Fi is on (1) or off (0), no value is stored, and the Wi-Fi
        // settings screen opens when it is off.
        if (localWifiValue == null)
        {
            new WifiIdentity();
            localWifiValue = WifiIdentity.getWifiId(this);

            if (localWifiValue != null)
            {
            	localWifiStore.setFlag(-1);
            	localWifiStore.setValue(localWifiValue);
            }
            else
            {
                new WifiState();
                boolean isWifiOn = WifiState.isWifiEnabled(this);
                localWifiStore.setFlag(isWifiOn ? 1 : 0);
                localWifiStore.setType("wifi");
                localWifiStore.setValue(null);

                if (!isWifiOn)
                {
                    WifiState.openWifiSettings(this);
                }
            }

            localWifiStore.setType("wifi");
            localWifiStore.save();
        }

        // Stores either the previously saved value, the newly read id, or null.
        TradeSettings.pendingOrder = localWifiValue;
    }

    /**
     * Clears the static instance and the session reference and resets an existing stock list
     * manager, so nothing from this screen survives it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        instance = null;
        Log.d("JMain", "onDestroy()");
        this.session = null;

        if (StockListManager.getExistingInstance() != null) {
            StockListManager.getExistingInstance().reset();
        }

        ActivityState.active = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { boolean result;
        // Key code 4 is KEYCODE_BACK; Back is consumed and a confirm-exit dialog is shown after
        // posting code 87.
        if (4 == keyCode)
        {
            ActivityProxy.showMessageId(87);
            DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.app_name).setMessage("您确定退出吗？");
            builder.setNegativeButton("取消", new AbstractActivityDismissClickListener(this));
            builder.setPositiveButton("确定", new AbstractActivityExitClickListener(this));
            builder.show();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Returning false stops the options menu from opening on this screen.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("JMain", "onPause()");

        Rect localRect;
        // Measures leftMargin from the visible frame only if measureScreenOffsets has not set it,
        // so a value already measured is never overwritten.
        if (GlobalSettings.leftMargin == 0)
        {
            localRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            GlobalSettings.leftMargin = localRect.top;
        }
    }
}
