/*
 * A RecyclerView adapter showing a row of applicant icons. Each icon opens FriendHome with the
 * applicant's userId as "friendId". Holders are created with a square, centred icon sized from the
 * screen width. Binding only loads the image and attaches a click listener.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.FriendHome;
import com.zenlaria.bean.ApplyPeopleListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ScreenUtils;

import java.util.List;

public final class ApplyPeopleListAdapter extends RecyclerView.Adapter {
	
	private Context context;
	/**
	 * This may be null; getItemCount then reports 0.
	 */
	private List<ApplyPeopleListBean> items;
	
	public ApplyPeopleListAdapter(Context context, List<ApplyPeopleListBean> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		ViewHolder holder = (ViewHolder) vh;
		ImageLoader.getInstance().displayImage(items.get(position).getUserIcon(), holder.icon);
		// A new listener per bind captures the adapter position, so a recycled holder opens the
		// user it now shows.
		holder.icon.setOnClickListener(new ItemClickListener(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false lets RecyclerView attach the view
		// itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_applypeoplelist, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.icon = (CircleImageView) view.findViewById(R.id.applyPeopleList_item_icon);
		// The context must be an Activity for this cast. On a 1080 px screen the icon is 108 px
		// square. It is sized once per created holder, not per bind.
		int width = ScreenUtils.getScreenWidth((Activity) context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 10, width / 10);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.icon.setLayoutParams(params);
		return holder;
	}

	/**
	 * Caches the icon view so binding skips findViewById.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public CircleImageView icon;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	private final class ItemClickListener implements View.OnClickListener {
		
		private int position;
		
		public ItemClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("friendId", items.get(position).getUserId());
			startActivityWithBundle(FriendHome.class, bundle);
		}
		
	}
	
	/**
	 * Starts the target with the bundle as extras, then sets a slide transition; the transition
	 * needs the context to be an Activity.
	 */
	public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
		context.startActivity(new Intent(context, cls).putExtras(bundle));
		((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

}
