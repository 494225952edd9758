/*
 * Opens LookBigImage on the tapped picture. The whole picture list goes in a new ArrayList as
 * "list", and the tapped index as "position". The grid order must match getDinnerPicList for the
 * right image to open.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class DinnerDetailsPictureClickListener implements AdapterView.OnItemClickListener {

	final DinnerDetails details;
	
	DinnerDetailsPictureClickListener(DinnerDetails details) {
		this.details = details;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(details, LookBigImage.class);
		intent.putExtra("list", new ArrayList(details.dinnerDetails.getDinnerPicList()));
		intent.putExtra("position", position);
		details.startActivity(intent);
		details.openActivityAnim();
	}

}
