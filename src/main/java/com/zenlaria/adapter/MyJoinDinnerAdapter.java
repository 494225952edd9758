/*
 * Shows dinners the user joined. Each row has a photo, title, start time, and price with head
 * count, plus one action button. The button's label, colour and visibility come from the order's
 * type. The constructor stores evaluateFlag and a square photo size of one quarter of the screen
 * width. Each bind attaches two fresh listeners to the row's current bean. The photo opens
 * DinnerDetails with the dinner id. The button reads the type again on click to open payment,
 * refund or evaluation with the order id.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.ApplyRefund;
import com.zenlaria.activity.DinnerDetails;
import com.zenlaria.activity.EvaluateOrder;
import com.zenlaria.activity.VerifyOrder;
import com.zenlaria.bean.MyJoinDinnerBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**我参加的饭局列表适配器
 */

public final class MyJoinDinnerAdapter extends BaseListAdapter {

	/**
	 * This flag is compared only with "1". That value hides the evaluate button for type "2"
	 * orders.
	 */
	private String evaluateFlag;
	private RelativeLayout.LayoutParams picParams;
	public MyJoinDinnerAdapter(Context context,String evaluateFlag, List<MyJoinDinnerBean> list) {
		super(context, list, R.layout.item_myjoindinner);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		this.evaluateFlag = evaluateFlag;
		// For example, a 1080-pixel screen gives 270 by 270 photos.
		picParams = new RelativeLayout.LayoutParams(width / 4, width / 4);
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		MyJoinDinnerBean bean = (MyJoinDinnerBean) item;
		ImageView pic = holder.getView(R.id.myJoinDinner_item_pic, picParams);
		ImageLoader.getInstance().displayImage(bean.getPic(), pic);
		holder.setText2(R.id.myJoinDinner_item_tv_name, bean.getTitle());
		holder.setText2(R.id.myJoinDinner_item_tv_time, new StringBuffer("开饭时间：")
				.append(DateUtils.getRuleTime(bean.getTime(),"yyyy-MM-dd HH:mm")).toString());
		// For example, price "88" and head count "2" give "￥88(2位)".
		holder.setText2(R.id.myJoinDinner_item_tv_price, new StringBuffer("￥").append(bean.getPrice())
				.append("(").append(bean.getPeopleNum()).append("位)").toString());
		
		Button button= holder.getView(R.id.myJoinDinner_item_btn);
		// Each branch sets visibility again because rows are recycled and an earlier type "2" bind
		// may have left the button invisible. The type must not be null.
		if (bean.getType().equals("0")) {
			button.setVisibility(View.VISIBLE);
			button.setText("支付");
			button.setBackgroundResource(R.drawable.btn_bg_yellow);
		}else if (bean.getType().equals("1")) {
			button.setVisibility(View.VISIBLE);
			button.setText("退款");
			button.setBackgroundResource(R.drawable.btn_bg_gray);
		}else if (bean.getType().equals("4")) {
			button.setVisibility(View.VISIBLE);
			button.setText("处理中");
			button.setBackgroundResource(R.drawable.btn_bg_gray);
		}else if (bean.getType().equals("2")) {
			button.setText("评价");
			// The button becomes INVISIBLE, not GONE, so the row layout keeps its space.
			if (evaluateFlag.equals("1")) {
				button.setVisibility(View.INVISIBLE);
			}else {
				button.setVisibility(View.VISIBLE);
			}
			button.setBackgroundResource(R.drawable.btn_bg_yellow);
		}else {
			button.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.btn_bg_gray);
			button.setText("已完成");
		}
		
		// New listeners are made on every bind so that a recycled row never acts on a previous
		// item.
		pic.setOnClickListener(new DinnerDetailsClickListener(bean));
		holder.setOnClickListener2(R.id.myJoinDinner_item_btn, new JoinDinnerButtonListener(bean));
	}
	
	/**我参加的饭局 查看详情点击事件
	*/
	public final class DinnerDetailsClickListener implements View.OnClickListener {
		
		private MyJoinDinnerBean dinner;
		
		public DinnerDetailsClickListener (MyJoinDinnerBean dinner){
			this.dinner = dinner;
		}
		
		@Override
		public final void onClick(View v) {
			Bundle bundle = new Bundle();
			// DinnerDetails receives only the dinner id under the key "dinnerId".
			bundle.putString("dinnerId", dinner.getDinnerId());
			startActivityWithBundle(DinnerDetails.class, bundle);
		}
	}
	
	/**我参加的饭局 根据状态显示不同的页面
	*/
	public final class JoinDinnerButtonListener implements View.OnClickListener {
		
		private MyJoinDinnerBean joinDinner;
		
		public JoinDinnerButtonListener (MyJoinDinnerBean joinDinner){
			this.joinDinner = joinDinner;
		}
		
		@Override
		public final void onClick(View v) {
			Bundle bundle = new Bundle();
			// The order id is put in the bundle before the type is checked. Types "4" and unknown
			// values start nothing, even though the button is visible.
			bundle.putString("orderId", joinDinner.getOrderId());
			if (joinDinner.getType().equals("0")) {
				startActivityWithBundle(VerifyOrder.class, bundle);
			}else if (joinDinner.getType().equals("1")) {
				startActivityWithBundle(ApplyRefund.class, bundle);
			}else if (joinDinner.getType().equals("2")) {
				startActivityWithBundle(EvaluateOrder.class, bundle);
			}
		}
	}
}
