/*
 * Holds the picture urls and click listener and builds its content only when populate runs: a
 * full-size ViewPager with one image page per url, plus a dot indicator at the bottom. Each page
 * carries its index as tag, which onClick passes on as the item position.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.adapter.ViewListPagerAdapter;
import com.zenlaria.jincan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures in a pager with page dots; a tap reports the picture's position to the item click
 * listener (parent null, id 0).
 */
public class ViewPagerImage extends RelativeLayout implements View.OnClickListener {
	private List<String> imageUrls;
	private AdapterView.OnItemClickListener onItemClickListener;

	public ViewPagerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setSize(int width, int height) {
		// Needs existing layout params, so call it once the view sits in a layout.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setImageUrls(List<String> urls) {
		imageUrls = urls;
	}

	/**
	 * Builds the pager and the dots for the urls set last; call again after new urls.
	 */
	public void populate() {
		// Clears the previous pager and dots, so a repeated call replaces them instead of adding
		// more.
		removeAllViews();
		ViewPager viewPager = new ViewPager(getContext());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		List<View> pages = new ArrayList<View>();
		// imageUrls must be set first; an empty list gives a pager with no pages.
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(i);
			imageView.setOnClickListener(this);
			// The image loader fills each page from its url asynchronously.
			ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView);
			pages.add(imageView);
		}
		viewPager.setAdapter(new ViewListPagerAdapter(pages));
		CirclePageIndicator indicator = new CirclePageIndicator(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom edge, 5 dp above it, on top of the pictures.
		lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		lp.bottomMargin = ScreenUtils.dpToPx(getContext(), 5);
		indicator.setViewPager(viewPager);
		indicator.initStyle();
		indicator.setPageColor(getResources().getColor(R.color.colorGraySmall));
		indicator.setFillColor(getResources().getColor(R.color.colorYellowBtn));
		addView(indicator, lp);
	}

	@Override
	public void onClick(View view) {
		// Only the page images use this listener, and each carries the index set in populate.
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(null, view, (Integer) view.getTag(), 0L);
	}
}
