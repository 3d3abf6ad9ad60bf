// Stand-in for com.seu.magiccamera.common.utils.Constants (MagicCamera screen size, set by detalis).
package com.seu.magiccamera.common.utils;

public class Constants {

	public static int mScreenWidth;
	public static int mScreenHeight;
}
