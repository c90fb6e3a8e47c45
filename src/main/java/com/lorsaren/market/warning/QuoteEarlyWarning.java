/*
 * Activity that hosts two fragments in one container: SetEarlyWarning for type 5500 and
 * MyWarningList for type 5501. The shown fragment is chosen by the "iType" intent extra and by the
 * radio group. Message codes reaching dispatchMessageCode are either handled here, where 1156
 * shows a success dialog, or forwarded to whichever fragment is visible. The title bar's submit
 * button, relabeled as a clear action, is shown only with the list.
 */
package com.lorsaren.market.warning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.trading.DialogHelper;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.market.FragmentSwitcher;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QuoteEarlyWarning extends FinishAnimationActivity implements View.OnClickListener {
    private Button submitButton;
    private RadioGroup warningTypeGroup;
    private RadioButton addWarningRadio = null;
    private RadioButton myListRadio = null;
    AppSession dataManager;
    /**
     * Defaults to the add form; setWarningType keeps it at either 5500 or 5501.
     */
    int warningType = 5500;
    private FragmentSwitcher fragmentSwitcher = null;

    /**
     * Any value other than the two known types falls back to 5500, so an intent with iType 7 opens
     * the add form.
     */
    private void setWarningType(int warningType) {
        this.warningType = warningType;
        if ((warningType != 5500) && (warningType != 5501)) {
            this.warningType = 5500;
        }
    }

    /**
     * Exceptions are swallowed, so a null getCurrentFocus() simply leaves the keyboard as it is.
     */
    final void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * The first showFragment call doubles as a lookup. BaseFragment.placeholder means no fragment
     * has that tag yet, so one is created and added before showing it again.
     */
    final void showAddWarningFragment() {
        if (this.fragmentSwitcher.showFragment("add_warning") == BaseFragment.placeholder) {
            SetEarlyWarning fragment = new SetEarlyWarning();
            this.fragmentSwitcher.addFragment(fragment, "add_warning");
        }
        this.fragmentSwitcher.showFragment("add_warning");
        submitButton.setVisibility(View.GONE);
        this.addWarningRadio.setChecked(true);
    }

    final void showMyWarningFragment() {
        if (this.fragmentSwitcher.showFragment("my_warning") == BaseFragment.placeholder) {
            MyWarningList fragment = new MyWarningList();
            this.fragmentSwitcher.addFragment(fragment, "my_warning");
        }
        this.fragmentSwitcher.showFragment("my_warning");
        // The clear button appears only with the list; the add form hides it.
        submitButton.setVisibility(View.VISIBLE);
        this.myListRadio.setChecked(true);
        // Opening the list also asks the session for fresh data, the same two requests
        // MyWarningList issues when it becomes visible.
        this.dataManager.scheduleRequest(this.getHandler(), 2, 10);
        this.dataManager.scheduleRequest(this.getHandler(), 1, 1000);
    }

    @Override
    public final void showProgressBar() {
    }

    @Override
    public final void hideProgressBar() {
    }

    @Override
    public final void dispatchMessageCode(int variousEventCode) {
        // The base class sees every code first; this class then either handles 1156 itself or
        // forwards the code.
        super.dispatchMessageCode(variousEventCode);
        switch (variousEventCode) {
            case 1156:
                // Builds the date shown in the dialog: today plus 15 days, formatted as
                // yyyy-MM-dd. The same 15 is also filled into the message text.
                Calendar calendar = Calendar.getInstance();
                Date now = new Date();
                DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                calendar.setTime(now);
                calendar.add(Calendar.DAY_OF_YEAR, 15);
                String targetDate = dateFormatter.format(calendar.getTime());

                String message = String.format(getString(R.string.warning_addition_success_tips), String.valueOf(15), targetDate);
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setTitle(R.string.warning_addition_success).setMessage(message);
                dialogBuilder.setPositiveButton(R.string.OK, new DelayedRefresh(this)).show();

                ActivityProxy.showMessageId(87);
                break;
            default:
                // Forwards the code with a null message, relying on a fragment being shown; the
                // visible fragment decides in its own onEvent whether the code matters.
                BaseFragment showFragment = this.fragmentSwitcher.getVisibleFragment();
                showFragment.onEvent(variousEventCode, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_id:
                hideKeyboard();
                finishWithAnimation();
                break;
            case R.id.submit_id:
                // The dialog is raised only when DialogHelper.isConnected() returns false; when it
                // returns true the click does nothing here.
                if (!DialogHelper.isConnected()) {
                    hideKeyboard();
                    new DialogBuilder(this).setTitle("提示")
                            .setMessage("删除全部内容")
                            .setNotCancelable().setPositiveButton("确定", new ClickHandler(this))
                            .setNegativeButton("取消", new CycleSelector(this)).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataManager = AppSession.getInstance();
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_warning_main);
        this.fragmentSwitcher = new FragmentSwitcher(this, R.id.fragmentContainer);
        this.addWarningRadio = (RadioButton) findViewById(R.id.rbAddWarn);
        this.myListRadio = (RadioButton) findViewById(R.id.rbMylist);
        this.warningTypeGroup = (RadioGroup) findViewById(R.id.rgEarlyWarning);
        this.warningTypeGroup.setOnCheckedChangeListener(new ServerConnection(this));

        TextView title = (TextView) this.findViewById(R.id.title_id);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.back_id);
        View backTextView = findViewById(R.id.back_text_id);
        backTextView.setVisibility(View.GONE);
        Button submitView = (Button) findViewById(R.id.submit_id);
        title.setText(R.string.warning);

        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        submitView.setText(R.string.clear2);
        this.submitButton = submitView;

        // Without extras, the field keeps its default of 5500.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            setWarningType(extras.getInt("iType", 5500));
        }

        // The list is shown through a SettingAdapter task posted 500 ms later, while the add form
        // is shown at once.
        if (warningType == 5501) {
            this.getHandler().postDelayed(new SettingAdapter(this), 500);
        } else {
            showAddWarningFragment();
        }
        findViewById(R.id.layout_warn).setOnClickListener(new WarnLayoutClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When extras are absent, warningType keeps its previous value, so the previously chosen
        // view is shown again.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            setWarningType(extras.getInt("iType", 5500));
        }
        if (warningType == 5501) {
            showMyWarningFragment();
        } else {
            showAddWarningFragment();
        }
    }

}
