package com.zenlaria.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.jincan.R;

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
		removeAllViews();
		ViewPager viewPager = new ViewPager(getContext());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setAdapter(new ImagePagerAdapter());
		CirclePageIndicator indicator = new CirclePageIndicator(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(null, view, (Integer) view.getTag(), 0L);
	}

	private final class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object item) {
			container.removeView((View) item);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(position);
			imageView.setOnClickListener(ViewPagerImage.this);
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
			container.addView(imageView);
			return imageView;
		}
	}
}
