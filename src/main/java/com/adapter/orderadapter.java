/*
 * Adapter for the goods in an order: each row shows the image, name, ￥ price and an "x" quantity
 * of a Goods_info. Rows are recycled through a ViewHolder kept in the view's tag. Images load
 * asynchronously, and a tag check drops results for rows that another item has reused. Rows get no
 * click handler.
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

import com.bean.order.Goods_info;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;

import java.util.List;

public class orderadapter extends BaseAdapter {
	private List<Goods_info> mList;
	private Context context;
	private LayoutInflater mInflater;

	public orderadapter(Context context, List<Goods_info> mList) {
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
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_goods, null);
			holder.ordergoods_img = (ImageView) convertView.findViewById(R.id.ordergoods_img);
			holder.ordergoods_name = (TextView) convertView.findViewById(R.id.ordergoods_name);
			holder.ordergoods_price = (TextView) convertView.findViewById(R.id.ordergoods_price);
			holder.ordergoods_num = (TextView) convertView.findViewById(R.id.ordergoods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods_info it = mList.get(position);
		final ImageView img = holder.ordergoods_img;
		// Resetting to the stub first keeps a reused row from showing the previous goods' picture
		// until the new one loads.
		img.setImageResource(R.drawable.icon_stub);//动态设置图片
		img.setTag(it.getImg());
		String imgUrl = BuildConfig.SERVER + "/" + it.getImg();//图片网络地址
		// A new loader is created for each bound row, with file caching under the app cache
		// directory.
		AsyncImageLoader aImgloader = new AsyncImageLoader(context);
		aImgloader.setCache2File(true);  //这个参数设置为true的话，就会开启File缓存
		aImgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		aImgloader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				String tag = (String) img.getTag();
				// The bitmap is applied only while the view's tag still equals this item's path,
				// so a late result for a reused row is ignored.
				if (bitmap != null && tag != null && tag.equals(it.getImg())) {
					img.setImageBitmap(bitmap);
				}
			}
		});
		holder.ordergoods_name.setText(it.getGoods_name());
		holder.ordergoods_price.setText("￥"+it.getGoods_price());
		// The quantity reads as "x" followed by the number; for example, 2 gives "x2".
		holder.ordergoods_num.setText("x"+it.getGoods_number());
		return convertView;
	}

	class ViewHolder {
		private ImageView ordergoods_img;
		private TextView ordergoods_name;
		private TextView ordergoods_price;
		private TextView ordergoods_num;
	}
}
