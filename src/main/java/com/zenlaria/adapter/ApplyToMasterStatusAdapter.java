/*
 * Lists the steps of an application as text rows and highlights one row chosen by the status
 * string. "0" highlights row 1, "1" highlights row 2 and shows its button, "2" highlights row 3,
 * and "3" highlights row 4. Any other value leaves every row gray.
 */
package com.zenlaria.adapter;

import android.content.Context;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

public final class ApplyToMasterStatusAdapter extends BaseListAdapter {

	private String status;
	
	public ApplyToMasterStatusAdapter(Context context, String status, List<String> items) {
		super(context, items, R.layout.item_applytomasterstatus);
		this.status = status;
	}

	@Override
	public void bindView(ViewHolder holder, Object obj) {
		holder.setText2(R.id.applyToMasterStatus_item_tv_content, (String) obj);
		
		// Rows are recycled, so the gray style and hidden button are restored first. Without this,
		// a reused view would keep an earlier highlight.
		holder.setVisible(R.id.applyToMasterStatus_item_btn, false);
		holder.setTextColor2(R.id.applyToMasterStatus_item_tv_content, R.color.colorGraySmall);
		holder.setTipsBackground(R.drawable.oval_tips_gray_samll);
		
		if (status.equals("0") && holder.getPosition() == 1) {
			holder.setTextColor2(R.id.applyToMasterStatus_item_tv_content, R.color.colorGraySuitable);
			holder.setTipsBackground(R.drawable.oval_tips_yellow_samll);
		}
		// Example: with status "1", only position 2 turns yellow, and it is the only row whose
		// button becomes visible.
		if (status.equals("1") && holder.getPosition() == 2) {
			holder.setTextColor2(R.id.applyToMasterStatus_item_tv_content, R.color.colorGraySuitable);
			holder.setTipsBackground(R.drawable.oval_tips_yellow_samll);
			holder.setVisible(R.id.applyToMasterStatus_item_btn, true);
		}
		if (status.equals("2") && holder.getPosition() == 3) {
			holder.setTextColor2(R.id.applyToMasterStatus_item_tv_content, R.color.colorGraySuitable);
			holder.setTipsBackground(R.drawable.oval_tips_yellow_samll);
		}
		if (status.equals("3") && holder.getPosition() == 4) {
			holder.setTextColor2(R.id.applyToMasterStatus_item_tv_content, R.color.colorGraySuitable);
			holder.setTipsBackground(R.drawable.oval_tips_yellow_samll);
		}
		
		// Every row gets the listener, but only a row whose button is visible can be tapped.
		holder.setOnClickListener2(R.id.applyToMasterStatus_item_btn, new ApplyToMasterClickListener(this));
	}

}
