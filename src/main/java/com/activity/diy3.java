/*
 * Shows a list of DIY goods from the server and a preview image for the selected entry, using a
 * chain of asynchronous POSTs. The jk request fills the list and picks the first diy_goods_id.
 * That id is sent with get_jt_diy to get a product id, and pro_info for that product supplies the
 * goods_img loaded into the top image. The diyGoodsId field is shared: the jk load and taps on
 * first-adapter rows set it, and the two button handlers read it. Empty bodies and failed requests
 * end in a toast.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.diy.Msg;
import com.bean.diy.Root;
import com.bean.diyjingtui.Ceshi;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.example.tmglasses.utli.tupian;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the two text buttons, and onClick dispatches on the
 * view id.
 */
public class diy3 extends Activity implements OnClickListener {

	private ImageView diytui_img;
	private ListView diy_list;
	private TextView diy2i_texttui;
	private TextView diy2_textpian;
	/**
	 * Adapter for the jk list; each successful jk response replaces it.
	 */
	mendianAdapter adapter;
	/**
	 * The current selection. It stays null until a jk response with a non-empty msg list, or a tap
	 * on a mendianAdapter row, sets it; http21 and http22 read it.
	 */
	String diyGoodsId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy2);
		// initview must run after setContentView because it looks up views in the diy2 layout.
		initview();
		
		
	}
	private void initview() {
		diytui_img = (ImageView) findViewById(R.id.diytui_img);
		diy_list = (ListView) findViewById(R.id.diy_list);
		// The request is asynchronous, so its callback runs after initview returns; the callback
		// needs only diy_list and diytui_img, which are already assigned.
		http2();
		diy2i_texttui = (TextView) findViewById(R.id.diy2i_texttui);
		diy2i_texttui.setOnClickListener(this);
		diy2_textpian = (TextView) findViewById(R.id.diy2_textpian);
		diy2_textpian.setOnClickListener(this);
		
	}
	/**
	 * Loads the goods list with action jk and starts the preview chain for its first entry.
	 */
	private void http2() {

		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("action", "jk");
		client.post(BuildConfig.SERVER + "/api/diy.php", params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diy3.this);
				System.out.println("dddddddddd"+content);
				// An empty body stops here with a toast, and the screen keeps its previous state.
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diy3.this, "返回为空", Toast.LENGTH_SHORT).show();
				}else {
					try {
						Gson mgson = new Gson();
					Root rt =	mgson.fromJson(content, Root.class);
					
					// Only result "10000" counts as success; any other code shows the server's
					// data text instead.
					if (rt.getResult().equals("10000")) {
						// An empty msg list leaves the list, diyGoodsId and the preview untouched.
						if (rt.getMsg().size() == 0) {
							return;
						}
						// The first entry becomes the current selection, so the preview shows it
						// until a row is tapped.
						diyGoodsId = rt.getMsg().get(0).getDiy_goods_id();
						adapter = new mendianAdapter(diy3.this, rt.getMsg());
						diy_list.setAdapter(adapter);
						 http(diyGoodsId);
					}else {
						Toast.makeText(diy3.this, rt.getData(), Toast.LENGTH_SHORT).show();
					}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(diy3.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	}
	/**
	 * Sends diyGoodsId as the JSON text {"jingkuang_id": id} in diy_config, with act getdiys and
	 * type 2, to getdiy.php. The returned items are shown through a mendianAdapter1. JSONException
	 * can come only from building that object, and onClick catches it.
	 */
	private void http21() throws JSONException {

		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("jingkuang_id", diyGoodsId);
		
		
		params.put("act", "getdiys");
		params.put("diy_config",jsonObject.toString());
		params.put("type", "2");
		
		client.post(BuildConfig.SERVER + "/getdiy.php", params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diy3.this);
				String ceshi="ceshi";
				System.out.println("dddddddddd{"+ceshi+":"+content+"}");
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diy3.this, "返回为空", Toast.LENGTH_SHORT).show();
				}else {
					try {
						Gson mgson = new Gson();
						// wrap the bare response under a "ceshi" key so Gson can map it onto Root
						String retaString="{\""+ceshi+"\":"+content+"}";
						System.out.println("vvvvvvvvvvvv"+retaString);
					// For a body such as [{...},{...}], the parsed text is
					// {"ceshi":[{...},{...}]}, and getCeshi returns that list to the adapter.
					com.bean.diyjingtui.Root rt =	mgson.fromJson(retaString, com.bean.diyjingtui.Root.class)	;			
					// This adapter is a local variable, so the adapter field still holds the last
					// jk list.
					mendianAdapter1 adapter = new mendianAdapter1(diy3.this, rt.getCeshi());
					diy_list.setAdapter(adapter);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(diy3.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	}
	/**
	 * Second link of the chain. It sends the id as jk_id with action get_jt_diy and reads the
	 * response's msg string as the product id for http3. The parameter shadows the field, so the
	 * field is not changed here.
	 */
	private void http(final String diyGoodsId) {

		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("action", "get_jt_diy");
		params.put("jk_id", diyGoodsId);
		client.post(BuildConfig.SERVER + "/api/diy.php", params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diy3.this);
				System.out.println("dddddddddd"+content);
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diy3.this, "返回为空", Toast.LENGTH_SHORT).show();
				}else {
					try {
					JSONObject object=new JSONObject(content);
					// getString throws JSONException when msg is absent; http3 is then not called
					// and the preview keeps its image.
					String productId = object.getString("msg");
					System.out.println("@@@@@@@@@@@@"+productId);
					http3(productId);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(diy3.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	}
	/**
	 * Last link of the chain. It fetches product info for productId, sending the token saved under
	 * Key.TOKEN (null if none is stored), and loads the first product's goods_img into diytui_img.
	 */
	private void http3(String productId) {
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("p_id", productId);
		params.put("token", token);
		params.put("action", "pro_info");
		System.out.println("ddddhttp://203.0.113.10:8080/api/product.php");
		client.post(BuildConfig.SERVER + "/api/product.php", params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {
				System.out.println("dddddddddd"+content);
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diy3.this, "返回为空", Toast.LENGTH_SHORT).show();
				}else {
					try {
						Gson mgson = new Gson();
					com.eltefen.Root rt =	mgson.fromJson(content, com.eltefen.Root.class);
					// On any result other than "10000", nothing is shown or changed.
					if (rt.getResult().equals("10000")) {
					String goodsImg = rt.getMsg().get(0).getGoods_img();
					// goods_img is appended after a slash to the server base, so "img/a.jpg" gives
					// SERVER + "/img/a.jpg".
					String url =  BuildConfig.SERVER + "/"+goodsImg;
					ImageLoader imageLoader = ImageLoader.getInstance();
					// The loader is configured through tupian before each display call.
					tupian.initImageLoader(diy3.this);
					DisplayImageOptions options = tupian.options();
					imageLoader.displayImage(url, diytui_img, options);}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(diy3.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	}
	@Override
	public void onClick(View v) {
		// Only the two text views registered in initview reach here; any other id matches no case.
		switch (v.getId()) {
		case R.id.diy2i_texttui:
			try {
				http21();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.diy2_textpian:
			http22();
			break;
		}
	}
	/**
	 * Sends the same jk request as http2, but it does not change diyGoodsId and restarts the
	 * preview chain for the current id. An empty msg list still replaces the list here.
	 */
	private void http22() {
		
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("action", "jk");
		client.post(BuildConfig.SERVER + "/api/diy.php", params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diy3.this);
				System.out.println("dddddddddd"+content);
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diy3.this, "返回为空", Toast.LENGTH_SHORT).show();
				}else {
					try {
						Gson mgson = new Gson();
					Root rt =	mgson.fromJson(content, Root.class);
					
					if (rt.getResult().equals("10000")) {
						adapter = new mendianAdapter(diy3.this, rt.getMsg());
						diy_list.setAdapter(adapter);
						// This passes the current field, which is null if no earlier jk response
						// or row tap has set it.
						http(diyGoodsId);
					}else {
						Toast.makeText(diy3.this, rt.getData(), Toast.LENGTH_SHORT).show();
					}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(diy3.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	
	}
/**
 * Inner, non-static adapter over the jk Msg items. It uses the activity instance to set up the
 * image loader and to update diyGoodsId on row taps.
 */
public class mendianAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private List<Msg> mList;
		private Context context;

		public mendianAdapter(Context context, List<Msg> list) {
			super();
			mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			
			System.out.println("cccccccccc"+mList.size());
			
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are inflated once and then reused. The ViewHolder stored as the tag avoids
			// repeating findViewById on recycled views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.diy2item, null);
				holder.diy2item_text = (TextView) convertView
						.findViewById(R.id.diy2item_text);
				holder.diy2item_img = (ImageView) convertView
						.findViewById(R.id.diy2item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The item is final so the click listener below can capture this row's item.
			final Msg it = mList.get(position);
			holder.diy2item_text.setText(it.getGoods_name());
			// The thumbnail path is appended after a slash to the server base, as goods_img is in
			// http3.
			String url = BuildConfig.SERVER + "/"+it.getGoods_thumb();
			ImageLoader imageLoader = ImageLoader.getInstance();
			tupian.initImageLoader(diy3.this);
			DisplayImageOptions options = tupian.options();
			imageLoader.displayImage(url, holder.diy2item_img, options);
			// A new listener is set on every bind, so a recycled view always acts on the item it
			// currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Storing the id first makes later button presses in http21 and http22 use
					// this row's selection.
					diyGoodsId = it.getDiy_goods_id();
					http(diyGoodsId);
				}
			});
			
				
			return convertView;

		}
		class ViewHolder {
			private TextView diy2item_text;
			private ImageView diy2item_img;

			
		}
		
	}
/**
 * Adapter over the getdiys results, using the same diy2item row layout as mendianAdapter.
 */
public class mendianAdapter1 extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Ceshi> mList;
	private Context context;

	public mendianAdapter1(Context context, List<Ceshi> list) {
		super();
		mList = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		System.out.println("ccccccccccccc"+mList.size());
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.diy2item, null);
			holder.diy2item_text = (TextView) convertView
					.findViewById(R.id.diy2item_text);
			holder.diy2item_img = (ImageView) convertView
					.findViewById(R.id.diy2item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Ceshi it = mList.get(position);
		holder.diy2item_text.setText(it.getGoods_name());
		String url = BuildConfig.SERVER + "/"+it.getGoods_thumb();
		ImageLoader imageLoader = ImageLoader.getInstance();
		tupian.initImageLoader(diy3.this);
		DisplayImageOptions options = tupian.options();
		imageLoader.displayImage(url, holder.diy2item_img, options);
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike a mendianAdapter row, a tap here refreshes the preview but leaves
				// diyGoodsId unchanged, so the buttons still use the earlier selection.
				http(it.getDiy_goods_id());
			}
		});
		
			
		return convertView;

	}
	class ViewHolder {
		private TextView diy2item_text;
		private ImageView diy2item_img;

		
	}
	
}
}
