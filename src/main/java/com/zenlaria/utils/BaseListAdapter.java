/*
 * Generic ListView adapter that inflates one layout per row through ViewHolder.get and leaves
 * filling each row to the subclass's bindView. getView fetches or recycles a holder, binds the
 * item at that position and returns the holder's view. setItems refills the held list in place and
 * notifies the list. The two launch helpers start an activity with a right-to-left slide and cast
 * the context to Activity, so the adapter needs an Activity context to use them.
 */
package com.zenlaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenlaria.jincan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private int layoutResId;
	public Context context;
	protected List<T> items;

	protected LayoutInflater layoutInflater;

	public BaseListAdapter(Context context, List<T> items,
			int layoutResId) {
		this.layoutInflater = LayoutInflater.from(context);
		// The caller's list is held as is; setItems later clears and refills this same object.
		this.items = items;
		this.layoutResId = layoutResId;
		this.context = context;
	}

	public final void startActivityWithTransition(Class<?> activityClass) {
		context.startActivity(new Intent(this.context, activityClass));
		((Activity) this.context).overridePendingTransition(
				R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);
	}
	
	public final void startActivityWithBundle(Class<?> activityClass, Bundle extras) {
		context.startActivity(new Intent(this.context, activityClass).putExtras(extras));
		((Activity) this.context).overridePendingTransition(
				R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);
	}

	public abstract void bindView(ViewHolder holder, T item);

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow rows rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(this.context, convertView, parent,
				this.layoutResId, position);
		bindView(holder, getItem(position));
		return holder.getConvertView();
	}

	public final void setItems(List<T> newItems) {
		if (newItems != null) {
			// Copied first, since newItems may be the held list itself.
			newItems = new ArrayList<T>(newItems);
			this.items.clear();
			Iterator<T> iterator = newItems.iterator();
			while (iterator.hasNext())
				this.items.add(iterator.next());
			notifyDataSetChanged();
		}
	}
}
