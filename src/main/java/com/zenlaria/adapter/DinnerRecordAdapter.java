/*
 * Lists purchase records on a plain BaseAdapter that keeps a holder of cached child views in each
 * row's tag. getView inflates item_dinner_record only when no recycled view is offered. On later
 * calls it reads the holder back from the tag, then fills the dinner name, buyer, amount and price
 * from the record at that position. A time header appears only on records flagged with isShowTime.
 * The list is held by reference, not copied.
 */
package com.zenlaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlaria.bean.DinnerRecord;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.DateUtils;

import java.util.List;

public final class DinnerRecordAdapter extends BaseAdapter {
	private List<DinnerRecord> records;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param records
	 */
	public DinnerRecordAdapter(Context context, List<DinnerRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	/**
	 * This is shared by getItem and getView. It throws if the position is outside the list.
	 */
	private DinnerRecord getRecord(int position){
		return records.get(position);
	}
	
	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if (convertView == null) {
			// The layout is inflated without a parent, so the root's layout parameters are not
			// applied from the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dinner_record, null);
			holder = new RecordViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.item_record_time);
			holder.dinnerNameText = (TextView) convertView.findViewById(R.id.item_record_dinnername);
			holder.buyerNameText = (TextView) convertView.findViewById(R.id.item_record_buyername);
			holder.amountText = (TextView) convertView.findViewById(R.id.item_record_amount);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_record_price);
			holder.timeLayout = convertView.findViewById(R.id.item_record_time_layout);
			
			// Storing the holder in the tag lets the else branch skip the findViewById lookups on
			// recycled rows.
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder) convertView.getTag();
		}
		
		DinnerRecord record = getRecord(position);
		// The header must be set to GONE explicitly on the else path, or a recycled row would keep
		// the previous record's visible header.
		if (record.isShowTime()) {
			holder.timeLayout.setVisibility(View.VISIBLE);
			// The record date is a string of seconds since the epoch, multiplied by 1000 for
			// milliseconds. For example, "1500" becomes 1500000. Long.valueOf throws on a
			// non-numeric date.
			holder.timeText.setText(DateUtils.formatTime(Long.valueOf(record.getDate())  * 1000));
		}else{
			holder.timeLayout.setVisibility(View.GONE);
		}
		holder.dinnerNameText.setText(record.getDinnerName());
		holder.buyerNameText.setText(record.getBuyName());
		holder.amountText.setText(record.getBuyNum());
		holder.priceText.setText(record.getPrice());
		return convertView;
	}

	private final class RecordViewHolder{
		TextView timeText, dinnerNameText, buyerNameText, amountText, priceText;
		View timeLayout;
	}

}
