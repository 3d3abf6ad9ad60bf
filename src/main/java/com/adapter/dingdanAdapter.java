/*
 * Adapter for the order list: each row shows an image, the order number, state, ￥-prefixed total
 * and add time of a dingdan Msg. Tapping a row opens order_details with the order id under the
 * "actid" extra. Views are held in a ViewHolder reused with convertView. The image view's tag
 * keeps a download that finishes late from overwriting a reused row.
 */
package com.adapter;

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

import com.activity.order_details;
import com.bean.dingdan.Msg;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;

import java.util.List;

public class dingdanAdapter extends BaseAdapter {
	private List<Msg> mList;
	private Context context;
	private LayoutInflater mInflater;

	public dingdanAdapter(Context context, List<Msg> mList) {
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
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dingdan, null);
			holder.dingdanitem_img = (ImageView) convertView.findViewById(R.id.dingdanitem_img);
			holder.dingdanitem_sn = (TextView) convertView.findViewById(R.id.dingdanitem_sn);
			holder.dingdanitem_state = (TextView) convertView.findViewById(R.id.dingdanitem_state);
			holder.dingdanitem_price = (TextView) convertView.findViewById(R.id.dingdanitem_price);
			holder.dingdanitem_time = (TextView) convertView.findViewById(R.id.dingdanitem_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Msg it = mList.get(position);
		final ImageView img = holder.dingdanitem_img;
		// The stub is shown until this row's own bitmap arrives, so a reused row never keeps
		// another order's picture.
		img.setImageResource(R.drawable.icon_stub);//动态设置图片
		img.setTag(it.getImg_url());
		// The address is SERVER, a "/" and the item's path; for example, the path "img/1.jpg"
		// gives SERVER + "/img/1.jpg".
		String imgUrl = BuildConfig.SERVER + "/" + it.getImg_url();//图片网络地址
		AsyncImageLoader aImgloader = new AsyncImageLoader(context);
		aImgloader.setCache2File(true);  //这个参数设置为true的话，就会开启File缓存
		aImgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		aImgloader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				String tag = (String) img.getTag();
				// The image is set only when the bitmap exists and the view is still tagged with
				// this order's path. If the row was rebound to another order in the meantime, the
				// bitmap is dropped.
				if (bitmap != null && tag != null && tag.equals(it.getImg_url())) {
					img.setImageBitmap(bitmap);
				}
			}
		});
		holder.dingdanitem_sn.setText(it.getOrder_sn());
		holder.dingdanitem_state.setText(it.getState());
		holder.dingdanitem_price.setText("￥"+it.getAllprice());
		holder.dingdanitem_time.setText(it.getAdd_time());
		// The listener is rebound each time, which ties the click to the order now shown at this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, order_details.class);
				// The extra key is "actid", the same key cuAdapter uses for saleslist, but here it
				// carries getOrder_id.
				intent.putExtra("actid", it.getOrder_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView dingdanitem_img;
		private TextView dingdanitem_sn;
		private TextView dingdanitem_state;
		private TextView dingdanitem_price;
		private TextView dingdanitem_time;
	}
}
