/*
 * Feeds a ViewPager with one page per Msg image, loading each image from the server into an
 * ImageView built in the constructor. Unlike the looping banner adapters, the count equals the
 * number of images, so paging stops at either end. Tapping an image finishes the host Activity.
 */
package com.example.tmglasses.utli;

import com.example.tmglasses.BuildConfig;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bean.details_da.Msg;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter1 extends PagerAdapter {

	private Context context;

	private List<Msg> banners;

	private ArrayList<ImageView> imageViews;
	ImageView img;

	public ViewPagerAdapter1(Context context, List<Msg> banners) {
		this.context = context;
		this.banners = banners;
		imageViews = new ArrayList<ImageView>();

		for (int i = 0; i < banners.size(); i++) {
			img = new ImageView(context);

			img.setScaleType(ImageView.ScaleType.FIT_XY);

			String url = BuildConfig.SERVER + "/"+banners.get(i).getImgurl();

			LoadImage.loadImage(url, img);

			imageViews.add(img);

		}
	}

	@Override
	public int getCount() {

		// There is no wrap-round here, so position stays below the list size and the modulo in
		// instantiateItem leaves it unchanged.
		return banners.size();

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public int getItemPosition(Object object) {

		int location = super.getItemPosition(object);

		return location;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		final int loopPosition = position % imageViews.size();
		ImageView iv = imageViews.get(loopPosition);
		// A view already placed by an earlier call must be detached before it can be added again.
		ViewGroup parentView = (ViewGroup) iv.getParent();
		if (parentView != null) {
			parentView.removeView(iv);
		}
		view.addView(iv, 0);

		// The context must be an Activity, because the tap casts it and calls finish.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Activity) context).finish();

			}
		});

		return iv;

	}

}
