/*
 * Runnable that moves focus to the first login field needing input: the password box when an
 * account name is already filled, otherwise the name box. It opens the soft keyboard for that box
 * only when constructed with showKeyboard true.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** 登录页面 聚焦账号或密码输入框，按需弹出键盘 */
final class TradeLoginFocusTask implements Runnable {

    final TradeLoginFragment fragment;
    private final boolean showKeyboard;

    TradeLoginFocusTask(TradeLoginFragment fragment, boolean showKeyboard) {
        this.fragment = fragment;
        this.showKeyboard = showKeyboard;
    }

    public final void run() {
        // The fragment must be attached when this runs, since the input manager comes from
        // getActivity.
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!fragment.nameEdit.getText().toString().equals("")) {
            fragment.pwdEdit.requestFocus();
            if (showKeyboard) {
                inputManager.showSoftInput(fragment.pwdEdit, 0);
            }
        } else {
            fragment.nameEdit.requestFocus();
            if (showKeyboard) {
                inputManager.showSoftInput(fragment.nameEdit, 0);
            }
        }
    }
}
