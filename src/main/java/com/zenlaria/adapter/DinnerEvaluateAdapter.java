/*
 * Shows dinner reviews: each row gets the reviewer name and avatar, the text, a formatted time, a
 * star grade and up to three review photos. The constructor derives two square size parameter sets
 * from the screen width. bindView applies them to the avatar and photo views, then chooses which
 * photo slots to show from the picture count. Tapping a photo creates an inner listener that
 * bundles the bean's whole picture list and the tapped slot index, and starts LookBigImage through
 * the inherited startActivityWithBundle.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.LookBigImage;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.GradeBar;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 饭桌评价列表适配器
 */

public final class DinnerEvaluateAdapter extends BaseListAdapter {

	/**
	 * Both sizes are one sixth of the screen width. Only picParams carries a left margin.
	 */
	private LinearLayout.LayoutParams iconParams,picParams;
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public DinnerEvaluateAdapter(Context context,
			List<DinnerEvaluateListBean> list) {
		super(context, list, R.layout.item_dinner_evaluate);
		// The context must be an Activity, because the cast fails otherwise.
		int width = ScreenUtils.getScreenWidth((Activity) context);
		iconParams = new LinearLayout.LayoutParams(width / 6, width / 6);
		// For example, a 1080-pixel-wide screen gives 180 by 180 views.
		picParams = new LinearLayout.LayoutParams(width / 6, width / 6);
		picParams.leftMargin = ScreenUtils.dip2px(context, 5);
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		final DinnerEvaluateListBean bean = (DinnerEvaluateListBean) item;
		
		// An empty user name is replaced by a fixed default nickname.
		if (bean.getUserName().equals("")) {
			holder.setText2(R.id.evaluateList_item_tv_name, "饭醉分子");
		}else {
			holder.setText2(R.id.evaluateList_item_tv_name, bean.getUserName());
		}
		holder.setText2(R.id.evaluateList_item_tv_content, bean.getContent());
		holder.setText2(R.id.evaluateList_item_tv_replyTime, DateUtils.getRuleTime(bean.getTime(),"yyyy-MM-dd HH:mm"));
		
		CircleImageView icon = holder.getView(R.id.evaluateList_item_pic_icon, iconParams);
		// An empty icon URL shows the bundled logo instead of a remote load.
		if (bean.getUserIcon().equals("")) {
			icon.setImageResource(R.mipmap.icon_logo_254);
		}else {
			ImageLoader.getInstance().displayImage(bean.getUserIcon(), icon);
		}
		
		// The first photo uses iconParams, so it gets the same size as the others but no left
		// margin. The second and third photos keep a 5dp gap between them.
		ImageView pic_1 = holder.getView(R.id.evaluateList_item_pic_1, iconParams);
		ImageView pic_2 = holder.getView(R.id.evaluateList_item_pic_2, picParams);
		ImageView pic_3 = holder.getView(R.id.evaluateList_item_pic_3, picParams);
		
		// A new listener is created on every bind, so a recycled row always points at the bean it
		// currently shows.
		pic_1.setOnClickListener(new EvaluateImageClickListener(0, bean));
		pic_2.setOnClickListener(new EvaluateImageClickListener(1, bean));
		pic_3.setOnClickListener(new EvaluateImageClickListener(2, bean));
		
		GradeBar gradeBar = holder.getView(R.id.evaluateList_item_gradeBar);
		// reset and refresh bracket the updates so a recycled bar does not keep the previous row's
		// stars. The grade string must hold a decimal integer, because parseInt throws on anything
		// else.
		gradeBar.reset();
		gradeBar.setGrade(Integer.parseInt(bean.getGrade()));
		gradeBar.setSelectedCount(Integer.parseInt(bean.getGrade()));
		gradeBar.refresh();
		
		// The picture count chooses how many slots show. Unused slots become INVISIBLE, so they
		// keep their space. With zero pictures the whole photo row is GONE.
		switch (bean.getPicList().size()) {
		case 0:
			pic_1.setVisibility(View.INVISIBLE);
			pic_2.setVisibility(View.INVISIBLE);
			pic_3.setVisibility(View.INVISIBLE);
			holder.getView(R.id.productReview_item_pic_layout).setVisibility(View.GONE);
			break;
		case 1:
			pic_1.setVisibility(View.VISIBLE);
			pic_2.setVisibility(View.INVISIBLE);
			pic_3.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(0), pic_1);
			holder.getView(R.id.productReview_item_pic_layout).setVisibility(View.VISIBLE);
			break;
		case 2:
			pic_1.setVisibility(View.VISIBLE);
			pic_2.setVisibility(View.VISIBLE);
			pic_3.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(0), pic_1);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(1), pic_2);
			holder.getView(R.id.productReview_item_pic_layout).setVisibility(View.VISIBLE);
			break;
		// Three or more pictures land here, and only the first three are loaded.
		default:
			pic_1.setVisibility(View.VISIBLE);
			pic_2.setVisibility(View.VISIBLE);
			pic_3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(0), pic_1);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(1), pic_2);
			ImageLoader.getInstance().displayImage(bean.getPicList().get(2), pic_3);
			holder.getView(R.id.productReview_item_pic_layout).setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**点击事件*/
	private final class EvaluateImageClickListener implements View.OnClickListener {
		/**
		 * These hold the review whose photos open and the slot index, 0 to 2, that was tapped.
		 */
		private DinnerEvaluateListBean bean;
		private int position;
		
		public EvaluateImageClickListener(int position,DinnerEvaluateListBean bean) {
			this.bean = bean;
			this.position = position;		
		}

		@Override
		public final void onClick(View v) {
			Bundle bundle = new Bundle();
			// The picture list is copied into an ArrayList because putStringArrayList only accepts
			// that type.
			bundle.putStringArrayList("list", new ArrayList<String>(bean.getPicList()));
			bundle.putInt("position", position);
			startActivityWithBundle(LookBigImage.class, bundle);
		}
	}
}
