package com.adapter;

import com.example.tmglasses.BuildConfig;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.tuan_detsils;
import com.bean.tuan.Msg;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;

import java.util.List;

public class tuanAdapter extends BaseAdapter {
	private List<Msg> mList;
	private Context context;
	private LayoutInflater mInflater;

	public tuanAdapter(Context context, List<Msg> mList) {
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
			convertView = mInflater.inflate(R.layout.item_tuan, null);
			holder.tuanitem_img = (ImageView) convertView.findViewById(R.id.tuanitem_img);
			holder.tuanitem_name = (TextView) convertView.findViewById(R.id.tuanitem_name);
			holder.tuanitem_nowprice = (TextView) convertView.findViewById(R.id.tuanitem_nowprice);
			holder.tuanitem_oldprice = (TextView) convertView.findViewById(R.id.tuanitem_oldprice);
			holder.tuanitem_dazhe = (TextView) convertView.findViewById(R.id.tuanitem_dazhe);
			holder.tuanitem_click = (TextView) convertView.findViewById(R.id.tuanitem_click);
			holder.tuanitem_xiaoliang = (TextView) convertView.findViewById(R.id.tuanitem_xiaoliang);
			holder.tuanitem_oldprice.setPaintFlags(holder.tuanitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//原价加删除线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Msg it = mList.get(position);
		final ImageView img = holder.tuanitem_img;
		img.setImageResource(R.drawable.icon_stub);//动态设置图片
		img.setTag(it.getImg());
		String imgUrl = BuildConfig.SERVER + "/" + it.getImg();//图片网络地址
		AsyncImageLoader aImgloader = new AsyncImageLoader(context);
		aImgloader.setCache2File(true);  //这个参数设置为true的话，就会开启File缓存
		aImgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		aImgloader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				String tag = (String) img.getTag();
				if (bitmap != null && tag != null && tag.equals(it.getImg())) {
					img.setImageBitmap(bitmap);
				}
			}
		});
		holder.tuanitem_name.setText(it.getName());
		holder.tuanitem_nowprice.setText("￥"+it.getNowprice());
		holder.tuanitem_oldprice.setText(it.getOldprice());
		holder.tuanitem_dazhe.setText(it.getDazhe());
		holder.tuanitem_click.setText(it.getClick());
		holder.tuanitem_xiaoliang.setText(String.valueOf(it.getXiaoliang()));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, tuan_detsils.class);
				intent.putExtra("tuan_id", it.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView tuanitem_img;
		private TextView tuanitem_name;
		private TextView tuanitem_nowprice;
		private TextView tuanitem_oldprice;
		private TextView tuanitem_dazhe;
		private TextView tuanitem_click;
		private TextView tuanitem_xiaoliang;
	}
}
