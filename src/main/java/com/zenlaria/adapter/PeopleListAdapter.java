/*
 * Lists users with an avatar, a name and a follow-state icon, and wires two actions to each row.
 * Tapping the avatar opens FriendHome with the user's id, and tapping the icon sends a careUser
 * request. The request's callback keeps the row position, writes the careType that comes back into
 * that list item and redraws the list. One LoadingDialog, created on the first tap, is shown
 * before each request and dismissed by either callback method.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.FriendHome;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.bean.PeopleListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public final class PeopleListAdapter extends BaseListAdapter {

	/**
	 * Built once from the first bound row's avatar params, then shared by every later row.
	 */
	private RelativeLayout.LayoutParams params;
	private LoadingDialog loadingDialog;// 加载进度条

	public PeopleListAdapter(Context context, List<PeopleListBean> list) {
		super(context, list, R.layout.item_peoplelist);
	}


	/**
	 * Position and bean are captured at bind time. Each bindView attaches new listeners, so a
	 * recycled row never keeps the old row's bean.
	 */
	public final class PeopleClickListener implements View.OnClickListener {

		private PeopleListBean user;
		private int position;
		
		public PeopleClickListener(int position, PeopleListBean user) {
			super();
			this.user = user;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.peopleList_item_pic:// 查看头像详情
				Bundle bundle = new Bundle();
				bundle.putString("friendId", user.getUserId());
				startActivityWithBundle(FriendHome.class, bundle);
				break;
			case R.id.peopleList_item_btn:// 点击关注
				// Created on the first follow tap and reused for every later request.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(context);
				}
				loadingDialog.show();
				MyApplication.getUserInfoApi().careUser(0, user.getUserId(), new CareTypeCallback(position));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void bindView(ViewHolder holder, Object data) {
		PeopleListBean peopleListBean = (PeopleListBean) data;
		CircleImageView userIcon = holder.getView(R.id.peopleList_item_pic);// 头像
		// 通过屏幕宽度计算
		if (params == null) {
			int width = ScreenUtils.getScreenWidth((Activity) context);
			params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = width / 6;
			params.width = width / 6;
		}
		userIcon.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(peopleListBean.getUserIcon(), userIcon);

		holder.setText2(R.id.peopleList_item_tv_name, peopleListBean.getUserName());// 用户名称
		ImageView careImageView = holder.getView(R.id.peopleList_item_btn);// 点击关注
		
		// "2" and "1" each select their own icon, and any other value falls back to
		// icon_caretype_0.
		if(peopleListBean.getCareType().equals("2")){
			careImageView.setImageResource(R.mipmap.icon_caretype_2);
		}else if(peopleListBean.getCareType().equals("1")){
			careImageView.setImageResource(R.mipmap.icon_caretype_1);
		}else{
			careImageView.setImageResource(R.mipmap.icon_caretype_0);
		}

		careImageView.setOnClickListener(new PeopleClickListener(holder.getPosition(), peopleListBean));
		userIcon.setOnClickListener(new PeopleClickListener(holder.getPosition(), peopleListBean));

	}

	private final class CareTypeCallback implements HttpCallback {
		private int position;
		
		public CareTypeCallback(int position) {
			super();
			this.position = position;
		}

		@Override
		public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {

			try {
				JSONObject json = new JSONObject(data);
				((PeopleListBean) items.get(position)).setCareType(json.getString("careType"));
				notifyDataSetChanged();
			} catch (Exception e) {
			}
			// Placed outside the try so the dialog closes even when the reply is not valid JSON or
			// has no careType.
			loadingDialog.dismiss();
		}

		@Override
		public void HttpFail(int requestCode) {
			loadingDialog.dismiss();
		}
	}

}
