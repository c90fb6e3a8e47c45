/*
 * Builds and shows the app's modal dialogs and one shared toast, each dialog made with a
 * DialogBuilder and one of the package's click or dismiss listeners. The other dialog methods
 * build a new builder per call and keep nothing. The network-error dialog and the toast are held
 * in static fields, so repeat calls reuse or replace them instead of stacking copies.
 * lastActivityName is shared with ResetFlagDismissListener, which clears it, along with the
 * ActivityState flag set here, when the network dialog closes.
 */
package com.trading;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

public final class DialogHelper {
    /**
     * Network-error dialog most recently built; kept so a later call can check whether it is still
     * on screen.
     */
    private static DialogBuilder dialog;
    /**
     * Class name of the activity that owns the network dialog, or empty for none; package-visible
     * so ResetFlagDismissListener can clear it.
     */
    static String lastActivityName = "";
    private static long currentTime = 0;
    private static long lastShowTime = 0;
    private static String lastMessage = "";
    private static Toast toast = null;

    public static void showKickedDialog(Context context) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.app_name)
                .setMessage("您目前已被踢线，请重新登录！")
                .setPositiveButton("确定", new OkClickListener())
                .setNotCancelable()
                .show();
    }

    /**
     * One Toast serves every call: the first call creates and positions it, and later calls change
     * its text only when the message differs. A null message is stored as the string "null", so a
     * later literal "null" counts as a repeat.
     */
    public static void showToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // Gravity and offset are set only on creation, so later calls keep the offset taken
            // from the first context's resources.
            toast.setGravity(Gravity.BOTTOM, 0, (int) context.getResources().getDimension(R.dimen.toast_popup_to_bottom_height));
            toast.show();
            lastMessage = message == null ? "null" : message;
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (lastMessage.equals(message)) {
                // A repeated message is shown again only if some time has passed, so two calls in
                // the same millisecond show it once.
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = message == null ? "null" : message;
                toast.setText(message);
                toast.show();
            }
            // Updated on both branches, so the gap is always measured from the latest call.
            lastShowTime = currentTime;
        }
    }

    /**
     * Only the positive button is offered; the wrapper lets listener be null.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_title_trade)
                .setMessage(message)
                .setPositiveButton("确定", new ChainedClickListener(listener))
                .hideNegativeButton()
                .setNotCancelable()
                .show();
    }

    public static void showMessageDialog(Context context, String title, String message) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new AckClickListener())
                .hideNegativeButton()
                .show();
    }

    /**
     * A null or empty message is replaced by the string resource, so the dialog does not show
     * blank text.
     */
    public static void showLoginError(String errorMessage, Context context) {
        if (errorMessage == null || errorMessage.equals("")) {
            errorMessage = context.getResources().getString(R.string.error_trade_login_failed);
        }

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.app_name)
                .setMessage(errorMessage)
                .setNegativeButton(R.string.trade_setting_exit, new TradeExitAlertClickListener())
                .setPositiveButton(R.string.trade_login_again, new RelogClickListener())
                .setNotCancelable()
                .show();
    }

    public static boolean isConnected() {
        return RateLimiter.DEFAULT.isTooSoon();
    }

    /**
     * If the same activity already shows the network dialog, the call returns at once; if another
     * activity shows it, that dialog is dismissed before a new one is built for this context.
     */
    public static void showNetworkError(Context context) {
        com.lorsaren.support.ActivityProxy.showMessageId(87);

        boolean shouldUpdate = true;
        String currentActivityName = context.getClass().getName();
        if (!lastActivityName.equals(currentActivityName)) {
            if (dialog != null && dialog.isShowing()) {
                shouldUpdate = dialog.dismiss();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
        }

        // When dismissing the old dialog reports false, the owner is cleared. A later call from
        // this activity then takes the other-activity branch and dismisses and rebuilds instead of
        // returning early.
        if (shouldUpdate) {
            lastActivityName = currentActivityName;
        } else {
            lastActivityName = "";
        }

        dialog = new DialogBuilder(context);
        dialog.setTitle("系统提示");
        dialog.setMessage("　当前网络环境不佳，是否尝试重新连接？");
        dialog.setNegativeButton(R.string.dialog_exit_title, new ExitDialogClickListener())
                .setPositiveButton("重连", new ReconnectClickListener())
                .setNotCancelable()
                .setOnDismissListener(new ResetFlagDismissListener())
                .show();

        // Set only after show; ResetFlagDismissListener sets it back to false on dismissal.
        com.lorsaren.support.state.ActivityState.networkDialogShowing = true;
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showDisconnectDialog(Context context) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.app_name)
                .setMessage("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！")
                .setNegativeButton("退出交易", new TradeExitClickListener())
                .setPositiveButton("重连", new ReconnectRetryClickListener())
                .setOnDismissListener(new ReconnectDismissListener())
                .setNotCancelable()
                .show();
    }

    public static void showConfirm(Context context, String message) {
        showConfirmDialog(context, message, null);
    }

    public static void showConnectFailed(Context context) {
        // The longer message is chosen when TradeSettings.loggedIn is true, and the shorter one
        // otherwise.
        String errorMessage = TradeSettings.loggedIn ? 
                "通讯中断，可能原因：\n1、网络设置不正确\n2、网络信号不好\n3、登录用户名或密码错误\n4、服务器连接已满。\n请重新登录！" : 
                "不能正常连接，请检查网络设置！";
        
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.app_name)
                .setMessage(errorMessage)
                .setPositiveButton("退出", new ExitClickListener())
                .hideNegativeButton()
                .show();
    }

    public static void showHdVersionHint(Context context, String productName) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(productName)
                .setMessage("尊敬的客户：\n\t\t为了获得更好的显示效果，建议您使用" + productName + "HD版。")
                .setPositiveButton("确定", new AckClickListener())
                .hideNegativeButton()
                .show();
    }

}
