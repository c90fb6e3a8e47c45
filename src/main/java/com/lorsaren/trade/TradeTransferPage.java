/*
 * Bank transfer page with three modes: transfer out, transfer in, and a list of transfer records.
 * Bank account rows come from TradeManager.bankAccounts; updateBankInfo turns the selected row
 * into labels and sets hasBankList, which gates bank selection. A transfer runs through
 * checkAmount, then showPasswordDialog, then submitTransfer, using selectedBankIndex. Server
 * replies arrive as numbered onEvent codes that fill the record list, refresh bank labels, apply a
 * chosen bank index or show the available amount. isReady sends the queries the current mode
 * needs.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.FlowData;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.BankTransferDataset;
import com.lorsaren.trade.dataset.FundDataset;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.log.AppLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TradeTransferPage extends TradeInnerPage {
	private static String TAG = "TradeTransferPage";
	//页面模式：转账转入，转账转出，资金流水
	static int MODE_TRANSFER_OUT = 0;
	static int MODE_TRANSFER_IN = 1;
	static int MODE_TRANSFER_FLOW = 2;

	int currentMode = MODE_TRANSFER_OUT;
	
	
	Context context;
	private RadioButton outRadio;
	private RadioButton inRadio;
	private RadioButton flowRadio;
	private TextView bankInInfo;
	private TextView bankOutInfo;
	EditText outAmountInput;
	EditText inAmountInput;
	private TextView queryBalanceView;
	private Button confirmOutButton;
	private Button confirmInButton;
	private TradeListView flowListView;
	private MarketTaxisBaseAdapter flowAdapter;
	
	BankTransferDataset flowData;
	/**
	 * Row index into bankAccounts; sent to the chooser as "selectIndex", used by transferFunds,
	 * and replaced by event 8024.
	 */
	int selectedBankIndex = 0;
	boolean hasBankList = false;

	//取银行账号后四位
	private static String lastFourDigits(String account){
		String ret = "";
		if(account == null || account.equals("")){
			return ret;
		}
		try{
			ret = account.substring(account.length()-4);
		} catch(Exception e){
		}
		return ret;
	}
	
	void scheduleFocus(EditText searchEditText) {
		// The 300 ms delay runs FocusShowKeyboardTask on the view's handler after the current
		// layout pass.
		getHandler().postDelayed(new FocusShowKeyboardTask(this, searchEditText), 300);
	}

	// 弹出输入银行密码和资金密码的对话框
	static void showPasswordDialog(TradeTransferPage page, String type, String amount) {
		// The OK listener gets both password inputs plus type and amount; focus goes to the bank
		// password field after the delay.
		View view = LayoutInflater.from(page.context).inflate(R.layout.dialog_trade_input_pwd, null);
		EditText bankPwdInput = (EditText) view.findViewById(R.id.et_bank_pwd);
		EditText fundPwdInput = (EditText) view.findViewById(R.id.et_fund_pwd);
		DialogBuilder builder = new DialogBuilder(page.context);
		builder.setTitle(R.string.hintInputPwd);
		builder.setContentView(view);
		builder.setPositiveButton(R.string.OK, new PasswordConfirmClickListener(page, bankPwdInput, fundPwdInput, type, amount));
		builder.setPositiveTextColor(page.getResources().getColorStateList(R.color.title_clickable_text_color));
		builder.setNegativeButton(R.string.cancel, new CancelDialogListener(page));
		builder.setNegativeTextColor(page.getResources().getColorStateList(R.color.gray_deep_blue_color));
		builder.show();
		page.scheduleFocus(bankPwdInput);
	}

	static void submitTransfer(TradeTransferPage page, String type, String amount, String bankPassword, String fundPassword) {
		// Both amount fields are cleared right after the request is sent, whichever mode made the
		// call.
		ActivityProxy.showMessageId(86);
		TradeManager.getInstance().transferFunds(type, page.selectedBankIndex, bankPassword, fundPassword, amount);
		page.inAmountInput.setText("");
		page.outAmountInput.setText("");
	}

	// 校验转账金额
	static boolean checkAmount(TradeTransferPage page, String amount) {
		// Checks run in order: numeric test, then the amount rounded to two decimals and compared
		// with 2.147483647E09, then emptiness. Locale.US fixes "." as the separator so parseDouble
		// can read the output. Example: "100.5" is valid; "3000000000" exceeds the limit and shows
		// the hint.
		boolean valid = false;
		String hint = page.getResources().getText(R.string.hint_illegal_amount_input).toString();
		DecimalFormat format = new DecimalFormat("#.## ", new DecimalFormatSymbols(Locale.US));
		if (!ArrayUtil.isNumber(amount, true)) {
			ActivityProxy.showToast(hint);
		} else if (Double.parseDouble(format.format(Double.parseDouble(amount))) > 2.147483647E09) {
			ActivityProxy.showToast(hint);
		} else if (amount.equals("")) {
			ActivityProxy.showToast(hint);
		} else {
			valid = true;
		}
		return valid;
	}

	static void showFlowDetail(TradeTransferPage page, int position) {
		// Reads flowData, which only event 603 sets.
		DialogBuilder builder = new DialogBuilder(page.context);
		builder.setTitle(R.string.dialog_title_flow_detail);
		builder.setMessage(page.flowData.formatDetail(position));
		builder.setPositiveButton(R.string.OK, new DismissDialogListener(page));
		builder.setPositiveTextColor(page.getResources().getColorStateList(R.color.title_clickable_text_color));
		builder.show();
	}

	static void chooseBank(TradeTransferPage page) {
		// Does nothing until updateBankInfo has set hasBankList; request code 8024 matches the
		// onEvent case that applies the chosen index. The context is cast to Activity.
		if (page.hasBankList) {
			Intent intent = new Intent(page.context, TradeChooseBankActivity.class);
			intent.putExtra("selectIndex", page.selectedBankIndex);
			((Activity) page.context).startActivityForResult(intent, 8024);
		}
	}
	
	final void updateBankInfo() {
	    // Column 2 of each row supplies the name and column 3 the account, shown as name[last
	    // four] on both labels. Only selectedBankIndex is read, so it must be below the row count.
	    if (hasBankData()) {
	    	int bankCount = TradeManager.getInstance().bankAccounts.length;
	      String[] channelName = new String[bankCount];
	      String[] channelId = new String[bankCount];
	      for (int i = 0; i < bankCount; i++) {
	        channelName[i] = TradeManager.getInstance().bankAccounts[i][2];
	        channelId[i] = TradeManager.getInstance().bankAccounts[i][3];
	      }
	      bankOutInfo.setText(channelName[this.selectedBankIndex] + "[" + lastFourDigits(channelId[this.selectedBankIndex]) + "]");
	      bankInInfo.setText(channelName[this.selectedBankIndex] + "[" + lastFourDigits(channelId[this.selectedBankIndex]) + "]");
	      hasBankList = true;
	      // A single row with a blank account disables bank selection while its label still shows
	      // name[].
	      if (bankCount == 1 && (channelId[0] == null || channelId[0].trim().equals(""))) {
	    	  hasBankList = false;
	      }
	    }
	  }
	
	  private static boolean hasBankData() {
	    // True only if the array is non-null, non-empty and its first row is non-null.
	    return (TradeManager.getInstance().bankAccounts != null)
	      && (TradeManager.getInstance().bankAccounts.length != 0)
	      && (TradeManager.getInstance().bankAccounts[0] != null);
	  }

	@Override
	public final void onEvent(int event, Object args) {
		// 6505 reruns isReady; 34836 and 8024 refresh the bank labels, 8024 after storing the new
		// index (null keeps the old one).
		switch (event) {
		case 6505:
			isReady();
			break;
		case 603:
			if(args instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) args;
				// With no rows, a dialog is shown with code 6506 and the list keeps its previous
				// items.
				if (response.getRowCount() == 0) {
					String hint = getResources().getText(R.string.hint_no_flow).toString();
					ActivityProxy.showDialog(hint + "", 6506);
					return ; 
				}
				
				flowData = new BankTransferDataset(response);
				flowAdapter.setItems(flowData.buildBankRecords());
				flowAdapter.notifyDataSetChanged();
			}
			break;
		case 34836: //银行账户信息
			AppLog.error(TAG, "返回银行卡信息");
			updateBankInfo();
			break;
		case 8024: // 选中银行卡信息
			if(args != null) {
				selectedBankIndex = (Integer) args;
			}
			AppLog.error(TAG, "返回选中银行卡：" + selectedBankIndex);
			updateBankInfo();
			break;
		case 504: //可转金额
			// Available balance is added to the hint text of the transfer out input.
			if(args instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) args;
				FundDataset fund = new FundDataset(response);
				String amount = fund.getEnableBalance();
				AppLog.error(TAG, "返回可用资金：" + amount);
				String hint = getResources().getText(R.string.hint_max_available_amount).toString();
				String finalHint = hint + amount;
				outAmountInput.setHint(finalHint);
			}
		default:
			break;
		}
	}
	
	public TradeTransferPage(final Context context) {
		// Each radio listener gets all three mode layouts. Bank labels open selection and the two
		// confirm buttons submit. Labels fill here only if bank data already exists; otherwise
		// they wait for event 34836.
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.page_trade_transferring, this);
		outRadio = (RadioButton) view.findViewById(R.id.rb_transfer_out);
		inRadio = (RadioButton) view.findViewById(R.id.rb_transfer_in);
		flowRadio = (RadioButton) view.findViewById(R.id.rb_transfer_flow);
		bankInInfo = (TextView) view.findViewById(R.id.tv_bank_in_info);
		bankOutInfo = (TextView) view.findViewById(R.id.tv_bank_out_info);
		outAmountInput = (EditText) view.findViewById(R.id.et_out_amount);
		inAmountInput = (EditText) view.findViewById(R.id.et_in_amount);
		queryBalanceView = (TextView) view.findViewById(R.id.tv_query_bank_balance);
		confirmOutButton = (Button) view.findViewById(R.id.btn_confirm_out);
		confirmInButton = (Button) view.findViewById(R.id.btn_confirm_in);
		flowListView = (TradeListView) view.findViewById(R.id.lv_transfer_flow);
		String[] flowTitles = context.getResources().getStringArray(R.array.trade_bank_operation_detail_titles);
		flowAdapter = createAdapter(context, flowListView, flowTitles);
		
		View layoutOut = view.findViewById(R.id.layout_transfer_out);
		View layoutIn = view.findViewById(R.id.layout_transfer_in);
		View layoutFlow = view.findViewById(R.id.layout_transfer_flow);
		
		outRadio.setOnCheckedChangeListener(new TradeTransferCheckListener(this, layoutOut, layoutIn, layoutFlow));
		inRadio.setOnCheckedChangeListener(new FirstTabCheckListener(this, layoutOut, layoutIn, layoutFlow));
		flowRadio.setOnCheckedChangeListener(new SecondTabCheckListener(this, layoutOut, layoutIn, layoutFlow));
		
		queryBalanceView.setOnClickListener(new ChannelClickListener(this));
		bankInInfo.setOnClickListener(new ReloadClickListener(this));
		bankOutInfo.setOnClickListener(new RetryClickListener(this));
		confirmOutButton.setOnClickListener(new SubmitTypeTwoClickListener(this));
		confirmInButton.setOnClickListener(new SubmitTypeOneClickListener(this));
		flowListView.setOnItemClickListener(new ItemClickListener(this));
		
		flowListView.refreshTouchState();
		if(hasBankData()) {
			updateBankInfo();
		}
	}
	
	public final void setFlowData(FlowData flowData) {
		// Passes the given object to the list as its scroll callback.
		flowListView.setScrollCallback(flowData);
	}

	@Override
	public final boolean isReady() {
		boolean hasRequest = false;
		if(!hasBankData()) {
			ActivityProxy.showMessageId(86);
			hasRequest = true;
			TradeManager.getInstance().bankQueryMode = 1;
			TradeManager.getInstance().queryBankInfo();
			scheduleFocus(outAmountInput);
		} else if(!hasBankList) {
			Handler handler = getHandler();
			handler.post(new RefreshTask(this));
		}
		if (currentMode == MODE_TRANSFER_FLOW) { // 资金流水
			hasRequest = true;
			TradeManager.getInstance().queryBankTransferHistory();
		} else if (currentMode == MODE_TRANSFER_OUT) { // 转账转出
			hasRequest = true;
			TradeManager.getInstance().queryFundsAsync();
		}
		if(hasRequest) {
			ActivityProxy.showMessageId(86);
		}
		return hasRequest;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every ACTION_DOWN hides the keyboard before normal dispatch; other actions pass straight
		// through.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			AndroidUtils.hideKeyboard(context);
			return super.dispatchTouchEvent(event);
		}
		
		return super.dispatchTouchEvent(event);
	}
}
