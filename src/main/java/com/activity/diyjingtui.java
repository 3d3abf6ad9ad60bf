/*
 * Shows one goods item for the frame named by the "kuangid" and "kuangcolorid" extras, and lets
 * the user switch to another item from a dialog list and pick a color from a grid. On create,
 * http2 posts the frame ids to getdiy.php and fills the name, price, image and color grid from the
 * first returned item. Each tap that opens the dialog sends the same request through http() to
 * fill the dialog's ListView. Both adapters write into the shared tuiid and tuicolorid fields, and
 * the submit click goes on to diypian only once a color id is held.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.diyjingtui.Ceshi;
import com.bean.diyjingtui.Colors;
import com.bean.diyjingtui.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class diyjingtui extends BaseActivity implements View.OnClickListener{

	private LinearLayout diytui_tongju;
	/**
	 * rebound to the ListView of each newly inflated dialog; http()'s callback sets its adapter on
	 * whatever this field holds when the response arrives.
	 */
	private ListView list;
	/**
	 * holds the most recently shown dialog so that a row click in mendianAdapter can dismiss it.
	 */
	AlertDialog dialog;
	private LinearLayout bardiytui_back;
	private LinearLayout diy_tui_ti;
	private TextView diytui_name;
	private TextView diytui_price;
	private ImageView diytui_img;
	private mendianAdapter adapter;
	private GridView diytui_grid;
	private ObjectMapper mapper;
	private Map<String, Object> data;

	/**
	 * id of the current goods item; set from the first result in http2 and replaced whenever a
	 * dialog row is tapped.
	 */
	private String tuiid;
	/**
	 * null until a color cell is tapped, and cleared back to null when another item is picked, so
	 * submit always needs a color chosen for the current item.
	 */
	private String tuicolorid;

	protected String commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diyjingtui);
		initview();
	}

	private void initview() {
		diytui_name = (TextView) findViewById(R.id.diytui_name);
		diytui_price = (TextView) findViewById(R.id.diytui_price);
		diytui_img = (ImageView) findViewById(R.id.diytui_img);
		diytui_grid = (GridView) findViewById(R.id.diytui_grid);
		// the request is asynchronous and its callback runs after initview returns; the views it
		// fills are found first. JSONException can only come from building the JSON body.
		try {
			http2();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		diytui_tongju = (LinearLayout) findViewById(R.id.diytui_tongju);
		diytui_tongju.setOnClickListener(this);
		bardiytui_back = (LinearLayout) findViewById(R.id.bardiytui_back);
		bardiytui_back.setOnClickListener(this);
		diy_tui_ti = (LinearLayout) findViewById(R.id.diy_tui_ti);
		diy_tui_ti.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.diytui_tongju:
			// a fresh dialog view and ListView are inflated on every tap, and the list stays empty
			// until http() responds.
			View view = View.inflate(this, R.layout.dialog, null);
			list = (ListView) view.findViewById(R.id.dialog_list);
			try {
				http();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder.setView(view).setPositiveButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
			break;
		case R.id.bardiytui_back:
			finish();
			break;
		case R.id.diy_tui_ti:
			// blocks navigation while no color id is held, showing a toast that asks the user to
			// choose a color.
			if(AbStrUtil.isEmpty(tuicolorid)){
				Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
			}else{
				// the frame ids are read again from the launching intent and passed on unchanged,
				// together with the chosen item and color ids.
				Intent intent = getIntent();
				String jingkuang_id = intent.getStringExtra("kuangid");
				String jingkuang_colorid = intent.getStringExtra("kuangcolorid");
				startActivity(new Intent(this,diypian.class).putExtra("tuiid", tuiid).putExtra("tuicolorid", tuicolorid).putExtra("kuangid", jingkuang_id).putExtra("kuangcolorid", jingkuang_colorid));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * sends the same request as http(), for example act=getdiys, type=2 and
	 * diy_config={"jingkuang_id":kuangid,"jingkuang_colorid":kuangcolorid,"jingtui_id":"0","jingtui_colorid":"0","jingpian_id":"0"}.
	 * Unlike http(), it uses only the first returned item, and uses it to fill the main screen.
	 */
	private void http2() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		
		Intent intent = getIntent();
		String jingkuang_id = intent.getStringExtra("kuangid");
		String jingkuang_colorid = intent.getStringExtra("kuangcolorid");

		jsonObject.put("jingkuang_id", jingkuang_id);
		jsonObject.put("jingkuang_colorid", jingkuang_colorid);
		// the three remaining ids are always sent as the string "0".
		jsonObject.put("jingtui_id", "0");
		jsonObject.put("jingtui_colorid", "0");
		jsonObject.put("jingpian_id", "0");
		params.put("act", "getdiys");
		params.put("diy_config",jsonObject.toString());
		params.put("type", "2");
		client.post(
				BuildConfig.SERVER + "/getdiy.php",
				params, new AsyncHttpResponseHandler() {		
					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diyjingtui.this);
						String ceshi = "ceshi";
						System.out.println("dddddddddd{"+ceshi+":"+content+"}");
						if (!(AbStrUtil.isEmpty(content))) {
							try{
							Gson mgson=new Gson();
							// the response is a bare array, so wrap it under the "ceshi" key for Root
							String retaString = "{\""+ceshi+"\":"+content+"}";
							System.out.println("vvvvvvvvvvvv"+retaString);
							Root rt=mgson.fromJson(retaString, Root.class);
							// an empty array leaves the screen unchanged and tuiid null.
							if (rt.getCeshi().size() > 0) {
								diytui_name.setText(rt.getCeshi().get(0).getGoods_name());
								String imgUrl = BuildConfig.SERVER + "/" + rt.getCeshi().get(0).getGoods_thumb();
								AsyncImageLoader loader = new AsyncImageLoader(diyjingtui.this);
								loader.setCache2File(true);
								loader.setCachedDir(diyjingtui.this.getCacheDir()
										.getAbsolutePath());
								// the item thumbnail shows first; a later color tap puts that
								// color's image into the same ImageView.
								loader.downloadImage(imgUrl,
										true, new AsyncImageLoader.ImageCallback() {
											@Override
											public void onImageLoaded(Bitmap bitmap,
													String imageUrl) {
												if (bitmap != null) {
													diytui_img.setImageBitmap(bitmap);
												}
											}
										});
								diytui_price.setText(rt.getCeshi().get(0).getPrice());					

								// the grid gets the first item's colors, but no color is selected,
								// so tuicolorid keeps its value.
								diytuicolor diycolor = new diytuicolor(diyjingtui.this, rt.getCeshi().get(0).getColors());
								diytui_grid.setAdapter(diycolor);
								tuiid = rt.getCeshi().get(0).getDiy_goods_id();
							}

							}catch(JsonSyntaxException e) {
							e.printStackTrace();
							Toast.makeText(diyjingtui.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(diyjingtui.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(diyjingtui.this, "服务器获取失败", Toast.LENGTH_SHORT).show();

					}
				});
	
	}

	/**
	 * same request as http2, but every returned item becomes a row in the dialog list.
	 */
	private void http() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		
		Intent intent = getIntent();
		String jingkuang_id = intent.getStringExtra("kuangid");
		String jingkuang_colorid = intent.getStringExtra("kuangcolorid");

		jsonObject.put("jingkuang_id", jingkuang_id);
		jsonObject.put("jingkuang_colorid", jingkuang_colorid);
		jsonObject.put("jingtui_id", "0");
		jsonObject.put("jingtui_colorid", "0");
		jsonObject.put("jingpian_id", "0");
		params.put("act", "getdiys");
		params.put("diy_config",jsonObject.toString());
		params.put("type", "2");
		client.post(
				BuildConfig.SERVER + "/getdiy.php",
				params, new AsyncHttpResponseHandler() {		
					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diyjingtui.this);
						System.out.println("dddddddddd"+content);
						if (!(AbStrUtil.isEmpty(content))) {
							try{

							Gson mgson=new Gson();
							String ceshi = "ceshi";
							// same wrapping as in http2, so rt.getCeshi() holds the whole returned
							// array, e.g. content "[{...},{...}]" gives two rows.
							String retaString = "{\""+ceshi+"\":"+content+"}";
							Root rt=mgson.fromJson(retaString, Root.class);
							 adapter  = new mendianAdapter(diyjingtui.this, rt.getCeshi());
							 diyjingtui.this.list.setAdapter(adapter);
							}catch(JsonSyntaxException e) {
							e.printStackTrace();
							}
						} else {
							Toast.makeText(diyjingtui.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(diyjingtui.this, "服务器获取失败", Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * lists each returned item by goods_name; tapping a row makes that item current on the main
	 * screen.
	 */
	public class mendianAdapter extends BaseAdapter {
		private List<Ceshi> mList;
		private LayoutInflater mInflater;
		private Context context;

		public mendianAdapter(Context context, List<Ceshi> list ) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// recycled rows reuse the holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mendianitem, null);
				holder.mendian_item_name = (TextView) convertView
						.findViewById(R.id.mendian_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Ceshi it = mList.get(position);
			holder.mendian_item_name.setText(it.getGoods_name());
			// a new listener is set on each bind, so a recycled row always acts on the item at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// switching item clears tuicolorid, so a color picked for the previous item
					// can't be submitted with the new tuiid.
					tuiid = it.getDiy_goods_id();
					tuicolorid = null;
					diytui_name.setText(it.getGoods_name());
					String imgUrl = BuildConfig.SERVER + "/" + it.getGoods_thumb();
					AsyncImageLoader loader = new AsyncImageLoader(diyjingtui.this);
					loader.setCache2File(true);
					loader.setCachedDir(diyjingtui.this.getCacheDir()
							.getAbsolutePath());
					loader.downloadImage(imgUrl,
							true, new AsyncImageLoader.ImageCallback() {
								@Override
								public void onImageLoaded(Bitmap bitmap,
										String imageUrl) {
									if (bitmap != null) {
										diytui_img.setImageBitmap(bitmap);
									}
								}
							});
					diytui_price.setText(it.getPrice());					
					// the color grid is rebuilt from the picked item's own colors.
					diytuicolor diycolor = new diytuicolor(diyjingtui.this, it.getColors());
					diytui_grid.setAdapter(diycolor);
					// closes the dialog shown by the latest tap on diytui_tongju.
					dialog.dismiss();
				}});
			return convertView;
		}

		class ViewHolder {
			private TextView mendian_item_name;
		}
	}

	/**
	 * one grid cell per color of the current item, each painted with that color.
	 */
	public class diytuicolor extends BaseAdapter {
		private List<Colors> mList;
		private LayoutInflater mInflater;
		private Context context;

		public diytuicolor(Context context, List<Colors> list ) {
			mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// same recycling scheme as mendianAdapter, with the holder kept in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.diycolor, null);
				holder.diycolor_back = (TextView) convertView
						.findViewById(R.id.diycolor_back);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Colors it = mList.get(position);
			// Color.parseColor accepts strings such as "#RRGGBB", "#AARRGGBB" or a known color
			// name; any other string throws IllegalArgumentException while the cell is bound.
			holder.diycolor_back.setBackgroundColor(Color.parseColor(it.getColor()));
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// only the color id and the image change; tuiid, the name and the price stay
					// those of the current item.
					tuicolorid = it.getCol_id();
					String imgUrl = BuildConfig.SERVER + "/" + it.getImg();
					AsyncImageLoader loader = new AsyncImageLoader(diyjingtui.this);
					loader.setCache2File(true);
					loader.setCachedDir(diyjingtui.this.getCacheDir()
							.getAbsolutePath());
					loader.downloadImage(imgUrl,
							true, new AsyncImageLoader.ImageCallback() {
								@Override
								public void onImageLoaded(Bitmap bitmap,
										String imageUrl) {
									if (bitmap != null) {
										diytui_img.setImageBitmap(bitmap);
									}
								}
							});
				}});
			return convertView;
		}

		class ViewHolder {
			private TextView diycolor_back;
		}
	}
}
