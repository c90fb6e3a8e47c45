/*
 * Tab strip over a swipeable pager. setCategories builds a tab in the horizontal strip and a page
 * in the pager for each name, then picks the starting page. Tab taps go through
 * CategoryClickListener and swipes through PageChangeListener; both recolor the tabs, scroll the
 * strip and call updateEdgeArrows. ScrollStateListener calls updateEdgeArrows again when the strip
 * stops scrolling. Those helpers and CategoryPagerAdapter read the package-private fields
 * directly, so initViews must set the fields before any of them run.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.widget.NewHorizontalScrollView;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

public class ViewPagerBar extends FrameLayout
{

	ExpandViewPager viewPager = null;
	NewHorizontalScrollView scrollView = null;
	ViewGroup categoryContainer = null;
	private ViewGroup leftEdge = null;
	private ViewGroup rightEdge = null;
	private ImageView arrowView = null;

	/**
	 * The page views in tab order. CategoryPagerAdapter takes both its count and its pages from
	 * this list, so it must match the tabs in categoryContainer.
	 */
	ArrayList categoryViews = null;
	private CategoryViewProvider provider = null;
	CategorySelectedListener listener = null;

	/**
	 * When either visible flag is set, the flags fix which edges show. Otherwise updateEdgeArrows
	 * derives edge visibility from the scroll position, and only when edgesEnabled is true.
	 */
	private boolean edgesEnabled = false;
	private boolean leftEdgeVisible = false;
	private boolean rightEdgeVisible = false;

	/**
	 * Width given to setCategories; it sets the tab widths and the maximum scroll.
	 */
	private int viewportWidth = 0;

	public ViewPagerBar(Context context)
	{
		super(context);
		initViews();
	}

	public ViewPagerBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public ViewPagerBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Vertical row with a white background, full width and the given height.
	 */
	private LinearLayout createCategoryRow(int height)
	{
		LinearLayout categoryRow = null;
		categoryRow = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT, height);
		categoryRow.setBackgroundResource(R.color.white);
		categoryRow.setLayoutParams(params);
		categoryRow.setOrientation(LinearLayout.VERTICAL);
		return categoryRow;
	}

	private void initViews()
	{
		View layout = LayoutInflater.from(getContext()).inflate(
		    R.layout.fragment_viewpager_bar_layout, this);
		scrollView = (NewHorizontalScrollView) layout
		    .findViewById(R.id.viewpager_category_hsv);
		categoryContainer = (ViewGroup) layout
		    .findViewById(R.id.viewpager_category_hsv_child_layout);
		leftEdge = (ViewGroup) layout.findViewById(R.id.left_edge);
		rightEdge = (ViewGroup) layout.findViewById(R.id.right_edge);
		viewPager = (ExpandViewPager) layout
		    .findViewById(R.id.viewpager_listview_container);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		categoryViews = new ArrayList();

		// This runs from the constructor with all flags false, so both edges start hidden.
		if (leftEdgeVisible || rightEdgeVisible)
		{
			leftEdge.setVisibility(leftEdgeVisible ? VISIBLE : GONE);
			rightEdge.setVisibility(rightEdgeVisible ? VISIBLE : GONE);
		}
		else if (!edgesEnabled)
		{
			leftEdge.setVisibility(GONE);
			rightEdge.setVisibility(GONE);
		}

		scrollView.setOnScrollEndListener(new ScrollStateListener(this));

		// The down arrow starts hidden until setArrowVisible shows it.
		arrowView = (ImageView) layout.findViewById(R.id.arrow_down);
		arrowView.setVisibility(View.GONE);
	}

	/**
	 * The fixed visibility flags win; otherwise nothing changes unless edgesEnabled is true.
	 */
	final void updateEdgeArrows()
	{
		if (leftEdgeVisible || rightEdgeVisible)
			{
			leftEdge.setVisibility(leftEdgeVisible ? VISIBLE : GONE);
			rightEdge.setVisibility(rightEdgeVisible ? VISIBLE : GONE);

			return;
			}

		if (!edgesEnabled)
			{
			return;
			}

		int childCount = categoryContainer.getChildCount();

		// With 4 or fewer tabs, setCategories makes each tab viewportWidth divided by the tab
		// count, so fewer than 4 tabs together fill exactly the viewport.
		if (childCount < 4)
		{
			leftEdge.setVisibility(GONE);
			rightEdge.setVisibility(GONE);
		}

		if (!edgesEnabled || childCount <= 0)
		{
			return;
		}

		int scrollX = scrollView.getScrollX();
		// Assumes all tabs are as wide as the first: 6 tabs of 270 px in a 1080 px viewport give
		// maxScroll 1620 - 1080 = 540.
		int maxScroll = (categoryContainer.getChildAt(0).getWidth() * childCount)
		    - viewportWidth;

		// At the start only the right edge shows, in between both show, and at maxScroll only the
		// left shows; a scrollX beyond maxScroll changes nothing.
		if (scrollX == 0)
		{
			leftEdge.setVisibility(GONE);
			rightEdge.setVisibility(VISIBLE);
		}
		else if (scrollX > 0 && scrollX < maxScroll)
		{
			leftEdge.setVisibility(VISIBLE);
			rightEdge.setVisibility(VISIBLE);
		}
		else if (scrollX == maxScroll)
		{
			leftEdge.setVisibility(VISIBLE);
			rightEdge.setVisibility(GONE);
		}
	}

	public final void disableEdges()
	{
		this.edgesEnabled = false;
	}

	public final void setScrollHandler(Handler handler)
	{
		scrollView.setHandler(handler);
	}

	/**
	 * The same listener serves the down arrow and the right edge.
	 */
	public final void setArrowClickListener(View.OnClickListener l)
	{
		arrowView.setOnClickListener(l);
		rightEdge.setOnClickListener(l);
	}

	public final void setCategoryViewProvider(CategoryViewProvider p)
	{
		provider = p;
	}

	public final void setCategorySelectedListener(CategorySelectedListener l)
	{
		listener = l;
	}

	/**
	 * While rightEdgeVisible is true, updateEdgeArrows uses the fixed flags instead of the scroll
	 * position.
	 */
	public final void setArrowVisible(boolean visible)
	{
		rightEdgeVisible = visible;
		rightEdge.setVisibility(visible ? VISIBLE : GONE);
		arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setCategories(String[] categories, int viewportWidth)
	{
		// Null or empty input returns at once and leaves the current tabs and pages as they are.
		if (categories == null || categories.length == 0)
		{
			return;
		}

		this.viewportWidth = viewportWidth;

		// Clears the old tabs and the page list before rebuilding them.
		categoryContainer.removeAllViews();
		categoryViews.clear();

		// Each tab gets viewportWidth divided by the tab count, capped at 4: 1080 px with 3 tabs
		// gives 360 px each, and with 6 tabs 270 px each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    viewportWidth / (categories.length <= 4 ? categories.length : 4),
		    LinearLayout.LayoutParams.FILL_PARENT);

		for (int i = 0; i < categories.length; i++)
		{
			String category = categories[i];
			LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
			    .inflate(R.layout.fragment_viewpager_category, null);
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(params);
			TextView tv = (TextView) view.findViewById(R.id.category_text);
			tv.setText(category);
			// Tabs start translucent white; the first tab starts blue with its highlight bar
			// visible.
			tv.setTextColor(0xaaffffff);
			TextView highlightBar = (TextView) view
			    .findViewById(R.id.high_light_bar);
			highlightBar.setText(category);
			if (i == 0)
			{
				tv.setTextColor(getResources().getColor(R.color.blue));
				highlightBar.setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new CategoryClickListener(this, i));
			categoryContainer.addView(view);

			String categoryName = categories[i];
			// Each page is a vertical container with an empty title row above a full-height
			// content row.
			LinearLayout categoryTitle = createCategoryRow(
			    ViewGroup.LayoutParams.WRAP_CONTENT);

			View childView = null;
			if (provider != null)
			{
				childView = provider.createCategoryView(categoryName, i);
			}
			// Without a provider, or when it returns null, a placeholder TextView fills the page.
			if (childView == null)
			{
				childView = new TextView(getContext());
				childView.setLayoutParams(new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.FILL_PARENT,
				    ViewGroup.LayoutParams.FILL_PARENT));
				((TextView) childView)
				    .setText("Default Category Content Layout.");
			}

			LinearLayout categoryContent = createCategoryRow(
			    ViewGroup.LayoutParams.FILL_PARENT);

			LinearLayout categoryItemContainer = createCategoryRow(
			    ViewGroup.LayoutParams.FILL_PARENT);

			// A view that already has a parent is detached by clearing all of that parent's
			// children, siblings included; any failure is ignored.
			try
			{
				ViewParent parent = childView.getParent();
				if (parent != null)
				{
					((ViewGroup) parent).removeAllViews();
				}
			}
			catch (Exception e)
			{

			}
			
			categoryContent.addView(childView,
			    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			        LinearLayout.LayoutParams.FILL_PARENT));

			categoryItemContainer.addView(categoryTitle);
			categoryItemContainer.addView(categoryContent);

			categoryViews.add(categoryItemContainer);

			// The page is also added to the pager here; instantiateItem later finds it has a
			// parent and re-adds it at index 0.
			viewPager.addView(categoryItemContainer);
		}

		// A default outside the page range falls back to page 0: with 5 pages, both -1 and 5
		// become 0.
		int position = provider != null ? provider.getDefaultCategory(categories)
		    : 0;
		if (!(position >= 0 && position < categoryViews.size()))
		{
			position = 0;
		}

		viewPager.setAdapter(new CategoryPagerAdapter(this));
		viewPager.setCurrentItem(position);
		// The scroll is posted so it runs after the newly added tabs have been laid out and have a
		// position and width.
		post(new ScrollToCategoryRunnable(this, position));
	}

	public final ViewPager getViewPager()
	{
		return viewPager;
	}

	/**
	 * Scrolls the tab strip back to its first tab.
	 */
	public final void reset()
	{
		// updateEdgeArrows follows so the arrows match the new scroll position.
		scrollView.scrollTo(0, 0);
		updateEdgeArrows();
	}

	public final void setSwipeEnabled(boolean enabled)
	{
		viewPager.setSwipeEnabled(enabled);
	}
}
