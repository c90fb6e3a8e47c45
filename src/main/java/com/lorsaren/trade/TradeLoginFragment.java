/*
 * Builds the login form inside TradeLoginActivity, choosing the dialog or full layout from the
 * "mode" argument, and reacts to numeric events that the activity forwards. When the view is
 * created it stops any running trade connection, resets TradeManager, fills in the saved login id,
 * clears the password and shows a usable server name. Events re-enable the inputs, colour the tip
 * text normal or red, refresh the server button after a server is selected (8023), or, on 34823,
 * save the settings and then either reload the account or post message 34821. Focus moves to the
 * inputs after a 300 ms delay each time the view is created or shown again.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.brivelio.render.ConnectionConfig;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeServerInfo;
import com.trading.TradeSettings;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;

import java.util.List;

/** 交易登录视图界面 */
public class TradeLoginFragment extends BaseFragment {

	Button serverButton;
	Button loginButton;
	EditText nameEdit, pwdEdit;
	TextView tipText;
	AppSession tradeData;
	/** 登录界面类型，121为对话框样式，其余按122处理 */
	private int mode = 0;

	/** For the FragmentManager's re-creation: the mode comes back from the arguments. */
	public TradeLoginFragment() {
	}

	/**
	 * Any mode other than 121 or 122 is stored as 122. The mode is kept in the arguments too.
	 */
	public TradeLoginFragment(int mode) {
		// For example, 0 or -1 becomes 122, so onCreateView inflates the full layout rather than
		// the dialog one.
		if (mode == 121 || mode == 122){
			this.mode = mode;
		} else {
			this.mode = 122;
		}
		Bundle args = new Bundle();
		// Keeping the mode in the arguments lets onCreateView read it back after the no-argument
		// constructor is used on re-creation.
		args.putInt("mode", this.mode);
		setArguments(args);
	}

	/** 登录过程中禁用输入控件 */
	static void disableInputs(TradeLoginFragment fragment) {
		// Only the two fields and the server button are disabled here. enableInputs restores these
		// and also makes the login button clickable.
		fragment.nameEdit.setEnabled(false);
		fragment.pwdEdit.setEnabled(false);
		fragment.serverButton.setClickable(false);
	}

	/** 更新交易服务器标题,当前交易服务器名称 */
	private void updateServerText() {
		AppSettings appSet = TradeSettings.getInstance().getSocketClient();
		String serverName = appSet.riskSettings.conName;
		List<TradeServerInfo> servers = AppSession.getInstance().serverInfos;
		// A saved server name is kept only if it matches a name in the session's server list.
		// Otherwise it is blanked and the risk settings are reset. With no list, the saved name is
		// left as it is.
		if (!serverName.equals("") && servers != null && !servers.isEmpty()) {
			boolean findIt = false;
			for (TradeServerInfo server : servers) {
				if (serverName.equals(server.name)) {
					findIt = true;
					break;
				}
			}
			if (!findIt) {
				serverName = "";
				appSet.riskSettings.reset();
			}
		}

		// An empty name falls back to the first listed server, which is also saved, or to the
		// "请选择" prompt when no servers are listed.
		if (serverName.equals("")) {
			if (servers != null && servers.size() > 0) {
				serverName = servers.get(0).name;
				TradeServerSelectPage.saveServerInfo(servers.get(0));
			} else {
				serverName = "请选择";
			}
		}
		serverButton.setText(serverName);
	}

	private void enableInputsDelayed() {
		// true for every mode except 122, so the dialog mode 121 passes true to the focus task.
		boolean delay = mode != 122;
		getHandler().postDelayed(new TradeLoginFocusTask(this, delay), 300);
	}

	/** 按钮组控件的可用 */
	final void enableInputs() {
		nameEdit.setEnabled(true);
		pwdEdit.setEnabled(true);
		loginButton.setClickable(true);
		serverButton.setClickable(true);
		String loginText = getText(R.string.text_login).toString();
		loginButton.setText(loginText);
	}

	/** 提示信息正常颜色 */
	final void setTipNormal() {
		tipText.setTextColor(getResources().getColor(R.color.trade_login_tips));
	}

	/** 提示信息显示异常颜色 */
	private void setTipError() {
		tipText.setTextColor(getResources().getColor(R.color.black_red));
	}

	@Override
	public final int getCategoryId() {
		return 0;
	}

	/** 处理交易登录相关消息 */
	@Override
	public final void onEvent(int eventId, Object data) {
		switch (eventId) {
		case 8023:
			updateServerText();
			break;
		// Event 81 has no break, so after enableInputs it also runs the 1667 steps and clears the
		// tip text.
		case 81:
			enableInputs();
		case 1667:
			enableInputs();
			tipText.setText("");
			break;
		case 34837:
			enableInputs();
			setTipError();
			// Only dialog mode 121 repeats the message in a confirm dialog. Both modes show it in
			// red in the tip text.
			if (mode == 121) {
				DialogHelper.showConfirm(getActivity(), "请设置网络");
			}
			tipText.setText("请设置网络");
			break;
		case 1110: {
			String info = (String) data;
			DialogHelper.showMessageDialog(getActivity(), "温馨提示", info);
			break;
		}
		case 34866: {
			String info = (String) data;
			// An empty message falls back to the generic login-failed string.
			if (info.equals("")) {
				info = getResources().getText(R.string.error_trade_login_failed).toString();
			}
			enableInputs();
			setTipError();
			if (mode == 121) {
				DialogHelper.showConfirm(getActivity(), info);
			}
			tipText.setText(info);
			break;
		}
		// Progress messages use the normal colour and leave the inputs as they are.
		case 34838:
		case 34839:
			setTipNormal();
			String stipText = (String) data;
			tipText.setText(stipText);
			break;
		case 34840: {
			String text2 = (String) data;
			enableInputs();
			setTipError();
			if (mode == 121) {
				DialogHelper.showConfirm(getActivity(), text2);
			}
			tipText.setText(text2);
			break;
		}
		case 34823: {
			// A statusCode of 0 is changed to 1 and saved once through the TradeConfig
			// preferences.
			if (TradeSettings.statusCode == 0) {
				TradeConfig cfg = TradeConfig.create(getActivity());
				TradeSettings.statusCode = 1;
				cfg.savePrefs();
			}
			AppSettings appSet = TradeSettings.getInstance().getSocketClient();
			appSet.userSettings.load();
			ConnectionConfig rcfg = TradeSettings.getInstance().getSocketClient().riskSettings;
			TradeServerInfo info = new TradeServerInfo();
			info.name = rcfg.conName;
			info.setServerIP(rcfg.conIp);
			info.setServerPort(rcfg.conPort);
			appSet.riskSettings.save();

			// An errorCode of 0 reloads the account. Any other value posts message 34821 through
			// ActivityProxy.
			if (TradeSettings.errorCode == 0) {
				TradeManager.getInstance().reloadAccount();
			} else {
				ActivityProxy.showMessageId(34821);
			}
		}
			break;
		case 5:
			enableInputs();
			break;
		default:
			break;
		}
	}

	@Override
	public final String getTitle() {
		return getText(R.string.logintitle).toString();
	}

	/** 打开选择服务器的界面 */
	public final void openServerSelect() {
		AndroidUtils.hideKeyboard(getActivity());
		Intent intent = new Intent();
		intent.setClass(getActivity(), TradeServerSelectPage.class);
		// The request is started on the activity, so TradeLoginActivity.onActivityResult receives
		// it and sends event 8023 back here on RESULT_OK.
		getActivity().startActivityForResult(intent, 8023);
		// 打开服务器选择界面， 添加从屏幕底部显示窗口的效果
		getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}

	/** 创建主界面的处理 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tradeData = AppSession.getInstance();
		// The mode is read from the arguments, so a re-created fragment keeps its dialog or full
		// layout.
		mode = getArguments().getInt("mode");
		View view = null;
		
		if( mode == 121 ){
			view = inflater.inflate(R.layout.layout_dialog_trade_login, null);
		} else {
			view = inflater.inflate(R.layout.layout_tradelogin, null);
		}
		
		nameEdit = (EditText) view.findViewById(R.id.loginName);
		pwdEdit = (EditText) view.findViewById(R.id.loginPwd);
		loginButton = (Button) view.findViewById(R.id.btnLogin);
		tipText = (TextView) view.findViewById(R.id.tvlogintrade);
		serverButton = (Button) view.findViewById(R.id.loginSpinnerServer);

		// Sets the shared selected index to 9. exitTrade in the activity sets it back to 0.
		TradeSettings.selectedIndex = 9;
		TradeManager tradeMgr = TradeManager.getInstance();
		// Any existing trade connection is stopped and the manager is reset before a new login.
		if (tradeMgr.connection != null) {
			tradeMgr.connection.stop();
		}
		tradeMgr.reset();
		AppSettings appSet = TradeSettings.getInstance().getSocketClient();
		// The account suffix comes from the trade settings' login name and is set before load(),
		// which then supplies the login id shown below.
		appSet.userSettings.setAccountSuffix(appSet.tradeSettings.loginName);
		appSet.userSettings.load();
		nameEdit.setText(appSet.userSettings.loginId);
		// The login id is restored, but the password field always starts empty.
		pwdEdit.setText("");
		updateServerText();

		loginButton.setOnClickListener(new TradeLoginSubmitListener(this));
		serverButton.setOnClickListener(new TradeLoginNetCheckListener(this));
		// 强制定位到登录名输入框中
		enableInputsDelayed();
		return view;
	}

	/** 重新回到当前fragment时触发事件 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment again repeats the delayed focus step from onCreateView.
		if (!hidden) {
			// 强制定位到登录名输入框中
			enableInputsDelayed();
		}
	}
}
