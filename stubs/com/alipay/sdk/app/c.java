// Stand-in for com.alipay.sdk.app.c (Alipay SDK): download listener of the H5 page; hands the link to a browser.
package com.alipay.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class c implements DownloadListener {

	private final H5AuthActivity a;

	c(H5AuthActivity activity) {
		a = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable t) {
		}
	}
}
