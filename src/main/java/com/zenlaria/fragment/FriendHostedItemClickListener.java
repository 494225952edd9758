/*
 * Opens the dinner details screen for a tapped row in a friend's hosted dinners. It passes that
 * dinner's id and plays the owner's slide-in transition.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.activity.DinnerDetails;

final class FriendHostedItemClickListener implements AdapterView.OnItemClickListener {
	final FriendHostedDinnersFragment owner;

	FriendHostedItemClickListener(final FriendHostedDinnersFragment f) {
		owner = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes owner.dinners directly, the same list the owner's adapter is built on.
		Intent intent = new Intent(owner.getActivity(), DinnerDetails.class).putExtra("dinnerId", owner.dinners.get(position).getDinnerId());
		owner.startActivity(intent);
		owner.openActivityAnim();

	}
}
