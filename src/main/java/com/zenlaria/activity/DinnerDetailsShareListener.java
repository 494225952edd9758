/*
 * Reports how a share started from DinnerDetails ended with a short toast for success, failure or
 * cancellation. The platform and error arguments are not used.
 */
package com.zenlaria.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class DinnerDetailsShareListener implements UMShareListener {
	final DinnerDetails dinnerDetails;

	DinnerDetailsShareListener(DinnerDetails dinnerDetails) {
		this.dinnerDetails = dinnerDetails;
	}

	@Override
	public final void onResult(SHARE_MEDIA platform) {
		// The DinnerDetails activity serves as the toast's context.
		Toast.makeText(dinnerDetails, " 分享成功啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(dinnerDetails, " 分享失败啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(dinnerDetails, " 分享取消了", Toast.LENGTH_SHORT).show();
	}
}
