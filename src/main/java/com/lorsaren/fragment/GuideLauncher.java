/*
 * Runnable posted by BaseFragment.onResume. It builds a NewGuideManager for the activity's content
 * view and the fragment's guide type, then asks it to check for and show the guide.
 */
package com.lorsaren.fragment;

import com.lorsaren.market.guide.NewGuideManager;

final class GuideLauncher implements Runnable
{
	final BaseFragment fragment;

	GuideLauncher(BaseFragment f)
	{
		fragment = f;
	}

	@Override
	public final void run()
	{
		NewGuideManager guideManager = new NewGuideManager(
		    fragment.getActivity(), fragment.getActivity().getWindow()
		        .findViewById(android.R.id.content), fragment.getGuideType());
		guideManager.checkAndShowGuide();
	}
}
