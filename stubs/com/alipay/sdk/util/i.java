// Stand-in for com.alipay.sdk.util.i (Alipay SDK utilities used by H5AuthActivity).
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class i {

	/** An installed app: its first signing certificate. */
	public static class a {
		public byte[] a;
	}

	public static boolean b(String url) {
		if (url == null) {
			return false;
		}
		String s = url.toLowerCase();
		return s.startsWith("http://") || s.startsWith("https://");
	}

	/** Appended to the WebView user agent. */
	public static String c(Context context) {
		return " AlipaySDK(" + context.getPackageName() + ")";
	}

	/** Info on an installed package, or null when it is absent. */
	public static a a(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			a app = new a();
			app.a = info.signatures[0].toByteArray();
			return app;
		} catch (Exception e) {
			return null;
		}
	}

	/** Hex text of the certificate bytes. */
	public static String a(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte x : data) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
