// Stand-in for com.alipay.sdk.app.e (Alipay SDK): on an SSL error the page is refused and closed.
package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

final class e implements Runnable {

	private final H5AuthActivity.a a;
	private final SslErrorHandler b;

	e(H5AuthActivity.a client, SslErrorHandler handler) {
		a = client;
		b = handler;
	}

	@Override
	public void run() {
		b.cancel();
		p.a = p.a(q.NETWORK_ERROR.a(), q.NETWORK_ERROR.b(), "");
		a.activity().finish();
	}
}
