// Stand-in for com.alipay.sdk.app.p (Alipay SDK): the result string of the H5 page.
package com.alipay.sdk.app;

public class p {

	/** The last result, read by whoever opened H5AuthActivity. */
	public static String a;

	public static String a(int status, String memo, String result) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ (result == null ? "" : result) + "}";
	}

	/** The user closed the page. */
	public static String a() {
		return a(q.CANCELED.a(), q.CANCELED.b(), "");
	}

	/** The quit URL could not be read. */
	public static String b() {
		return a(q.FAILED.a(), q.FAILED.b(), "");
	}
}
