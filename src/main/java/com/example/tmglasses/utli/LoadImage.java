package com.example.tmglasses.utli;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.activity.detalis;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.tmglasses.R;

/**
 * Loads pictures with Volley on the details screen's queue (detalis.getHttpQueue()).
 */
public class LoadImage {

	/** Bitmaps shared by LoadImage and LoadImage1. */
	static final ImageLoader.ImageCache CACHE = new ImageLoader.ImageCache() {
		private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	};

	private static RequestQueue fallback;

	public static void loadImage(String url, ImageView iv) {
		RequestQueue queue = detalis.getHttpQueue();
		if (queue == null) {
			// details_da can be reached from the group-buy screen before detalis ever ran
			queue = fallbackQueue(iv);
		}
		load(queue, url, iv);
	}

	/** One queue per application, for when the screen's queue does not exist. */
	static synchronized RequestQueue fallbackQueue(ImageView iv) {
		if (fallback == null) {
			fallback = Volley.newRequestQueue(iv.getContext().getApplicationContext());
		}
		return fallback;
	}

	static void load(RequestQueue queue, String url, ImageView iv) {
		ImageLoader loader = new ImageLoader(queue, CACHE);
		loader.get(url, ImageLoader.getImageListener(iv, R.drawable.icon_stub,
				R.drawable.icon_stub));
	}
}
