/*
 * Shows the lens choice for an eyewear build. The frame and temple ids arrive as the intent extras
 * kuangid, kuangcolorid, tuiid and tuicolorid. On creation http2() posts a getdiys query and fills
 * the name, price and image header from the first result, storing that result's diy_goods_id in
 * pianid. Tapping diypian_tongju opens a dialog whose list http() fills with every result; tapping
 * a row in mendianAdapter rewrites the header and pianid and closes the dialog. Tapping
 * diy_pian_ti starts jieguo with the four incoming ids plus pianid.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.diyjingtui.Ceshi;
import com.bean.diyjingtui.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class diypian extends BaseActivity implements View.OnClickListener {
	private LinearLayout bardiypian_back;
	private LinearLayout diypian_tongju,diy_pian_ti;
	private TextView diypian_name, diypian_price;
	private ImageView diypian_img;
	private ListView list;
	/**
	 * Kept as a field so that a row click inside mendianAdapter can dismiss the dialog that is
	 * currently open.
	 */
	AlertDialog dialog;
	/**
	 * Lens goods id forwarded to jieguo. It stays null until http2's response arrives with at
	 * least one entry or the user picks a row in the dialog.
	 */
	private String pianid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diypian);
		initview();
	}

	private void initview() {
		bardiypian_back = (LinearLayout) findViewById(R.id.bardiypian_back);
		bardiypian_back.setOnClickListener(this);

		diypian_name = (TextView) findViewById(R.id.diypian_name);
		diypian_price = (TextView) findViewById(R.id.diypian_price);
		diypian_img = (ImageView) findViewById(R.id.diypian_img);
		// The request is asynchronous, so the header fills in after onCreate returns. The
		// JSONException can come only from building the request body.
		try {
			http2();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		diypian_tongju = (LinearLayout) findViewById(R.id.diypian_tongju);
		diypian_tongju.setOnClickListener(this);
		
		diy_pian_ti = (LinearLayout) findViewById(R.id.diy_pian_ti);
		diy_pian_ti.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bardiypian_back:
			this.finish();
			break;
		case R.id.diy_pian_ti:
			Intent intent = getIntent();
			String jingkuang_id = intent.getStringExtra("kuangid");
			String jingkuang_colorid = intent.getStringExtra("kuangcolorid");
			String jingtui_id = intent.getStringExtra("tuiid");
			String jingtui_colorid = intent.getStringExtra("tuicolorid");
			
			
			// The four ids are passed on unchanged from the launching intent. If no result has
			// arrived and no row was picked yet, pianid is still null.
			startActivity(new Intent(this, jieguo.class).putExtra("tuiid", jingtui_id).putExtra("tuicolorid", jingtui_colorid).putExtra("kuangid", jingkuang_id).putExtra("kuangcolorid", jingkuang_colorid).putExtra("pianid", pianid));
			break;
		case R.id.diypian_tongju:
			// Each tap builds a fresh dialog view and ListView. http() fills the list later, so
			// the dialog first appears empty and its rows show up when the response arrives.
			View view = View.inflate(this, R.layout.dialog, null);
			list = (ListView) view.findViewById(R.id.dialog_list);
			try {
				http();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			// Each open overwrites the dialog field, so a row click always dismisses the most
			// recently opened dialog. The positive button's listener does nothing.
			dialog = builder.setView(view)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the same getdiys query as http() (type 3, jingpian_id "0") but shows only the first
	 * returned entry. An empty body shows a toast, and so does a body that fails to parse. An
	 * empty array leaves the header empty.
	 */
	private void http2() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		Intent intent = getIntent();
		String jingkuang_id = intent.getStringExtra("kuangid");
		String jingkuang_colorid = intent.getStringExtra("kuangcolorid");
		String jingtui_id = intent.getStringExtra("tuiid");
		String jingtui_colorid = intent.getStringExtra("tuicolorid");
		jsonObject.put("jingkuang_id", jingkuang_id);
		jsonObject.put("jingkuang_colorid", jingkuang_colorid);
		jsonObject.put("jingtui_id", jingtui_id);
		jsonObject.put("jingtui_colorid", jingtui_colorid);
		jsonObject.put("jingpian_id", "0");
		params.put("act", "getdiys");
		params.put("diy_config", jsonObject.toString());
		params.put("type", "3");
		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diypian.this);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diypian.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								// wrap the bare array response so Gson can map it onto Root
								String ceshi = "ceshi";
								String retaString = "{\"" + ceshi + "\":" + content + "}";
								System.out.println("vvvvvvvvvvvv" + retaString);
								// The wrapping turns a body such as [{...},{...}] into
								// {"ceshi":[{...},{...}]}, so rt.getCeshi() yields a two-element
								// list and only index 0 is used below.
								Root rt = mgson.fromJson(retaString, Root.class);
								// An empty list returns here without touching the header, and
								// pianid keeps its previous value.
								if (rt.getCeshi().size() == 0) {
									return;
								}
								diypian_name.setText(rt.getCeshi().get(0)
										.getGoods_name());

								// The thumb path is joined to the server root with a single slash.
								String imgUrl = BuildConfig.SERVER + "/"
										+ rt.getCeshi().get(0).getGoods_thumb();
								AsyncImageLoader loader = new AsyncImageLoader(
										diypian.this);
								// Downloaded images are cached as files under the app cache
								// directory.
								loader.setCache2File(true);
								loader.setCachedDir(diypian.this.getCacheDir()
										.getAbsolutePath());
								loader.downloadImage(
										imgUrl, true,
										new AsyncImageLoader.ImageCallback() {
											public void onImageLoaded(
													Bitmap imageDrawable,
													String imageUrl) {
												// A failed download delivers a null bitmap, which
												// leaves the previous image in place.
												if (imageDrawable != null) {
													diypian_img
															.setImageBitmap(imageDrawable);
												}
											}
										});

								diypian_price.setText(rt.getCeshi().get(0)
										.getPrice());
								pianid=rt.getCeshi().get(0).getDiy_goods_id();
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								Toast.makeText(diypian.this, "服务器获取失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(diypian.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Sends the same request as http2() but binds every returned entry to the dialog's list. An
	 * empty body shows a toast; a parse failure is only printed and leaves the list empty.
	 */
	private void http() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		Intent intent = getIntent();
		String jingkuang_id = intent.getStringExtra("kuangid");
		String jingkuang_colorid = intent.getStringExtra("kuangcolorid");
		String jingtui_id = intent.getStringExtra("tuiid");
		String jingtui_colorid = intent.getStringExtra("tuicolorid");
		jsonObject.put("jingkuang_id", jingkuang_id);
		jsonObject.put("jingkuang_colorid", jingkuang_colorid);
		jsonObject.put("jingtui_id", jingtui_id);
		jsonObject.put("jingtui_colorid", jingtui_colorid);
		jsonObject.put("jingpian_id", "0");
		params.put("act", "getdiys");
		params.put("diy_config", jsonObject.toString());
		params.put("type", "3");
		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diypian.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diypian.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								String ceshi = "ceshi";
								String retaString = "{\"" + ceshi + "\":" + content + "}";
								Root rt = mgson.fromJson(retaString, Root.class);
								mendianAdapter adapter = new mendianAdapter(
										diypian.this, rt.getCeshi());
								// This targets the list of the most recently opened dialog,
								// because list is reassigned on each open.
								diypian.this.list.setAdapter(adapter);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(diypian.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * One row per entry, showing its goods_name. A row click copies that entry into the header
	 * exactly as http2() does for the first entry, then closes the dialog.
	 */
	public class mendianAdapter extends BaseAdapter {
		private Context context;
		private List<Ceshi> mList;
		private LayoutInflater mInflater;

		public mendianAdapter(Context context, List<Ceshi> list) {
			super();
			this.mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			System.out.println("ccccccccccccc"+mList.size());
			return mList.size();
		}

		class ViewHolder {
			private TextView mendian_item_name;
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView carries its ViewHolder as its tag, which avoids another
		 * findViewById. The click listener is replaced on every bind, so it always refers to the
		 * entry now at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mendianitem, null);
				holder.mendian_item_name = (TextView) convertView
						.findViewById(R.id.mendian_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the click listener can capture the entry for this row.
			final Ceshi it = mList.get(position);
			holder.mendian_item_name.setText(it.getGoods_name());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pianid=it.getDiy_goods_id();
					diypian_name.setText(it.getGoods_name());
					String imgUrl = BuildConfig.SERVER + "/"
							+ it.getGoods_thumb();
					AsyncImageLoader loader = new AsyncImageLoader(
							diypian.this);
					loader.setCache2File(true);
					loader.setCachedDir(diypian.this.getCacheDir()
							.getAbsolutePath());
					loader.downloadImage(imgUrl, true,
							new AsyncImageLoader.ImageCallback() {
								public void onImageLoaded(
										Bitmap imageDrawable,
										String imageUrl) {
									if (imageDrawable != null) {
										diypian_img
												.setImageBitmap(imageDrawable);
									}
								}
							});

					diypian_price.setText(it.getPrice());
					dialog.dismiss();
				}
			});
			return convertView;
		}

	}
}
