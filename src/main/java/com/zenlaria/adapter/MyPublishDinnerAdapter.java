/*
 * Lists dinners the user published, reusing the joined-dinner row layout and its view ids. Each
 * row gets a photo of a quarter screen width, a title, a start time, a price per person and one
 * action button. The button's label and target screen both follow the bean's type. Type "0" edits,
 * "1" shows sign-ups and all other types republish. In every case the dinner id is sent in the
 * bundle.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.ApplyDetails;
import com.zenlaria.activity.PublishAnewDinner;
import com.zenlaria.activity.PublishEditDinner;
import com.zenlaria.bean.MyPublishDinnerBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**我发布的饭局列表适配器
 */

public final class MyPublishDinnerAdapter extends BaseListAdapter {

	private RelativeLayout.LayoutParams picParams;
	public MyPublishDinnerAdapter(Context context, List<MyPublishDinnerBean> list) {
		// This is the same layout as MyJoinDinnerAdapter, so the myJoinDinner ids below refer to
		// its views.
		super(context, list, R.layout.item_myjoindinner);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		picParams = new RelativeLayout.LayoutParams(width / 4, width / 4);
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		MyPublishDinnerBean bean = (MyPublishDinnerBean) item;
		ImageView pic = holder.getView(R.id.myJoinDinner_item_pic, picParams);
		ImageLoader.getInstance().displayImage(bean.getPic(), pic);
		holder.setText2(R.id.myJoinDinner_item_tv_name, bean.getTitle());
		holder.setText2(R.id.myJoinDinner_item_tv_time, new StringBuffer("开饭时间：")
				.append(DateUtils.getRuleTime(bean.getDinnerDate(),"yyyy-MM-dd HH:mm")).toString());
		// For example, price "60" gives "60元/位".
		holder.setText2(R.id.myJoinDinner_item_tv_price, new StringBuffer(bean.getPrice()).append("元/位").toString());
		// The label choice must match the branches in PublishButtonListener so that the text
		// always describes the screen that opens.
		if (bean.getType().equals("0")) {
			holder.setText2(R.id.myJoinDinner_item_btn, "修改");
		}else if (bean.getType().equals("1")){
			holder.setText2(R.id.myJoinDinner_item_btn, "查看报名详情");
		}else {
			holder.setText2(R.id.myJoinDinner_item_btn, "重新上架");
		}
		
		// The button's visibility and background are never set here, so they keep the layout's
		// defaults.
		holder.setOnClickListener2(R.id.myJoinDinner_item_btn, new PublishButtonListener(bean));
	}
	
	/**发布的饭局 根据状态显示不同的页面
	*/
	public final class PublishButtonListener implements View.OnClickListener {
		
		private MyPublishDinnerBean publishDinner;
		
		public PublishButtonListener (MyPublishDinnerBean publishDinner){
			this.publishDinner = publishDinner;
		}
		
		@Override
		public final void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("dinnerId", publishDinner.getDinnerId());
			// A null type throws on equals. Any type other than "0" or "1" falls through to
			// PublishAnewDinner.
			if (publishDinner.getType().equals("0")) {
				startActivityWithBundle(PublishEditDinner.class, bundle);
			}else if (publishDinner.getType().equals("1")) {
				startActivityWithBundle(ApplyDetails.class, bundle);
			}else {
				startActivityWithBundle(PublishAnewDinner.class, bundle);
			}
		}
	}
}
