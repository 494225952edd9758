/*
 * Keeps a row's delete control in step with its text field: hidden with GONE, so it takes no
 * space, while the field is empty, and visible once it holds text.
 */
package com.zenlaria.utils;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zenlaria.jincan.R;

final class AddMenuTextWatcher implements TextWatcher {
	final AddMenuItemView2 addMenuItem;

	AddMenuTextWatcher(AddMenuItemView2 itemView) {
		this.addMenuItem = itemView;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		if (TextUtils.isEmpty(text)) {
			this.addMenuItem.deleteButton.setVisibility(View.GONE);
		} else {
			this.addMenuItem.deleteButton.setVisibility(View.VISIBLE);
			// setBackground exists only from API 16, so older devices keep the field's existing
			// background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				this.addMenuItem.editText.setBackground(this.addMenuItem
						.getResources().getDrawable(
								R.drawable.bg_edittext_addmenu));
			this.addMenuItem.deleteButton.setVisibility(View.VISIBLE);
		}
	}

}
