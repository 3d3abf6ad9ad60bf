// Stand-in for com.alipay.sdk.app.statistic.a (Alipay SDK event log): logs nothing.
package com.alipay.sdk.app.statistic;

public class a {

	public static void a(String type, String name, String value) {
	}
}
