/*
 * Binds bonus rows with a title, a price prefixed by ￥ and a formatted time. Each row's layout is
 * as wide as the screen minus margins. Its height keeps the background image's aspect ratio.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.zenlaria.bean.BonusListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

public final class BonusListAdapter extends BaseListAdapter {

	/**
	 * One params object serves every row, sized once in the constructor.
	 */
	FrameLayout.LayoutParams layoutParams;
	
	public BonusListAdapter(Context context, List<BonusListBean> items) {
		super(context, items, R.layout.item_bonuslist);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bonuslist_bg, options);
        width = width - ScreenUtils.dip2px(context, 10) * 2;
        // There is 10 dp of margin on each side. With 1020 px left and a 700×300 image, the height
        // is 1020 × 300 / 700 = 437.1, rounded up to 438. The resource must decode, or outWidth is 0.
        layoutParams = new FrameLayout.LayoutParams(width, (int) Math.ceil((double) width * options.outHeight / options.outWidth));
	}

	@Override
	public void bindView(ViewHolder holder, Object obj) {
		BonusListBean list = (BonusListBean) obj;
		// Applies the shared size to the row's container.
		holder.getView(R.id.bonusList_item_layout, layoutParams);
		holder.setText2(R.id.bonusList_item_tv_name, list.getTitle());
		holder.setText2(R.id.bonusList_item_tv_price, new StringBuffer("￥").append(list.getPrice()).toString());
		// The time is formatted with the "yyyy-MM-dd HH:mm" pattern.
		holder.setText2(R.id.bonusList_item_tv_time, DateUtils.getRuleTime(list.getTime(),"yyyy-MM-dd HH:mm"));
	}

}
