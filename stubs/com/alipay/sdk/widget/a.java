// Stand-in for com.alipay.sdk.widget.a (Alipay SDK loading dialog).
package com.alipay.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class a {

	private ProgressDialog dialog;

	public a(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
	}

	public void a() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void b() {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
