/*
 * Lets the user view and change trade settings through five check cells, an order count input and
 * a minimum price change input, then returns a result to the caller on close. onCreate creates
 * settingsStore and loads every widget from it or from static TradeSettings fields. Cell clicks
 * arrive in onCellCheckChanged, which writes the new value and saves. Typed values go through the
 * static save methods, which take the activity explicitly and write into its settingsStore.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.trading.TradeSettings;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.log.AppLog;

import java.math.BigDecimal;

public class TradeSettingActivity extends FinishAnimationActivity implements View.OnClickListener, TradeSettingCellListener {
	DelayedTradeSaveTask backListener = new DelayedTradeSaveTask(this);
	DelayedPwdSaveTask cancelListener = new DelayedPwdSaveTask(this);
	TradeConfig settingsStore;
	/**
	 * Result code sent on back navigation: 0 at start, 6509 once the minimum price change switch
	 * has been toggled.
	 */
	private int resultCode = 0;
	

	/**
	 * Shared exit path: exitTrade passes (RESULT_OK, true, false), the password path passes
	 * (RESULT_OK, true, true), and back passes (resultCode, false, false).
	 */
	private void finishWithResult(int resultCode, boolean exitTrade, boolean modifyPasswordSuccess) {
		Intent data = new Intent();
		data.putExtra("modify_password_success", modifyPasswordSuccess);
		data.putExtra("exit_trade", exitTrade);
		
		setResult(resultCode, data);
		finishWithAnimation();
	}

	static void exitTrade(TradeSettingActivity activity) {
		activity.finishWithResult(RESULT_OK, true, false);
	}

	// 校验并保存最小变动价位
	static void saveMinPriceChange(TradeSettingActivity activity, String text) {
		// Three gates show the same toast and leave the store unchanged: a non-number, empty or
		// "0" string, a failed isInRange check, and a BigDecimal outside the bounds below.
		// Example: "0.5" passes and is saved as entrustPrice; "1000" fails the upper bound.
		if (ArrayUtil.isNumber(text, true) && !text.equals("") && !text.equals("0")) {
			if (!ArrayUtil.isInRange(text)) {
				ActivityProxy.showToast("保存失败。最小变动价位超出数值范围！");
			} else {
				BigDecimal value = new BigDecimal(text);
				// String.valueOf gives BigDecimal the float's decimal string instead of its exact
				// binary value.
				BigDecimal max = new BigDecimal(String.valueOf(999.9999F));
				BigDecimal min = new BigDecimal(String.valueOf(0.0001F));
				if (value.compareTo(max) > 0) {
					ActivityProxy.showToast("保存失败。最小变动价位超出数值范围！");
				} else if (value.compareTo(min) < 0) {
					ActivityProxy.showToast("保存失败。最小变动价位超出数值范围！");
				} else {
					// BigDecimal.toString keeps the typed scale, so "0.50" is stored as "0.50".
					String normalized = value.toString();
					if (!ArrayUtil.isEmpty(normalized)) {
						activity.settingsStore.entrustPrice = normalized;
						activity.settingsStore.savePrefs();
					}
				}
			}
		} else {
			ActivityProxy.showToast("保存失败。最小变动价位超出数值范围！");
		}
	}

	// 校验并保存委托数量
	static void saveOrderCount(TradeSettingActivity activity, String text) {
		// Accepts 1 to 99999. Example: "100" saves entrustNumber=100; "100000" parses but fails
		// the range and shows value=100000.
		if (ArrayUtil.isNumber(text, false) && !text.equals("") && !text.equals("0")) {
			int count = Integer.parseInt(text);
			if (count > 0 && count <= 99999) {
				activity.settingsStore.entrustNumber = count;
				activity.settingsStore.savePrefs();
			} else {
				ActivityProxy.showToast("保存失败，value=" + count);
			}
		} else {
			ActivityProxy.showToast("保存失败。请输入正确的数值！");
		}
	}
	
	/**
	 * Only request 1000 with RESULT_OK and a true modify_password_success extra closes this
	 * screen; any other result is just logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug("TradeSettingActivity", "requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null
				&& data.getBooleanExtra("modify_password_success", false)) {// 修改交易密码成功
			finishWithResult(RESULT_OK, true, true);
			AppLog.debug("TradeSettingActivity", "修改交易密码完成。");
		}
	}

	@Override
	public final void showProgressBar() {
	}

	@Override
	public final void hideProgressBar() {
	}

	/**
	 * Risk tip and statement cells write static TradeSettings fields with 0 meaning checked; the
	 * others write settingsStore with 1 meaning checked. savePrefs runs after the switch for every
	 * id, unmatched ones included.
	 */
	@Override
	public final void onCellCheckChanged(TradeSettingCell cell, CheckBox cb) {
		switch (cell.getId()) {
		case R.id.cell_risk_tip_id: // 风险提示
			TradeSettings.retryCount = cb.isChecked() ? 0 : 1;
			break;
		case R.id.cell_order_and_addself_id: // 添加自选
			settingsStore.tradeSelection = cb.isChecked() ? 1 : 0;
			break;
		case R.id.cell_order_tip_id: // 交易提示
			// tradeOk below is set from the unchecked state before the dialog is answered; both
			// dialog listeners receive the checkbox.
			if (!cb.isChecked()) {
			    SpannableStringBuilder title = new SpannableStringBuilder("重要提示：");
			    SpannableStringBuilder message = new SpannableStringBuilder(TradeSettings.getOrderPromptText());
				DialogBuilder adBuilder = new DialogBuilder(this).setTitle(title)
						.setNegativeButton("否", new RiskCheckYesListener(this, cb))
						.setPositiveButton("是", new RiskCheckNoListener(this, cb))
			    		.setMessage(message);
				adBuilder.show();
			}
			settingsStore.tradeOk = cb.isChecked() ? 1 : 0;
			break;
		case R.id.cell_show_statement_id: // 显示结算单
			TradeSettings.errorCode = cb.isChecked() ? 0 : 1;
			break;
		case R.id.cell_min_price_change_switch_id: // 最小变动价位
			boolean isOpen = cb.isChecked();
			// Switching off resets the stored price and the input to "1"; setText also fires the
			// watcher added in onCreate.
			if(!isOpen) {
				settingsStore.entrustPrice = "1";
				final EditText entrustPriceInput = (EditText) findViewById(R.id.cell_min_price_change_input_id);
				entrustPriceInput.setText("1");
			}
			settingsStore.tradeModifyPrice = isOpen ? 1 : 0;
			minPriceChangeInput.setEnabled(isOpen);
			findViewById(R.id.cell_min_price_change_title_id).setEnabled(cb.isChecked());
			resultCode = 6509;
			break;
		default:
			break;
		}
		settingsStore.savePrefs();
	}
	
	/**
	 * Assigned at the end of onCreate; same view as cell_min_price_change_input_id.
	 */
	private EditText minPriceChangeInput;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trade_setting_main);
		
		TextView back = (TextView) findViewById(R.id.back_text_id);
		TextView title = (TextView) findViewById(R.id.title_id);
		back.setText(R.string.trade);
		back.setOnClickListener(this);
		findViewById(R.id.back_id).setOnClickListener(this);
		title.setText(R.string.trade_setting);
		
		settingsStore = TradeConfig.create(this);
		
		TradeSettingCell riskCell = (TradeSettingCell) findViewById(R.id.cell_risk_tip_id);
		TradeSettingCell orderCell = (TradeSettingCell) findViewById(R.id.cell_order_and_addself_id);
		TradeSettingCell promptCell = (TradeSettingCell) findViewById(R.id.cell_order_tip_id);
		TradeSettingCell statementCell = (TradeSettingCell) findViewById(R.id.cell_show_statement_id);
		TradeSettingCell minPriceChangeCell = (TradeSettingCell) findViewById(R.id.cell_min_price_change_switch_id);
		riskCell.setTitle(R.string.trade_setting_risk_tip_title);
		orderCell.setTitle(R.string.trade_setting_order_addself_title);
		promptCell.setTitle(R.string.trade_setting_order_tip_title);
		statementCell.setTitle(R.string.trade_setting_show_statement_title);
		minPriceChangeCell.setTitle(R.string.trade_setting_open_min_price_change_title);
		riskCell.setListener(this);
		orderCell.setListener(this);
		promptCell.setListener(this);
		statementCell.setListener(this);
		minPriceChangeCell.setListener(this);
		minPriceChangeCell.hideDivider();
		
		// Programmatic setChecked does not fire the checkbox click listener, so loading state
		// triggers no onCellCheckChanged or save.
		riskCell.setChecked(TradeSettings.retryCount == 0);
		orderCell.setChecked(settingsStore.tradeSelection == 1);
		promptCell.setChecked(settingsStore.tradeOk == 1);
		statementCell.setChecked(TradeSettings.errorCode == 0);
		minPriceChangeCell.setChecked(settingsStore.tradeModifyPrice == 1);
		
		Button exitButton = (Button) findViewById(R.id.exit_id);
		exitButton.setOnClickListener(new TradeSettingClickListener(this));
		
		View modifyPasswordLayout = findViewById(R.id.cell_modify_password_layout_id);
		modifyPasswordLayout.setOnClickListener(new ModifyPasswordClickListener(this));
		
		// Watchers are added before setText, so the loaded values pass through them once.
		final EditText entrustNumberInput = (EditText) findViewById(R.id.cell_order_count_id);
		entrustNumberInput.addTextChangedListener(new TradeSettingPwdWatcher(this));
		final EditText entrustPriceInput = (EditText) findViewById(R.id.cell_min_price_change_input_id);
		entrustPriceInput.addTextChangedListener(new TradeSettingPwdConfirmWatcher(this));
		entrustNumberInput.setText(String.valueOf(settingsStore.entrustNumber));
		entrustPriceInput.setText(settingsStore.entrustPrice);
		entrustPriceInput.setEnabled(minPriceChangeCell.isChecked());
		findViewById(R.id.cell_min_price_change_title_id).setEnabled(minPriceChangeCell.isChecked());
		minPriceChangeInput = entrustPriceInput;
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_id:
        case R.id.back_text_id:
        	// Hides the keyboard first, then returns resultCode with both extras false.
        	AndroidUtils.hideKeyboard(this);
			finishWithResult(resultCode, false, false);
            break;
        default:
        	break;
		}
    }
}
