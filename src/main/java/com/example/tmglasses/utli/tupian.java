package com.example.tmglasses.utli;

import android.content.Context;

import com.example.tmglasses.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal-Image-Loader set-up for the DIY screens.
 */
public class tupian {

	/** Safe to call on every bind: only the first call sets the loader up. */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static DisplayImageOptions options() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_stub)
				.showImageOnFail(R.drawable.icon_stub)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
