package com.example.tmglasses.utli;

/**
 * String helpers.
 */
public class AbStrUtil {

	/** True for null or a text of only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
