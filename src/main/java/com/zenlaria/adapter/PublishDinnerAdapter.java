/*
 * Renders each ApplyToMasterBean as one numbered line of text.
 */
package com.zenlaria.adapter;

import android.content.Context;

import com.zenlaria.bean.ApplyToMasterBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/*
 * 发布晚宴
 */
public final class PublishDinnerAdapter extends BaseListAdapter {

	public PublishDinnerAdapter(Context context, List<ApplyToMasterBean> items) {
		super(context, items, R.layout.item_publishanewdinner);
	}

	@Override
	public void bindView(ViewHolder holder, Object data) {
		ApplyToMasterBean applyToMasterBean = (ApplyToMasterBean) data;
		// Numbering starts at one from the row position, so position 0 with title T gives "1."
		// followed by a tab and T.
		holder.setText2(R.id.publishAnewDinner_item_tv_content, new StringBuffer(String.valueOf(holder.getPosition() + 1)).append(".\t").append(applyToMasterBean.getTitle()).toString());
	}
}
