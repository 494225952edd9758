/*
 * Binds chat messages to rows that hold both a left and a right bubble and show one side. Type
 * null, "" or "0" uses the left side, with left_userIcon. Any other type uses the right side, with
 * right_userIcon. A time header shows depending on the gap from the previous message.
 */
package com.zenlaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.db.IMDetails;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

public final class ChatAdapter extends BaseListAdapter {

	public ChatAdapter(Context context, List<IMDetails> items) {
		super(context, items, R.layout.item_chat);
	}

	@Override
	public void bindView(ViewHolder holder, Object obj) {
		IMDetails msg = (IMDetails) obj;
		CircleImageView icon_left = holder.getView(R.id.chat_item_icon_left);
		CircleImageView icon_right = holder.getView(R.id.chat_item_icon_right);
		TextView tv_left = holder.getView(R.id.chat_item_tv_left);
		TextView tv_right = holder.getView(R.id.chat_item_tv_right);
		TextView time = holder.getView(R.id.chat_item_tv_time);

		// show the time only for the first message or after a gap of more than 120 seconds
		if (holder.getPosition() == 0
				|| Integer.parseInt(msg.getTime())
						- Integer.parseInt(((IMDetails) items.get(holder.getPosition() - 1)).getTime()) > 120) {
			time.setVisibility(View.VISIBLE);
			time.setText(DateUtils.getRuleTime(msg.getTime(), "yyyy-MM-dd HH:mm"));
		} else {
			time.setVisibility(View.GONE);
		}

		// Each branch sets all four views because rows are recycled. INVISIBLE, unlike GONE, keeps
		// the hidden side's space in the layout.
		if (msg.getType() == null || msg.getType().equals("0") || msg.getType().equals("")) {
			icon_left.setVisibility(View.VISIBLE);
			tv_left.setVisibility(View.VISIBLE);
			tv_left.setText(msg.getMsg());
			ImageLoader.getInstance().displayImage(msg.getLeft_userIcon(), icon_left);
			icon_right.setVisibility(View.INVISIBLE);
			tv_right.setVisibility(View.INVISIBLE);
		} else {
			icon_left.setVisibility(View.INVISIBLE);
			tv_left.setVisibility(View.INVISIBLE);
			icon_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(msg.getMsg());
			ImageLoader.getInstance().displayImage(msg.getRight_userIcon(), icon_right);
		}
	}

}
