/*
 * Binds chat conversation rows from IMList records. Each row shows the partner's avatar, user
 * name, last message and last message time, with an unread marker. The constructor computes a
 * square avatar size of one sixth of the screen width from an Activity context. Every row then
 * requests its icon view with that single shared params object.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.db.IMList;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**聊天消息列表适配器
 */

public final class MsgChatAdapter extends BaseListAdapter {

	private RelativeLayout.LayoutParams iconParams;
	
	public MsgChatAdapter(Context context,List<IMList> list) {
		super(context, list, R.layout.item_main_msg_chat);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		// For example, a 1080-pixel screen gives a 180 by 180 avatar.
		iconParams = new RelativeLayout.LayoutParams(width / 6, width / 6);
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		IMList imList = (IMList) item;
		
		CircleImageView icon = holder.getView(R.id.msgChat_item_icon, iconParams);
		ImageLoader.getInstance().displayImage(imList.getUserIcon(), icon);
		// A null, empty or "0" read flag all count as unread and show the marker. Any other value
		// hides it.
		if (imList.getIsRead() == null || imList.getIsRead().equals("") || imList.getIsRead().equals("0")) {
			holder.setVisible(R.id.msgChat_item_isRead, true);
		}else {
			holder.setVisible(R.id.msgChat_item_isRead, false);
		}
		holder.setText2(R.id.msgChat_item_tv_userName, imList.getUserName());
		holder.setText2(R.id.msgChat_item_tv_content, imList.getLastMsg());
		holder.setText2(R.id.msgChat_item_tv_time, DateUtils.getRuleTime(imList.getLastTime(),"yyyy-MM-dd HH:mm"));
	}
}
