/*
 * Binds notification rows from InformBean records. Each row shows the message, a formatted time
 * and an unread marker. The notification icon is sized with square params of one sixth of the
 * screen width, computed once in the constructor from an Activity context.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.zenlaria.bean.InformBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**通知消息列表适配器
 */

public final class MsgNotificationAdapter extends BaseListAdapter {

	private RelativeLayout.LayoutParams iconParams;
	
	public MsgNotificationAdapter(Context context, List<InformBean> list) {
		super(context, list, R.layout.item_main_msg_inform);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		iconParams = new RelativeLayout.LayoutParams(width / 6, width / 6);
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		InformBean inform = (InformBean) item;
		holder.setText2(R.id.msgNotification_item_tv_content, inform.getMsg());
		holder.setText2(R.id.msgNotification_item_tv_time, DateUtils.getRuleTime(inform.getTime(),"yyyy-MM-dd HH:mm"));
		// The marker shows for a null, empty or "0" read flag. All other values count as read.
		if (inform.getIsRead() == null || inform.getIsRead().equals("") || inform.getIsRead().equals("0")) {
			holder.setVisible(R.id.msgNotification_item_isRead, true);
		}else {
			holder.setVisible(R.id.msgNotification_item_isRead, false);
		}
		
		// The returned view is not used. The call only passes the shared icon size for this row.
		holder.getView(R.id.msgNotification_item_icon, iconParams);
	}
}
