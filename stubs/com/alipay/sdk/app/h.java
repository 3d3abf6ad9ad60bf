// Stand-in for com.alipay.sdk.app.h (Alipay SDK): closes H5AuthActivity after the h5quit URL set the result.
package com.alipay.sdk.app;

final class h implements Runnable {

	private final H5AuthActivity.a a;

	h(H5AuthActivity.a client) {
		a = client;
	}

	@Override
	public void run() {
		H5AuthActivity activity = a.activity();
		if (activity.b != null) {
			activity.b.b();
			activity.b = null;
		}
		activity.finish();
	}
}
