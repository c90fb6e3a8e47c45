/*
 * Login button handler that toggles between submitting and cancelling, using the button's own
 * label as its state. When the label equals the cancel string, it drops the session and re-enables
 * the inputs; otherwise it validates the account and password, connects with them and the chosen
 * server, then locks the inputs and relabels the button to cancel.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brivelio.render.AppSettings;
import com.brilaria.session.TradeManager;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

/** 登录页面 提交点击 */
final class TradeLoginSubmitListener implements View.OnClickListener {

    final TradeLoginFragment fragment;

    TradeLoginSubmitListener(TradeLoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        String cancelText = fragment.getText(R.string.cancel).toString();
        // After a connect the label is set to the cancel text, so a second tap on the same button
        // cancels.
        if (fragment.loginButton.getText().toString().equals(cancelText)) {
            fragment.setTipNormal();
            fragment.tipText.setText("取消登录");
            TradeManager.getInstance().active = false;
            TradeManager.getInstance().clearSession();
            fragment.enableInputs();
        } else {
            AppSettings socketClient = TradeSettings.getInstance().getSocketClient();
            String name = fragment.nameEdit.getText().toString();
            String password = fragment.pwdEdit.getText().toString();
            // The order matters to connect: name, password, a fixed "0", server address, then
            // port.
            String[] loginArgs = new String[]{name, password, "0", socketClient.riskSettings.conIp, socketClient.riskSettings.conPort};
            if (!loginArgs[0].equals("") && !loginArgs[1].equals("")) {
                // Checks run in order: empty fields, then a space in either value, then a missing
                // server address, and any failure stops before connect.
                if (!name.contains(" ") && !password.contains(" ")) {
                    if (loginArgs[3].equals("")) {
                        ActivityProxy.showToast("请选择交易服务器！");
                    } else {
                        TradeManager.getInstance().active = true;
                        TradeManager.getInstance().connect(loginArgs);
                        if (!fragment.tradeData.holdDataNames && !fragment.tradeData.connection.waitingLogin) {
                            fragment.tradeData.connection.resumeLogin();
                        }

                        TradeLoginFragment.disableInputs(fragment);
                        fragment.setTipNormal();
                        fragment.tipText.setText("正在验证账号密码... ");
                        fragment.loginButton.setText(cancelText);
                    }
                } else {
                    ActivityProxy.showDialog("您的客户号/密码不正确", 34840);
                }
            } else {
                ActivityProxy.showToast("账号或密码不能为空！");
            }
        }

    }
}
