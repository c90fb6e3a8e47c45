/*
 * Builds a swipeable help pager from every .png, .jpg or .gif file at the root of the app assets.
 * Each decoded bitmap becomes a full-size ImageView inside a ScrollViewGroup, and a
 * PageControlView shows one indicator per page. The view registers itself as the pager's stop
 * callback and relays each page change to an optional GuideHelperListener. recycleImages frees the
 * decoded bitmaps.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.yonganqihuo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新手使用帮助页面
 * 
 */
public class GuideHelperView extends LinearLayout implements ScrollStopCallback
{
	private PageControlView pageControl;

	private ScrollViewGroup scrollView;

	private GuideHelperListener listener;

	private List images;

	public GuideHelperView(Context arg0)
	{
		super(arg0);
		initView(arg0);
	}

	private void initView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_guide_helper, this);
		pageControl = (PageControlView) view.findViewById(R.id.pagecontrol);
		scrollView = (ScrollViewGroup) view.findViewById(R.id.scrollview);

		int num = loadImages();
		if (num > 0)
		{
			for (Iterator iterator = images.iterator(); iterator.hasNext();)
			{
				Bitmap bitmap = (Bitmap) iterator.next();
				ImageView newImageView = new ImageView(context);
				// -1 is MATCH_PARENT in both directions, and FIT_XY stretches each image to fill
				// its page.
				newImageView.setLayoutParams(new LayoutParams(-1, -1));
				newImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				newImageView.setImageBitmap(bitmap);
				scrollView.addView(newImageView);
			}
		}
		// This must come after the loop, because bindScrollView reads the child count once and a
		// page added later would get no indicator.
		pageControl.bindScrollView(scrollView);
		scrollView.setCallback(this);
		this.setOrientation(VERTICAL);
	}

	private int loadImages()
	{
		int i = 0;
		AssetManager assets = getContext().getAssets();
		images = new ArrayList();
		String assets_names[] = null;
		try
		{
			assets_names = assets.list("");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		for (int length = assets_names.length; i < length; i++)
		{
			// Only names ending in .png, .jpg or .gif are decoded, in the order assets.list
			// returns them.
			if (!assets_names[i].endsWith(".png")
					&& !assets_names[i].endsWith(".jpg")
					&& !assets_names[i].endsWith(".gif"))
			{
				continue;
			}
			InputStream inputstream = null;
			try
			{
				inputstream = assets.open(assets_names[i]);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// A file that failed to open is skipped, so the page count can be smaller than the
			// number of matching names.
			if (inputstream != null)
			{
				images.add(BitmapFactory.decodeStream(inputstream));
				try
				{
					inputstream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return images.size();
	}

	public final void setListener(GuideHelperListener guideListener)
	{
		listener = guideListener;
	}

	/**
	 * 检测切换图片是否为最后一张
	 */
	public final boolean isLastPage()
	{
		// This is true only once the page index is past the last child index. With 3 images that
		// means page 3, which a forward fling can reach.
		return scrollView.getCurrentPage() > -1
				+ scrollView.getChildCount();
	}

	public final int getImageCount()
	{
		return images.size();
	}

	@Override
	public final void onScrollStopped()
	{
		if (listener != null)
		{
			listener.onHelperChanged(this);
		}
	}

	/**
	 * 回收图片
	 */
	public final void recycleImages()
	{
		int len = images.size();
		for (int i = 0; i < len; i++)
		{
			Bitmap tmp = (Bitmap) images.get(i);
			if (tmp != null && !tmp.isRecycled())
			{
				tmp.recycle();
			}
		}
	}
}
