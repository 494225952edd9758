/*
 * Routes a choice in the login dialog. Item 0 opens ForgetPass and item 1 opens RegisterActivity.
 * Any other value, such as a dialog button constant, does nothing.
 */
package com.zenlaria.activity;

import android.content.DialogInterface;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;

	LoginDialogClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		default:
			return;
		case 0:
			loginActivity.Start_Activity(loginActivity.context, ForgetPass.class);
			return;
		case 1:
			loginActivity.Start_Activity(loginActivity.context, RegisterActivity.class);
			return;
		}
	}
}
