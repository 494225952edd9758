/*
 * A full-width dialog at the bottom of the screen that offers four share targets plus cancel. Each
 * target button reports a fixed key string (weChat, weChatMoments, qq or qqZone) to the
 * ValueCallback and then closes the dialog. Cancel closes it without reporting. The callback may
 * be null, and then the target buttons only close the dialog.
 */
package com.zenlaria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;

/**
 * 分享dialog
 */
public final class ShareDialog extends AlertDialog implements android.view.View.OnClickListener {

	private Window window = null;
	private Context context;
	private ValueCallback callback;

	public ShareDialog(Context context, ValueCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		// 对话框窗口设置
		window = this.getWindow(); // 得到对话框的窗口．
		window.setWindowAnimations(R.style.popupAnimation);// 设置窗口弹出动画
		window.setGravity(Gravity.BOTTOM);// 底部弹出
		// Casts context to Activity to read the screen width, so the dialog must be built with an
		// Activity.
		int width = ScreenUtils.getScreenWidth((Activity) context);
		window.setLayout(width, LayoutParams.WRAP_CONTENT);// 设置窗口填充满屏幕尺寸
		// The null background removes the window's own frame, so only the layout draws a
		// background.
		window.setBackgroundDrawable(null);

		findViewById(R.id.dialogShare_btn_cancel).setOnClickListener(this);
		findViewById(R.id.dialogShare_btn_weChat).setOnClickListener(this);
		findViewById(R.id.dialogShare_btn_weChatMoments).setOnClickListener(this);
		findViewById(R.id.dialogShare_btn_qq).setOnClickListener(this);
		findViewById(R.id.dialogShare_btn_qq_zone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogShare_btn_weChat:// 微信
			// The key string is all the callback receives, so the receiver tells the targets apart
			// by it.
			if (callback != null) {
				callback.accept("weChat");
			}
			dismiss();
			break;
		case R.id.dialogShare_btn_weChatMoments:// 微信朋友圈
			if (callback != null) {
				callback.accept("weChatMoments");
			}
			dismiss();
			break;
		case R.id.dialogShare_btn_qq:// qq
			if (callback != null) {
				callback.accept("qq");
			}
			dismiss();
			break;
		case R.id.dialogShare_btn_qq_zone:// qq空间
			if (callback != null) {
				callback.accept("qqZone");
			}
			dismiss();
			break;
		case R.id.dialogShare_btn_cancel:// 取消
			dismiss();
			break;
		default:
			break;
		}
	}

}
