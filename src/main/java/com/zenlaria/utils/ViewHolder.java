/*
 * Pairs an inflated row with a cache of its child views keyed by view id. get either builds a
 * holder, which inflates the layout and stores itself as the row's tag, or takes the holder back
 * from a recycled row's tag, and records the row position each time. getView and all the setters
 * go through the cache, so findViewById runs once per id per row.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlaria.jincan.R;

/**
 * One list row for BaseListAdapter: inflated once, kept in the row's tag, and its views looked up
 * once each.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final Context context;
	private final View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutResId) {
		this.context = context;
		// attachToRoot is false: the parent only supplies layout params, and the row is handed out
		// through getConvertView.
		convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row, or inflates a new row when there is none.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
		// A recycled convertView must have been made here, since its tag is cast to ViewHolder.
		ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutResId) : (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// A missing id stores null, so the lookup is repeated on the next call.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked: if the caller's type does not match the view, the
		// ClassCastException comes at the caller.
		return (T) view;
	}

	public <T extends View> T getView(int viewId, ViewGroup.LayoutParams params) {
		T view = getView(viewId);
		view.setLayoutParams(params);
		return view;
	}

	public void setText2(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	/**
	 * colorResId is a resource id, resolved through the holder's context.
	 */
	public void setTextColor2(int viewId, int colorResId) {
		((TextView) getView(viewId)).setTextColor(context.getResources().getColor(colorResId));
	}

	public void setVisible(int viewId, boolean visible) {
		// Hidden views use GONE, so they take no space in the row.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnClickListener2(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}

	/**
	 * Background of the step dot in an application-status row.
	 */
	public void setTipsBackground(int resId) {
		getView(R.id.applyToMasterStatus_item_tips).setBackgroundResource(resId);
	}
}
