/*
 * Binds applicant rows: an icon, a title of name plus userNum in parentheses, the phone and the
 * state. Tapping an icon opens FriendHome for that applicant, passing the userId as "friendId" in
 * a Bundle. All icons share one square size set up in the constructor.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.FriendHome;
import com.zenlaria.bean.ApplyDetailsUserBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

public final class ApplyDetailsAdapter extends BaseListAdapter {

	/**
	 * Shared by every row, so the size is computed only once.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	
	public ApplyDetailsAdapter(Context context, List<ApplyDetailsUserBean> items) {
		super(context, items, R.layout.item_applydetails);
		// The context must be an Activity, or this cast throws. On a 1080 px wide screen the icon
		// is 1080 / 6 = 180 px square.
		int width = ScreenUtils.getScreenWidth((Activity) context);
		layoutParams = new RelativeLayout.LayoutParams(width / 6, width / 6);
	}
	
	@Override
	public void bindView(ViewHolder holder, Object obj) {
		ApplyDetailsUserBean user = (ApplyDetailsUserBean) obj;
		CircleImageView icon = holder.getView(R.id.applyDetails_item_icon, layoutParams);
		holder.setText2(R.id.applyDetails_item_tv_title, new StringBuffer(user.getUserName()).append("(").append(user.getUserNum()).append("位)").toString());
		holder.setText2(R.id.applyDetails_item_tv_phone, user.getUserPhone());
		holder.setText2(R.id.applyDetails_item_tv_state, user.getUserState());
		ImageLoader.getInstance().displayImage(user.getUserIcon(), icon);
		// A fresh listener per bind captures this row's position, so a recycled view opens the
		// user now shown in it.
		icon.setOnClickListener(new ApplyDetailsClickListener(holder.getPosition()));
	}

	/**
	 * Reads items at click time using the position captured when the row was bound.
	 */
	private final class ApplyDetailsClickListener implements View.OnClickListener {
		
		private int position;
		
		public ApplyDetailsClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("friendId", ((ApplyDetailsUserBean) items.get(this.position)).getUserId());
			startActivityWithBundle(FriendHome.class, bundle);
		}
		
	}
	
}
