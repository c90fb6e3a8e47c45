/*
 * Base for fragments tied to one quote category. refresh asks the shared AppSession to reload
 * quotes for getCategoryId. onResume posts a GuideLauncher onto the view when the fragment is not
 * hidden, so the guide check runs after the view's pending work. Subclasses also share the static
 * handler and the fade helper.
 */
package com.lorsaren.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.lorsaren.yonganqihuo.R;

public abstract class BaseFragment extends Fragment implements
		FragmentEventListener
{

	/**
	 * 默认占位符。
	 */
	public final static BaseFragment placeholder = new DefaultFragment();
	/**
	 * One Handler for all fragments, created when the class loads, so it uses the looper of the
	 * thread that loads the class.
	 */
	public final static Handler handler = new Handler();

	/**
	 * 当事件发生时调用此方法。
	 * 
	 * @param eventType 事件类型。
	 * @param eventData 随事件分发的数据。
	 */
	@Override
	public void onEvent(int eventType, Object eventData)
	{
	}

	/**
	 * 控制功能引导所在的页面
	 * 
	 * @return 对应功能引导页面的id
	 */
	public int getGuideType()
	{
		// Guide type 4 unless a subclass overrides it; GuideLauncher passes this value to
		// NewGuideManager.
		return 4;
	}

	/**
	 * 对应行情交易的大板块分类
	 */
	public abstract int getCategoryId();

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public String getTitle()
	{
		// Needs the fragment to be attached, since the title is read through getActivity.
		return getActivity().getResources().getString(R.string.app_name);
	}

	/**
	 * 执行行情更新操作
	 */
	public boolean refresh()
	{
		// 更新当前分类的行情数据
		AppLog.debug("JQuoteData", "BaseFragment.refresh()");
		return AppSession.getInstance().refreshQuotes(true, this.getCategoryId());
	}

	public boolean isGuideEnabled()
	{
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!this.isHidden())
		{
			// getView may be null here; any exception is swallowed so resuming never fails because
			// of the guide.
			try
			{
				getView().post(new GuideLauncher(this));
			}
			catch (Exception e)
			{
			}
		}

	}

	public static Handler getHandler()
	{
		return BaseFragment.handler;
	}

	public static void fadeIn(View chart)
	{
		if (chart != null)
		{
			// Starts at half opacity and fades to fully opaque over 500 ms.
			AlphaAnimation an = new AlphaAnimation(0.5f, 1.0f);
			an.setDuration(500);
			chart.startAnimation(an);
		}
	}
}
