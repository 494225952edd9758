/*
 * Binds each row to one picture and one status text, and sizes the picture from the screen width
 * before the image loader fills it.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.bean.OldMarkBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**
 * Binds OldMarkBean rows. Items must be OldMarkBean or the cast in bindView fails.
 */
public final class OldMarkAdapter extends BaseListAdapter {

	public OldMarkAdapter(Context context, List<OldMarkBean> items) {
		super(context, items, R.layout.item_oldmark);
	}

	@Override
	public void bindView(ViewHolder holder, Object data) {
		OldMarkBean oldMarkBean = (OldMarkBean) data;
		ImageView imageView = holder.getView(R.id.oldmark_pic);
		//设置imageView的高度
		LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// The height is two thirds of the screen width, so a 1080 px wide screen gives 720 px. The
		// cast requires the adapter's context to be an Activity.
		parm.height = ScreenUtils.getScreenWidth((Activity) context)*2/3;
		imageView.setLayoutParams(parm);
		ImageLoader.getInstance().displayImage(oldMarkBean.getPic(), imageView);
		holder.setText2(R.id.oldmark_state, oldMarkBean.getState());
	}
}
