/*
 * Binds product Msg items to rows inflated from chanpin, showing the name, the price, the buy
 * count and a picture fetched from BuildConfig.SERVER plus "/" plus the item's img value. The
 * picture loads asynchronously. The ImageView's tag holds the img value current for that row, so a
 * late download for a row since reused is dropped. Tapping a row starts detalis with the item id
 * as the extra product_id.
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

import com.activity.detalis;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.beanchan.Msg;

import java.util.List;

public class LieAdapter extends BaseAdapter{
	private List<Msg> mList;
	private Context context;
	private LayoutInflater mInflater;
	
	
	
	public LieAdapter(Context context,List<Msg> mList){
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
		if(null == convertView){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chanpin, null);
		holder.shouye_img=(ImageView)convertView.findViewById(R.id.oneitem_img);
		
        holder.oneitem_details=(TextView)convertView.findViewById(R.id.oneitem_details);  
        holder.oneitem_market=(TextView)convertView.findViewById(R.id.oneitem_market);
        holder.oneitem_shop=(TextView)convertView.findViewById(R.id.oneitem_shop);
        holder.oneitem_like=(TextView)convertView.findViewById(R.id.oneitem_like);
        holder.oneitem_buy=(TextView)convertView.findViewById(R.id.oneitem_buy);
        holder.oneitem_tuan=(ImageView)convertView.findViewById(R.id.oneitem_tuan);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final Msg it = mList.get(position);
		// Reset to the placeholder first, so a recycled row never keeps the previous item's
		// picture while the new one loads.
		holder.shouye_img.setImageResource(R.drawable.icon_stub);//动态设置图片
		holder.shouye_img.setTag(it.getImg());
		String imgUrl=BuildConfig.SERVER + "/"+it.getImg();//图片网络地址
		  final String tag=(String) holder.shouye_img.getTag();
		// Each bind builds its own loader, and downloads are also cached as files under the app's
		// cache directory.
		AsyncImageLoader aImgloader = new AsyncImageLoader(context);
		aImgloader.setCache2File(true);  //这个参数设置为true的话，就会开启File缓存
		aImgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		aImgloader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				// tag was captured at bind time. For example, a row bound to a.jpg and then
				// rebound to b.jpg has view tag b.jpg, so the a.jpg callback is skipped.
				if(tag!= null&& tag.equals(holder.shouye_img.getTag())){
					
							holder.shouye_img.setImageBitmap(bitmap);
		
				}		
			}
		});
      holder. oneitem_details.setText(it.getGoods_name());  
        holder.oneitem_shop.setText(it.getShop_price());
        // Appending "" turns the count into a String before setText.
        holder.oneitem_buy.setText(it.getBuy_num()+"");
		// The listener is set again on each bind so it captures the item now shown, not the one
		// first shown in this view.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, detalis.class);
				System.out.println("WWWWWWWWWWWWWW"+it.getId());
				intent.putExtra("product_id", it.getId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		 private ImageView shouye_img;
		 private TextView oneitem_details;  
	     private TextView oneitem_market;
	     private TextView oneitem_shop;
	     private TextView oneitem_like;
	     private TextView oneitem_buy;
		 private ImageView oneitem_tuan;
	}
	

}
