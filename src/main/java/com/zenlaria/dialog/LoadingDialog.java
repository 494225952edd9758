/*
 * A progress dialog that cannot be cancelled and whose show and dismiss can be called repeatedly
 * without error. Its back key closes both the dialog and the Activity it was built with.
 */
package com.zenlaria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.ProgressWheel;

/**
 * 增加loading的dialog
 */
public final class LoadingDialog extends AlertDialog {

	/**
	 * The context this dialog was constructed with; the back key finishes it.
	 */
	private Context context;
	private Window window = null;
	private ProgressWheel progressWheel;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		getWindow().setBackgroundDrawable(new ColorDrawable()); // 设置无白框
		this.setCancelable(false);// 设置点击屏幕Dialog不消失
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// setCancelable(false) stops the back key from cancelling, so this handler closes the
		// dialog. It casts context to Activity and finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
			((Activity)context).finish();//点击返回键结束相应页面
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		if (this.isShowing()){
			// Dismisses only while showing and drops any exception from the framework call, so
			// extra calls do no harm.
			try{
			super.dismiss();}catch(Exception e){
				
			}
		}
	}

	@Override
	public void show() {
		if (!this.isShowing()){
			try{
			super.show();}catch(Exception e){
				
			}
			}
	}

}
