/*
 * Feeds a ViewPager with banner images. The constructor creates one ImageView per Pic_ce and
 * starts loading its thumb from the server, and instantiateItem hands those same views out again
 * as pages. With more than one banner the page count is effectively endless and positions wrap
 * round by modulo. A tap on any banner opens details_da for the product id found in the host
 * Activity's own intent.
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
import com.eltefen.Pic_ce;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;

    private List<Pic_ce> banners;

    /**
     * Built once in the constructor, index for index with banners; pages reuse these views rather
     * than creating new ones.
     */
    private ArrayList<ImageView> imageViews;
    ImageView img;

    public ViewPagerAdapter(Context context, List<Pic_ce> banners) {
        this.context = context;
        this.banners = banners;
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < banners.size(); i++) {
            img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = BuildConfig.SERVER + "/" + banners.get(i).getThumb_url();
            LoadImage.loadImage(url, img);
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

        // Maps the virtual page to a real banner: with 3 banners, position 7 gives 7 % 3 = 1.
        // getCount returns 0 for an empty list, so this line is not reached with zero views.
        final int loopPosition = position % imageViews.size();
        ImageView iv = imageViews.get(loopPosition);
        // The same ImageView serves many virtual positions and may still sit in the pager from an
        // earlier page; a view that has a parent cannot be added again, so it is detached first.
        ViewGroup parentView = (ViewGroup) iv.getParent();
        if (parentView != null) {
            parentView.removeView(iv);
        }
        view.addView(iv, 0);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (banners.get(loopPosition) != null) {
                    // The id comes from the Activity's intent, not from the tapped banner, so all
                    // banners open the same id; context must be an Activity for this cast to
                    // succeed.
                    String id = ((Activity) context).getIntent().getStringExtra("product_id");
                    Intent intent = new Intent(context, details_da.class);
                    intent.putExtra("p_id", id);
                    context.startActivity(intent);
                }
            }
        });

        return iv;

    }
}
