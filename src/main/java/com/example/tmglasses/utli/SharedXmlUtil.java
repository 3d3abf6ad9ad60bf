package com.example.tmglasses.utli;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Writes are committed at once, because the next screen reads them.
 */
public class SharedXmlUtil {

	private static final String NAME = "tmglasses";

	private SharedPreferences sp;

	private SharedXmlUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	// the system keeps one SharedPreferences per file, so a new wrapper per call is cheap
	public static SharedXmlUtil getInstance(Context context) {
		return new SharedXmlUtil(context);
	}

	public String read(String key, String def) {
		return sp.getString(key, def);
	}

	public boolean read(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void write(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void write(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void delete(String key) {
		sp.edit().remove(key).commit();
	}
}
