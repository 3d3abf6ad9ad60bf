/*
 * Maps a HUD gravity and an in/out flag to a slide or fade animation resource. The switch matches
 * only exact BOTTOM, CENTER or TOP values, and any other gravity returns -1.
 */
package com.com.bigkoo.svprogresshud;

import android.view.Gravity;

import com.example.tmglasses.R;

public class SVProgressHUDAnimateUtil {
	private static final int INVALID = -1;

	static int getAnimationResource(int gravity, boolean in) {
		int resid = INVALID;
		switch(gravity) {
		case Gravity.BOTTOM:
			resid = in ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
			break;
		case Gravity.CENTER:
			resid = in ? R.anim.svfade_in_center : R.anim.svfade_out_center;
			break;
		case Gravity.TOP:
			resid = in ? R.anim.svslide_in_top : R.anim.svslide_out_top;
			break;
		}
		return resid;
	}
}
