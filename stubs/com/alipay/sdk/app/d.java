// Stand-in for com.alipay.sdk.app.d (Alipay SDK): the 30 s page-load timeout of H5AuthActivity.
package com.alipay.sdk.app;

final class d implements Runnable {

	private final H5AuthActivity a;

	d(H5AuthActivity activity) {
		a = activity;
	}

	@Override
	public void run() {
		if (a.b != null) {
			a.b.b();
			a.b = null;
		}
		p.a = p.a(q.NETWORK_ERROR.a(), q.NETWORK_ERROR.b(), "");
		a.finish();
	}
}
