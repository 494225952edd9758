/*
 * Binds one Dinner per row of the analysis list layout, filling the title with the dinner name and
 * three counters with its scan, collect and buy numbers. Layout inflation and row recycling are
 * left to BaseListAdapter, which receives the layout id here.
 */
package com.zenlaria.adapter;

import android.content.Context;

import com.zenlaria.bean.Dinner;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**
 * 饭桌数据分析列表适配器
 */

public final class DinnerAnalysisAdapter extends BaseListAdapter {

	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public DinnerAnalysisAdapter(Context context,
			List<Dinner> list) {
		super(context, list, R.layout.item_dinneranalysis);
		
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		// Each item must be a Dinner, because the cast fails for any other type.
		Dinner dinner = (Dinner) item;
		holder.setText2(R.id.item_analysis_title, dinner.getDinnerName());
		holder.setText2(R.id.item_analysis_scan, dinner.getScan());
		holder.setText2(R.id.item_analysis_collect, dinner.getCollect());
		holder.setText2(R.id.item_analysis_buyNum, dinner.getBuyNum());
	}
}
