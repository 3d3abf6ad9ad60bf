/*
 * Binds a list of Msg items to list rows, reusing each row's views through a ViewHolder kept in
 * the row's tag. For each row it fills in the text fields, starts an asynchronous image download
 * from the server, and sets a tap handler that opens detalis with the item's id. The constructor's
 * context is used to inflate rows, to give the image loader its cache directory and to start that
 * screen.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.detalis;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.beanchan.Msg;

import java.util.List;

public class MainAdapter extends BaseAdapter {

	private LayoutInflater  mInflater;
	/**
	 * This is the caller's list reference, not a copy. getCount and getView read it on every call,
	 * so it must be non-null, and changes to it show up after notifyDataSetChanged.
	 */
	private List<Msg> mList;

	private Context context;

	class ViewHolder {

               private TextView oneitem_details;
               private TextView oneitem_shop;
               private TextView oneitem_like;
               private TextView oneitem_buy;
               private ImageView shouye_img;

	}

	public MainAdapter(Context context, List<Msg> list) {
		this.mList = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so once the list changes an id refers to a different item.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its holder in its tag, so the five findViewById lookups
		// happen only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_oneitem1, null);

                             holder.shouye_img = (ImageView) convertView.findViewById(R.id.oneitem_img);
                              holder.oneitem_details = (TextView) convertView.findViewById(R.id.oneitem_details);
                              holder.oneitem_shop= (TextView) convertView.findViewById(R.id.oneitem_shop);
                              holder.oneitem_like = (TextView) convertView.findViewById(R.id.oneitem_like);
                              holder.oneitem_buy = (TextView) convertView.findViewById(R.id.oneitem_buy);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

                   final Msg item = mList.get(position);

                    // The stub replaces any picture a recycled row still shows until the new
                    // download arrives.
                    holder.shouye_img.setImageResource(R.drawable.icon_stub);
		      // The tag is set before the download starts, so a callback that arrives after the
		      // row has been rebound finds a different tag and is ignored.
		      holder.shouye_img.setTag(item.getImg());
		// Example: an item whose img is "a.jpg" gives SERVER + "/a.jpg".
		final String imgUrl = BuildConfig.SERVER + "/"+item.getImg();
		/* 开启线程获取图片，并将图片放入缓存避免OOM */
		AsyncImageLoader loader = new AsyncImageLoader(context);
		loader.setCache2File(true);
		loader.setCachedDir(context.getCacheDir().getAbsolutePath());
		loader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				/*
				 * 这里非常重要，一定要判断下ImageView当前的tag是否还是这一项的图片
				 * 因为listview有缓存功能，view会重复使用，当我们滑动页面再返回之后就不确定这个时候tag里是不是
				 * 始终要放入的是这个imageView而不是和刚才那个一样，那么结果就是下载的图片会显示到错误的imageview上
				 */
				final String tag = (String) holder.shouye_img.getTag();
				if (tag != null && tag.equals(item.getImg())) {
					holder.shouye_img.setImageBitmap(bitmap);
				}
			}
		});
                    holder.oneitem_details.setText(item.getGoods_name());
		holder.oneitem_shop.setText(item.getShop_price());
		holder.oneitem_like.setText(item.getLike_num());
		holder.oneitem_buy.setText(String.valueOf(item.getBuy_num()));
		// The listener is set on every bind, not once per row, so a recycled row opens the item it
		// now shows rather than the one it was inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainAdapter.this.context,detalis.class);
				intent.putExtra("product_id",item.getId());
				MainAdapter.this.context.startActivity(intent);
			}
		});
		return convertView;
	}

}
