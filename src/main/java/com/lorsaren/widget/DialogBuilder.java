/*
 * Builds and shows a custom dialog from one inflated layout, in builder style: each setter changes
 * the held views or stores a listener, and returns this so calls can be chained. Nothing is shown
 * until show(), which checks which click listeners are non-null to decide whether to show the
 * positive button, the negative one, both, or no button row, and then wraps the root view in a new
 * Dialog. The two click handler classes read the listener fields and clear the dialog field after
 * cancelling, which is how isShowing() and dismiss() learn the dialog is gone.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

/**
 * 对话框构造器(参照系统builder方式)<br/>
 * 主要显示通用的显示操作
 */
public final class DialogBuilder {
    protected final Context context;// 上下文

    // 自定义显示元素
    private final View rootView;// 根View
    private final ImageView iconView;// 图标
    private final TextView titleView;// 标题
    private final TextView messageView;// 内容消息
    private final ViewGroup contentLayout;// 内容布局
    /**
     * Shown or hidden by show() according to positiveListener, whatever text was set on it.
     */
    private final Button positiveButton;// 正面按钮
    private final Button negativeButton;// 反面按钮

    private final View titleLayout;// 标题布局
    private final View iconLayout;// 图标布局
    private final View titleDivider;

    // 正面按钮事件
    DialogInterface.OnClickListener positiveListener;
    // 反面按钮事件
    DialogInterface.OnClickListener negativeListener;
    /**
     * Cancel and dismiss listeners are handed to the Dialog only inside show() and only when
     * non-null, so setting them after show() affects only the next show().
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    // 自定义对话框
    Dialog dialog = null;
    // 是否可以取消
    private boolean cancelable = true;
    
    /**
     * 初始化Dialog的各个元素
     * 
     * @param context 上下文环境
     */
    public DialogBuilder(Context context) {

	// Inflates dialog_main once; every setter and every show() reuse these same views, so one
	// builder holds one set of content. Inflating with a null root drops the layout's root params,
	// which show() replaces with WRAP_CONTENT.
	this.context = context;
	// 设置对话框的静态布局文件
	View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_main, null);
	// 各种视图的处理
	iconView = (ImageView) view.findViewById(R.id.dialog_icon_id);
	titleView = (TextView) view.findViewById(R.id.dialog_title_id);
	messageView = (TextView) view.findViewById(R.id.dialog_content_tv_id);
	contentLayout = (ViewGroup) view.findViewById(R.id.dialog_content_layout_id);
	positiveButton = (Button) view.findViewById(R.id.dialog_submit_id);
	negativeButton = (Button) view.findViewById(R.id.dialog_cancel_id);
	iconLayout = view.findViewById(R.id.dialog_icon_layout_id);
	titleLayout = view.findViewById(R.id.dialog_title_layout_id);
	titleDivider = view.findViewById(R.id.dialog_title_layout_divide_id);

	// 初始化不可见
	iconLayout.setVisibility(View.GONE);
	// The title area stays hidden until setTitle() is called, and hideTitle() hides it again.
	titleLayout.setVisibility(View.GONE);
	titleDivider.setVisibility(View.GONE);

	this.rootView = view;
    }

    /**
     * 设置标题信息
     * 
     * @param title
     * @return
     */
    public final DialogBuilder setTitle(int title) {

	titleView.setText(title);
	titleLayout.setVisibility(View.VISIBLE);
	titleDivider.setVisibility(View.VISIBLE);
	return this;
    }

    /**
     * 设置标题信息
     * 
     * @param title
     * @return
     */
    public final DialogBuilder setTitle(CharSequence title) {

	titleView.setText(title);
	titleLayout.setVisibility(View.VISIBLE);
	titleDivider.setVisibility(View.VISIBLE);

	return this;
    }

    /**
     * 退出时候的提示消息
     * 
     * @return
     */
    public final DialogBuilder setExitTips() {
       
	// Writes the text only while the message view sits in a parent.
	if (messageView.getParent() != null) {
	    messageView.setText(R.string.exit_tips);
	}
	return this;
    }

    /**
     * 设置中间内容区的消息提示信息！
     * 
     * @param message
     * @return
     */
    public final DialogBuilder setMessage(CharSequence message) {

	if (messageView.getParent() != null) {
	    // Null, empty or whitespace-only text is ignored, so the message keeps what the layout or
	    // an earlier call set.
	    if (message != null && !"".equals(message.toString().trim())) {
		messageView.setText(message);
	    }
	}
	return this;
    }

    /**
     * 设置中间内容区的消息提示信息(资源ID)
     */
    public final DialogBuilder setMessage(int messageId) {

	// getText() keeps any styling in the resource string; the blank check in the other overload
	// still applies.
	return setMessage(context.getText(messageId));
    }

    /**
     * 隐藏标题
     */
    public final DialogBuilder hideTitle() {

	titleLayout.setVisibility(View.GONE);
	titleDivider.setVisibility(View.GONE);
	return this;
    }

    /**
     * 设置正面按钮点击事件
     * 
     * @param textId
     * @param listener
     * @return
     */
    public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {

	// A null listener makes show() treat this button as absent and hide it, even with its text
	// set.
	positiveListener = listener;
	positiveButton.setText(textId);
	return this;
    }

    /**
     * 设置正面按钮点击事件
     * 
     * @param text
     * @param listener
     * @return
     */
    public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {

	positiveListener = listener;
	// Blank text keeps the current label, but the listener is still stored.
	if (text != null && !"".equals(text.trim())) {
	    positiveButton.setText(text);
	}
	return this;
    }

    /**
     * 隐藏反面按钮
     * 
     * @return
     */
    public final DialogBuilder hideNegativeButton() {

	// A later show() makes the negative button visible again whenever negativeListener is set.
	negativeButton.setVisibility(View.GONE);
	return this;
    }

    /**
     * 设置反面按钮点击事件
     * 
     * @param textId
     * @param listener
     * @return
     */
    public final DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {

	// As with the positive button, a null listener here hides this button at show().
	negativeListener = listener;
	negativeButton.setText(textId);
	return this;
    }

    /**
     * 设置反面按钮点击事件
     * 
     * @param text
     * @param listener
     * @return
     */
    public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {

	negativeListener = listener;
	if (text != null && !"".equals(text.trim())) {
	    negativeButton.setText(text);
	}
	return this;
    }

    /**
     * 设置反面文字颜色
     * @param colors
     * @return
     */
    public final DialogBuilder setNegativeTextColor(ColorStateList colors) {
	negativeButton.setTextColor(colors);
	return this;
    }

    /**
     * 设置反面文字的颜色为蓝色
     * @return
     */
    public final DialogBuilder setNegativeTextColorBlue() {
	negativeButton.setTextColor(context.getResources().getColor(R.color.tab_blue_color));
	return this;
    }

    /**
     * 设置正面文字颜色
     * @param colors
     * @return
     */
    public final DialogBuilder setPositiveTextColor(ColorStateList colors) {
	positiveButton.setTextColor(colors);
	return this;
    }



    /**
     * 设置不可取消
     * 
     * @return
     */
    public final DialogBuilder setNotCancelable() {
	// Read only in show(), so it applies to the next dialog shown.
	cancelable = false;
	return this;
    }

    /**
     * 设置取消时候监听器
     * 
     * @param listener
     * @return
     */
    public final DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {

	cancelListener = listener;
	return this;
    }

    /**
     * 设置dismiss 时候的监听器
     * 
     * @param listener
     * @return
     */
    public final DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {

	dismissListener = listener;
	return this;
    }
    
    /**
     * 设置内容区域视图界面，主要用于提供自定义 内容区的布局展现
     * @param view
     * @return
     */
    public final DialogBuilder setContentView(View view) {

	// A null view is ignored and the current content is kept.
	if (view != null) {
	    if (view.getParent() != null) {
		// A view that has a parent can't be added elsewhere; this clears every child of that
		// parent, and any exception is swallowed.
		try {
		((ViewGroup) view.getParent()).removeAllViews();
		} catch (Exception e) {
		}
	    }
	    contentLayout.removeAllViews();
	    contentLayout.addView(view);
	}
	return this;
    }

    /**
     * 对话框是否正在显示
     * 
     * @return
     */
    public final boolean isShowing() {
	// False before the first show() and after a button click has cleared dialog.
	return (dialog != null && dialog.isShowing());
    }

    /**
     * 对话框消失
     * 
     * @return
     */
    public final boolean dismiss() {

	// Returns true when nothing is showing, and false only when dismiss() throws; the dialog field
	// is not cleared here.
	if (isShowing()) {
	    try {
		dialog.dismiss();
		return true;
	    } catch (Exception e) {
		e.printStackTrace();
		return false;
	    }
	}
	return true;
    }

    /**
     * 显示对话框
     */
    public final void show() {
	// Any exception while building or showing is logged below and swallowed, so callers get no
	// failure signal.
	try {
	    // 如果只是存在positive 按钮
	    if (positiveListener != null && negativeListener == null) {
		// 显示分隔线、底部布局，对于竖线分隔的部分进行隐藏，隐藏negative 按钮，显示positive 部分
		rootView.findViewById(R.id.dialog_botton_divide_layout_id).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.dialog_bottom_layout_id).setVisibility(View.VISIBLE);
		// With a single button, the vertical divider between the buttons is hidden.
		rootView.findViewById(R.id.dialog_botton_divide_vertical_id).setVisibility(View.GONE);
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.GONE);
	    } else if (positiveListener == null && negativeListener != null) {
		// 如果只是存在negtive 按钮
		rootView.findViewById(R.id.dialog_botton_divide_layout_id).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.dialog_bottom_layout_id).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.dialog_botton_divide_vertical_id).setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.VISIBLE);
	    } else if (positiveListener == null && negativeListener == null) {
		//当两个按钮均不存在时，底部的显示均为不可见
		rootView.findViewById(R.id.dialog_botton_divide_layout_id).setVisibility(View.GONE);
		// The buttons' own visibility is left as it was; hiding the bottom layout hides them.
		rootView.findViewById(R.id.dialog_bottom_layout_id).setVisibility(View.GONE);
	    } else {
		// 显示分隔线，显示两个按钮
		rootView.findViewById(R.id.dialog_botton_divide_layout_id).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.dialog_bottom_layout_id).setVisibility(View.VISIBLE);

		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	    }
	    // A new Dialog is made on each call; this local shadows the field until it is stored after
	    // show().
	    Dialog dialog = new Dialog(context, R.style.MyDialogStyle);// 此处使用设置的Theme
	    // After an earlier show() the root view may still sit in the old dialog's window, and it
	    // must be detached before it can be added again.
	    if (rootView.getParent() != null) {
		((ViewGroup) rootView.getParent()).removeView(rootView);
	    }
	    // 使用WRAP_CONTENT 以便内容居中显示
	    dialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    dialog.setCancelable(cancelable);// 是否可以取消
	    // Pads every side of the window's decor view by 30 pixels.
	    dialog.getWindow().getDecorView().setPadding(30, 30, 30, 30);
	    dialog.show();

	    this.dialog = dialog;
	    // 绑定正面、反面点击事件
	    positiveButton.setOnClickListener(new PositiveClickListener(DialogBuilder.this, dialog));
	    negativeButton.setOnClickListener(new NegativeClickListener(DialogBuilder.this, dialog));

	    if (cancelListener != null) {
		dialog.setOnCancelListener(cancelListener);
	    }

	    if (dismissListener != null) {
		dialog.setOnDismissListener(dismissListener);
	    }
	} catch (Exception e) {
	    Log.e("CustomDialog", "显示自定义布局对话框异常，原因是：" + e.getMessage(), e);
	}
    }
}
