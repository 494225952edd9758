/*
 * Binds the home feed of dinners. Each row shows a cover image, a history badge, a title, a state,
 * a short address, comment and collect counts, the start time, the price per person and the
 * distance from the user. The saved latitude and longitude are read once in the constructor. Later
 * binds reuse them, so a location saved after construction is not seen until a new adapter is
 * made. The picture layout parameters are taken from the first bound row and then shared by every
 * row.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.DistanceUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**
 * 饭桌列表适配器
 */

public final class HomeDinnerAdapter extends BaseListAdapter {

	/**
	 * This is created on the first bind and stays null until then.
	 */
	private RelativeLayout.LayoutParams picParams;
	/**定位的经纬度*/
	private String latitude;
	private String longitude;
	/**
	 * This is scratch space, overwritten on every bind. It holds only the last row's distance
	 * text.
	 */
	private String distance;
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public HomeDinnerAdapter(Context context, List<DinnerListBean> list) {
		super(context, list, R.layout.item_main_home);
		// Keys "lat" and "lng" are read from ConfigManager once, here.
		latitude = ConfigManager.getInstance(context).loadString("lat");
		longitude = ConfigManager.getInstance(context).loadString("lng");
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		DinnerListBean dinner = (DinnerListBean) item;

		ImageView imageView = holder.getView(R.id.main_home_item_pic);
		if (picParams == null) {
			// The first row's own params object is enlarged to two thirds of the window width and
			// reused for all later rows. For example, a width of 1080 gives a height of 720.
			picParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			picParams.height = ScreenUtils.getWindowWidth((Activity) context ) * 2 / 3;
		}
		imageView.setLayoutParams(picParams);
		ImageLoader.getInstance().displayImage(dinner.getDinnerPic(), imageView,MyApplication.getDisplayImageOptions_900());
		// Only the exact value "1" shows the history badge. A null value or any other value hides
		// it.
		if (dinner.getIsHistoryDinner() != null && dinner.getIsHistoryDinner().equals("1")) {
			holder.setVisible(R.id.main_home_item_isHistoryDinner, true);
		}else{
			holder.setVisible(R.id.main_home_item_isHistoryDinner, false);
		}
		
		holder.setText2(R.id.main_home_item_tv_title, dinner.getDinnerTitle());
		holder.setText2(R.id.main_home_item_tv_state, dinner.getDinnerState());
		
		try {
			// The second space-separated token is shown, so "City District Street" shows
			// "District". An address without a space makes index 1 go out of bounds, and the catch
			// then shows the full address.
			holder.setText2(R.id.main_home_item_tv_address, dinner.getDinnerAddress().split(" ")[1]);
		} catch (Exception e) {
			holder.setText2(R.id.main_home_item_tv_address, dinner.getDinnerAddress());
		}
		
		holder.setText2(R.id.main_home_item_tv_comment, dinner.getMsgNum());
		holder.setText2(R.id.main_home_item_tv_collect, dinner.getCollectNum());
		holder.setText2(R.id.main_home_item_tv_time, new StringBuffer("开饭时间：")
			.append(DateUtils.getRuleTime(dinner.getDinnerTime(),
			"yyyy-MM-dd HH:mm")).toString());
		holder.setText2(R.id.main_home_item_tv_price, new StringBuffer(dinner.getDinnerPrice()).append("元/位").toString());
		
		// 设置距离
		distance = DistanceUtils.getDistanceText(longitude,latitude,dinner.getLng(),dinner.getLat());
		holder.setText2(R.id.main_home_item_tv_distance, distance);
		// The distance is hidden when it cannot be computed ("未知") or when the dinner hides its
		// address, even though the text was already set.
		if (distance.equals("未知") || !dinner.isShowAddress()) {
			holder.setVisible(R.id.main_home_item_tv_distance, false);
		}else{
			holder.setVisible(R.id.main_home_item_tv_distance, true);
		}
		
	}
}
