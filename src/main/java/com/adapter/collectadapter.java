/*
 * Adapter for the collect list: getView inflates item_collect once for each new row and caches its
 * views in a ViewHolder. It then fills in the name and the ￥-prefixed price and starts an async
 * image download. Each row's ImageView is tagged with its item's image path, so a download that
 * finishes after the row has been reused for another item is dropped.
 */
package com.adapter;

import com.example.tmglasses.BuildConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.collect.Msg;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;

import java.util.List;

public class collectadapter extends BaseAdapter {
	private List<Msg> mList;
	private Context context;
	private LayoutInflater mInflater;

	public collectadapter(Context context, List<Msg> mList) {
		this.mList = mList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}
	public Object getItem(int position) {
		return mList.get(position);
	}
	/**
	 * Row ids are simply positions.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when the list has no recycled row to offer; otherwise the
		// holder stored in its tag is reused.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_collect, null);
			holder.collectitem_img = (ImageView) convertView.findViewById(R.id.collectitem_img);
			holder.collectitem_name = (TextView) convertView.findViewById(R.id.collectitem_name);
			holder.collectitem_price = (TextView) convertView.findViewById(R.id.collectitem_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Msg it = mList.get(position);
		final ImageView img = holder.collectitem_img;
		// Setting the stub first keeps a reused row from showing the previous item's picture while
		// its own image loads.
		img.setImageResource(R.drawable.icon_stub);//动态设置图片
		// Example: a row shown for item A is reused for item B, so the tag becomes B's path. When
		// A's download returns, the tag no longer equals A's path and A's bitmap is not set.
		img.setTag(it.getImg());
		String imgUrl = BuildConfig.SERVER + "/" + it.getImg();//图片网络地址
		AsyncImageLoader aImgloader = new AsyncImageLoader(context);
		aImgloader.setCache2File(true);  //这个参数设置为true的话，就会开启File缓存
		aImgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		aImgloader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				String tag = (String) img.getTag();
				// The null checks cover a failed download and a view whose tag holds no path.
				if (bitmap != null && tag != null && tag.equals(it.getImg())) {
					img.setImageBitmap(bitmap);
				}
			}
		});
		holder.collectitem_name.setText(it.getGoods_name());
		holder.collectitem_price.setText("￥"+it.getShop_price());
		return convertView;
	}

	class ViewHolder {
		private ImageView collectitem_img;
		private TextView collectitem_name;
		private TextView collectitem_price;
	}
}
