/*
 * Shows a list of image URLs as a swipeable, zoomable gallery with a page indicator and a bottom
 * shadow. setImageUrls must be called before showPhotos. showPhotos rebuilds the child views and
 * attaches an adapter that creates one PhotoView per page and loads its image through Universal
 * Image Loader, then moves to the requested page. A tap on a page is passed to an optional
 * AdapterView.OnItemClickListener together with the page index.
 */
package com.zenlaria.photo;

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
import com.zenlaria.utils.CirclePageIndicator;
import com.zenlaria.utils.ScreenUtils;

import java.util.List;

public class ViewPagerScalePhoto extends RelativeLayout {
    private ViewPager viewPager;
    /**
     * The adapter reads this list for every count and page lookup; showPhotos throws a
     * RuntimeException if it is still null.
     */
    private List<String> imageUrls;
    private int initialPage = 0, lastPage = 0;
    /**
     * While this is null, taps on pages do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public ViewPagerScalePhoto(Context context) {
        super(context);
    }

    public ViewPagerScalePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImageUrls(List<String> list) {
        imageUrls = list;
    }

    public final void showPhotos(int initPage) {
        // Clears the views left by any earlier call, so a repeated call replaces the pager,
        // indicator and shadow instead of stacking new copies on top.
        removeAllViews();
        if (imageUrls == null) {
            throw new RuntimeException("list 不能为NULL!");
        }
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams pagerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(pagerLayout);
        // The pager is added first, so the indicator and shadow that are added later are drawn
        // over it.
        addView(viewPager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        CirclePageIndicator indicator = new CirclePageIndicator(getContext());
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Places the indicator 5 dp above the bottom edge, converted to pixels for the screen
        // density.
        indicatorLayoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 5);
        indicator.setLayoutParams(indicatorLayoutParams);
        indicator.setViewPager(viewPager);
        indicator.initStyle();
        indicator.setPageColor(getResources().getColor(R.color.colorGraySuitable));
        indicator.setFillColor(getResources().getColor(R.color.colorYellowBtn));
        addView(indicator);
        // The shadow also aligns to the bottom and is added last, so it is drawn above both the
        // pager and the indicator.
        RelativeLayout.LayoutParams shadowImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shadowImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.mipmap.icon_pic_shadow);
        imageView.setLayoutParams(shadowImageParams);
        addView(imageView);
        // Runs after the adapter is set so the page count is known; with three URLs, initPage 2
        // opens the last photo, and ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(initPage);
    }

    private final class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return imageUrls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, so comparing identity is enough.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object item) {
            // Removes the view that instantiateItem added. Nothing is cached, so a page that is
            // shown again later is rebuilt and its image loaded again.
            container.removeView((View) item);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(getContext());
            photoView.enableZoom();
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), photoView);
            container.addView(photoView);
            // The listener keeps this page's position and view, so a tap reports which page was
            // hit.
            photoView.setOnClickListener(new PhotoClickListener(position, photoView));
            return photoView;
        }
    }

    private final class PhotoClickListener implements OnClickListener {

        private int position;
        private ImageView imageView;

        public PhotoClickListener(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public final void onClick(View view) {
            if (onItemClickListener != null) {
                // There is no AdapterView here, so the parent argument is null and the id is
                // always 0.
                onItemClickListener.onItemClick(null, imageView, position, 0L);
            }
        }
    }
}
