package com.example.tmglasses.utli;

import android.widget.ImageView;

import com.activity.tuan_detsils;
import com.android.volley.RequestQueue;

/**
 * Loads pictures with Volley on the group-buy screen's queue (tuan_detsils.getHttpQueue()).
 */
public class LoadImage1 {

	public static void loadImage(String url, ImageView iv) {
		RequestQueue queue = tuan_detsils.getHttpQueue();
		if (queue == null) {
			queue = LoadImage.fallbackQueue(iv);
		}
		LoadImage.load(queue, url, iv);
	}
}
