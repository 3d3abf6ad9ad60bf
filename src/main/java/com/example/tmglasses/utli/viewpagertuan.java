/*
 * Feeds a ViewPager with images. The constructor builds one ImageView per Img and loads its
 * picture through LoadImage1, and instantiateItem hands those views out as pages. When there is
 * more than one image, positions wrap round by modulo. A tap opens details_da with the tuan_id
 * taken from the host Activity's intent, passed on under the p_id key.
 */
package com.example.tmglasses.utli;

import com.example.tmglasses.BuildConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.details_da;
import com.bean.tdetails.Img;

import java.util.ArrayList;
import java.util.List;

public class viewpagertuan extends PagerAdapter {

	private Context context;

	private List<Img> banners;

	private ArrayList<ImageView> imageViews;
	ImageView img;

	public viewpagertuan(Context context, List<Img> banners) {
		this.context = context;
		this.banners = banners;
		imageViews = new ArrayList<ImageView>();

		for (int i = 0; i < banners.size(); i++) {
			img = new ImageView(context);

			img.setScaleType(ImageView.ScaleType.FIT_XY);

			String url = BuildConfig.SERVER + "/" + banners.get(i).getImg_url();

			LoadImage1.loadImage(url, img);

			imageViews.add(img);

		}
	}

	@Override
	public int getCount() {

		// endless paging only when there is more than one banner
		return banners.size() <= 1 ? banners.size() : Integer.MAX_VALUE;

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

		// With 4 images, page 10 maps to 10 % 4 = 2; the count of 0 for an empty list keeps this
		// from dividing by zero.
		final int loopPosition = position % imageViews.size();
		ImageView iv = imageViews.get(loopPosition);
		// The view is detached before it is added, since it may already sit in the pager for
		// another virtual position.
		ViewGroup parentView = (ViewGroup) iv.getParent();
		if (parentView != null) {
			parentView.removeView(iv);
		}
		view.addView(iv, 0);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (banners.get(loopPosition) != null) {

					// This requires context to be an Activity; the extra is read at tap time, not
					// when the adapter is built.
					String id = ((Activity) context).getIntent()
							.getStringExtra("tuan_id");

					Intent intent = new Intent(context, details_da.class);

					intent.putExtra("p_id", id);

					context.startActivity(intent);

				}

			}
		});

		return iv;

	}

}
