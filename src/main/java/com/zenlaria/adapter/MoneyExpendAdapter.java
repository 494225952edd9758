/*
 * Lists wallet bill records. Each row gets a title, a formatted time and an amount whose sign,
 * prefix and colour depend on two things. The first is filterType, fixed once per adapter. The
 * second is each bill's ptype. Under filter "1", ptype "0" is shown as income and every other type
 * as spending. Under any other filter, amounts are always grey, and refund states add a second
 * line.
 */
package com.zenlaria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenlaria.bean.PriceBillBean;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**钱包收入和支出记录列表适配器
 */
public final class MoneyExpendAdapter extends BaseListAdapter{

	/**
	 * The value "1" selects the income-or-spending view. Every other value selects the payment
	 * view with refund states.
	 */
	private String filterType;
	
	public MoneyExpendAdapter(Context context, String filterType,List<PriceBillBean> list) {
		super(context, list, R.layout.item_moneyexpend);
		this.filterType = filterType;
	}
	
	/**
	 * The color resource ids are passed to setTextColor2, and the lint warning about passing a
	 * resource id as a color is suppressed.
	 */
	@SuppressLint("ResourceAsColor") @Override
	public final void bindView(ViewHolder holder, Object item) {
		PriceBillBean bean = (PriceBillBean) item;
		holder.setText2(R.id.moneyExpend_item_tv_name, bean.getTitle());
		holder.setText2(R.id.moneyExpend_item_tv_time, DateUtils.getRuleTime(bean.getPtime(),"yyyy-MM-dd HH:mm"));
		
		// The filter must not be null, because equals is called on it.
		if (filterType.equals("1")) {
			// For example, price "12" with ptype "0" shows "+12" in yellow, and any other ptype
			// shows "-12" in grey.
			if (bean.getPtype().equals("0")) {
				holder.setText2(R.id.moneyExpend_item_tv_price, new StringBuffer("+").append(bean.getPrice()).toString());
				holder.setTextColor2(R.id.moneyExpend_item_tv_price, R.color.colorYellowBtn);
			}else {
				holder.setTextColor2(R.id.moneyExpend_item_tv_price, R.color.colorGraySuitable);
				holder.setText2(R.id.moneyExpend_item_tv_price, new StringBuffer("-").append(bean.getPrice()).toString());
			}
		}else {
			holder.setTextColor2(R.id.moneyExpend_item_tv_price, R.color.colorGraySuitable);
			// Ptype "5" shows "-12" with "已退款" on a second line. Ptype "4" shows "￥12" with "退款中".
			// Anything else shows only "￥12".
			if (bean.getPtype().equals("5")) {
				holder.setText2(R.id.moneyExpend_item_tv_price, new StringBuffer("-").append(bean.getPrice())
						.append("\n已退款").toString());
			}else if (bean.getPtype().equals("4")) {
				holder.setText2(R.id.moneyExpend_item_tv_price, new StringBuffer("￥").append(bean.getPrice())
						.append("\n退款中").toString());
			}else {
				holder.setText2(R.id.moneyExpend_item_tv_price, new StringBuffer("￥").append(bean.getPrice()).toString());
			}
		}
	}

}
