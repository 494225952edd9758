/*
 * Base for the app's fragments. It holds a public root view and loading dialog for subclasses,
 * plus helpers to set a toolbar title or a text view, start an activity, and apply slide
 * transitions.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;

/**
 * 基类碎片
 *
 */
public class BaseFragment extends Fragment {

	public static final String TAG = "test";

	public View view;
	public LoadingDialog loading;

	/**
	 * Looks the title up inside view, so view must be set first.
	 */
	public void initTitle(String name) {
		( (TextView) view.findViewById(R.id.toolbar_common_title) ).setText(name);
	}

	public void Start_Activity(Class<?> clazz) {
		getActivity().startActivity(new Intent(getActivity(), clazz));
		openActivityAnim();
	}

	/**
	 * overridePendingTransition takes effect only right after startActivity or finish.
	 */
	public void openActivityAnim(){
		getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}
	public void closeActivityAnim(){
		getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
	}

	public void setText(View v, int id, String text){
		((TextView)v.findViewById(id)).setText(text);
	}


}
