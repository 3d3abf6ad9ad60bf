// Stand-in for com.alipay.sdk.app.AuthTask (Alipay SDK): only the lock that H5AuthActivity notifies when it closes.
package com.alipay.sdk.app;

public class AuthTask {

	static final Object lock = new Object();
}
