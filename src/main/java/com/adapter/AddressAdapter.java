/*
 * Binds a list of address Msg items to rows inflated from salesititem: consignee, phone, a
 * one-line address, and an image shown only on the default address. Views found once per row are
 * kept in a ViewHolder set as the row's tag, and are reused when the list recycles that row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.address.Msg;
import com.example.tmglasses.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
	private List<Msg> mList;
	private Context context;
	private LayoutInflater mInflater;
	 String imgUr;
	
	
	public AddressAdapter(Context context,List<Msg> mList){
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
		// Ids are positions, so they shift whenever mList changes order.
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(null == convertView){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.salesititem, null);
			holder.shouhuo_ming=(TextView)convertView.findViewById(R.id.shouhuo_ming);
		holder.shouhou_tel=(TextView)convertView.findViewById(R.id.shouhou_tel);
		holder.shouhuo_dizhi=(TextView)convertView.findViewById(R.id.shouhuo_dizhi);
		holder.shouhuo_rb=(ImageView)convertView.findViewById(R.id.shouhuo_rb);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final Msg it = mList.get(position);
	 holder.shouhuo_ming.setText(it.getConsignee());
	 holder.shouhou_tel.setText(it.getTel());
	 // The parts are joined with no separator: province A, city B, district C and street D give
	 // ABCD.
	 holder.shouhuo_dizhi.setText(it.getProvince_name()+it.getCity_name()+it.getDistrict_name()+it.getAddress());
		// Only the exact string "1" shows the mark. The else branch hides it because a recycled
		// row keeps the visibility set by its last item.
		if(it.getIs_default().equals("1")){
		holder.shouhuo_rb.setVisibility(View.VISIBLE);
		}else{
		holder.shouhuo_rb.setVisibility(View.GONE);

		}
		
		
		
		return convertView;
	}
	
	class ViewHolder{
	  private TextView shouhuo_ming;
      private TextView shouhou_tel;
      private TextView shouhuo_dizhi;
	  private ImageView shouhuo_rb;

	}


}
