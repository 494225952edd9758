/*
 * A click handler for the status row's button. It opens ApplyToMaster through the adapter's
 * transition helper, then finishes the host, which must be an Activity.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.view.View;

import com.zenlaria.activity.ApplyToMaster;

final class ApplyToMasterClickListener implements View.OnClickListener {

	final ApplyToMasterStatusAdapter owner;
	
	ApplyToMasterClickListener(ApplyToMasterStatusAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.startActivityWithTransition(ApplyToMaster.class);
		((Activity) owner.context).finish();
	}

}
