/*
 * Drives a step-by-step glasses picker. It loads a list of 框 from the server, then the 腿 that fit
 * the chosen 框, then the 片 that fit both, and finally the goods for that combination. The goods
 * picture fills diytui_img and the goods id feeds a details screen. The requests http, http2,
 * http3 and http4 run in that order: each of the first three success callbacks stores a chosen id
 * in a field and, unless Tag says to stop, takes the first entry and calls the next step. Tag is
 * set by the three tab views and picks the step whose list stays in diy_list; the three adapters
 * then restart the chain from the tapped item. On start Tag is -1, so the whole chain runs on the
 * first entry of each list, as long as each list is non-empty.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Context;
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

import com.bean.diy.Msg;
import com.bean.diy.Root;
import com.bean.diyjingtui.Ceshi;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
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
 * Activity and click listener for the three tab views and the picture area; all request callbacks
 * and row clicks write into its fields.
 */
public class diy2 extends BaseActivity implements View.OnClickListener {
	private TextView diy2_textkuang;// 框
	private TextView diy2i_texttui;// 腿
	private TextView diy2_textpian;// 片
	private ListView diy_list;
	private LinearLayout diy_tui_ti;
	/**
	 * Id of the chosen 框, set from the first 框 of http's response or a tapped 框 row, and sent by
	 * http2, http3 and http4.
	 */
	String jingkuangId;
	/**
	 * Id of the chosen 腿, set in http2's callback or by a tapped 腿 row.
	 */
	String jingtuiId;
	/**
	 * Id of the chosen 片, set in http3's callback or by a tapped 片 row, and read only by http4.
	 */
	String jingpianId;
	/**
	 * Adapter for the 框 list, rebuilt by http's callback; the 腿 and 片 adapters are locals.
	 */
	mendianAdapter adapter;
	/**
	 * Step whose list stays on screen: -1 none, so the chain runs to http4; 0 框; 1 腿; 2 片. Only
	 * onClick changes it, so it keeps its value across later row taps.
	 */
	int Tag = -1;
	/**
	 * Goods id from the last parsed http4 response, passed as product_id to detalis; null until
	 * then.
	 */
	String id;
	/**
	 * Shows the goods picture downloaded in http4.
	 */
	private ImageView diytui_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy2);
		initview();

	}

	/**
	 * Binds views, registers this activity for the three tabs and the picture area, and starts the
	 * chain while Tag is still -1.
	 */
	private void initview() {
		diytui_img = (ImageView) findViewById(R.id.diytui_img);
		diy_list = (ListView) findViewById(R.id.diy_list);
		diy2i_texttui = (TextView) findViewById(R.id.diy2i_texttui);
		diy2i_texttui.setOnClickListener(this);
		diy2_textpian = (TextView) findViewById(R.id.diy2_textpian);
		diy2_textpian.setOnClickListener(this);
		diy2_textkuang = (TextView) findViewById(R.id.diy2_textkuang);
		diy2_textkuang.setOnClickListener(this);
		diy_tui_ti = (LinearLayout) findViewById(R.id.diy_tui_ti);
		diy_tui_ti.setOnClickListener(this);

		http();
	}

	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("action", "jk");

		// Posts action=jk; the callback decides from Tag whether to stop at the 框 list or
		// continue.
		client.post(BuildConfig.SERVER + "/api/diy.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diy2.this);
						System.out.println("dddddddddd" + content);
						// An empty body only shows a toast and ends the chain.
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diy2.this, "返回为空", Toast.LENGTH_SHORT)
									.show();

						} else {
							try {

								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// The result code 10000 marks success; any other value shows the
								// response's data field as a toast.
								if (rt.getResult().equals("10000")) {
									// With Tag 0 the 框 list is only shown. Otherwise the first 框, if any,
									// also becomes the default and the chain continues into http2.
									if (Tag == 0) {
										adapter = new mendianAdapter(diy2.this,
												rt.getMsg());
										diy_list.setAdapter(adapter);
									} else if (rt.getMsg().size() > 0) {
										jingkuangId = rt.getMsg().get(0)
												.getDiy_goods_id();
										try {
											http2(jingkuangId);
										} catch (JSONException e) {

											e.printStackTrace();
										}
										// The list is also set on this path, so the 框 rows are
										// visible while http2 is pending. An empty list here
										// leaves diy_list unchanged.
										adapter = new mendianAdapter(diy2.this,
												rt.getMsg());
										diy_list.setAdapter(adapter);
									}
								} else {
									Toast.makeText(diy2.this, rt.getData(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JsonSyntaxException e) {
								// Malformed JSON is only logged; the screen keeps its previous
								// list.
								e.printStackTrace();
							}
						}

					}

					// An HTTP failure only shows a toast; no field changes.
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(diy2.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Row adapter for the 框 list; tapping a row makes it the chosen 框 and reruns http2 from there.
	 */
	public class mendianAdapter extends BaseAdapter {
		private Context context;
		private List<Msg> mList;
		private LayoutInflater mInflater;

		public mendianAdapter(Context context, List<Msg> list) {
			mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			System.out.println("cccccccccc" + mList.size());
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id names a different item once the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Msg it = mList.get(position);
			ViewHolder holder;
			// Inflates a row only when no recycled view is given; recycled rows carry their
			// ViewHolder in the tag, which saves the findViewById calls.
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
			holder.diy2item_text.setText(it.getGoods_name());
			// The item's thumbnail path is joined to the server base with a slash.
			String url = BuildConfig.SERVER + "/" + it.getGoods_thumb();
			ImageLoader imageLoader = ImageLoader.getInstance();
			tupian.initImageLoader(diy2.this);
			DisplayImageOptions options = tupian.options();

			imageLoader.displayImage(url, holder.diy2item_img, options);
			// The listener is set on every bind, so a recycled row always refers to its current
			// item, not the one it was inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Under Tag 0 the http2 callback goes past the 腿 list and runs on through
					// http3 and http4, which updates the picture.
					jingkuangId = it.getDiy_goods_id();
					try {

						http2(jingkuangId);

					} catch (JSONException e) {

						e.printStackTrace();
					}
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
	 * Row adapter for the 腿 list shown under Tag 1. Tapping a row sets the chosen 腿 and runs
	 * http3, which under Tag 1 takes the first 片 and loads the goods.
	 */
	public class mendianAdapter1 extends BaseAdapter {
		private Context context;
		private List<Ceshi> mList;
		private LayoutInflater mInflater;

		public mendianAdapter1(Context context, List<Ceshi> list) {
			mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			System.out.println("ccccccccccccc" + mList.size());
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
			final Ceshi it = mList.get(position);
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.diy2item, null);
				holder.diy2item_text = (TextView) convertView
						.findViewById(R.id.diy2item_text);
				holder.diy2item_img = (ImageView) convertView
						.findViewById(R.id.diy2item_img);
				holder.diyitem_lay = (LinearLayout) convertView
						.findViewById(R.id.diyitem_lay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.diy2item_text.setText(it.getGoods_name());
			String url = BuildConfig.SERVER + "/" + it.getGoods_thumb();
			ImageLoader imageLoader = ImageLoader.getInstance();
			tupian.initImageLoader(diy2.this);
			DisplayImageOptions options = tupian.options();

			imageLoader.displayImage(url, holder.diy2item_img, options);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						jingtuiId = it.getDiy_goods_id();
						http3(jingtuiId);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			private LinearLayout diyitem_lay;
			private TextView diy2item_text;
			private ImageView diy2item_img;
		}

	}

	/**
	 * Row adapter for the 片 list shown under Tag 2. A tap stores the 片 id and goes straight to
	 * http4, using the 框 and 腿 ids already chosen.
	 */
	public class mendianAdapter2 extends BaseAdapter {
		private Context context;
		private List<Ceshi> mList;
		private LayoutInflater mInflater;

		public mendianAdapter2(Context context, List<Ceshi> list) {
			mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			System.out.println("ccccccccccccc" + mList.size());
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
			final Ceshi it = mList.get(position);
			ViewHolder holder;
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
			holder.diy2item_text.setText(it.getGoods_name());
			String url = BuildConfig.SERVER + "/" + it.getGoods_thumb();
			ImageLoader imageLoader = ImageLoader.getInstance();
			tupian.initImageLoader(diy2.this);
			DisplayImageOptions options = tupian.options();

			imageLoader.displayImage(url, holder.diy2item_img, options);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jingpianId = it.getDiy_goods_id();

					try {
						http4();

					} catch (JSONException e) {
						e.printStackTrace();
					}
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
	 * Posts act=getdiys with type 2 and a diy_config JSON that holds the 框 id, asking for the 腿
	 * that fit it. The parameter shadows the field, so the field is not changed here.
	 */
	private void http2(String jingkuangId) throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		// If the id is still null, JSONObject.put removes the key, so diy_config goes out as an
		// empty object.
		jsonObject.put("jingkuang_id", jingkuangId);

		params.put("act", "getdiys");
		params.put("diy_config", jsonObject.toString());
		params.put("type", "2");

		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diy2.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diy2.this, "返回为空", Toast.LENGTH_SHORT)
									.show();

						} else {
							try {

								Gson mgson = new Gson();
								// wrap the bare array response in an object so Gson can map it onto Root
								String ceshi = "ceshi";
								String retaString = "{\"" + ceshi + "\":"
										+ content + "}";
								// For example a body [{...},{...}] becomes
								// {"ceshi":[{...},{...}]}, whose list getCeshi returns.
								com.bean.diyjingtui.Root rt = mgson.fromJson(
										retaString,
										com.bean.diyjingtui.Root.class);
								// Only Tag 1 stops here to show the 腿 list. Any other Tag,
								// including 0 after a 框 item is tapped, takes the first 腿, if any, and
								// moves on to http3.
								if (Tag == 1) {
									mendianAdapter1 adapter = new mendianAdapter1(
											diy2.this, rt.getCeshi());
									diy_list.setAdapter(adapter);
								} else if (rt.getCeshi().size() > 0) {
									// Runs only for a non-empty list; an empty one ends the chain
									// and leaves diy_list as it was.
									jingtuiId = rt.getCeshi().get(0)
											.getDiy_goods_id();
									try {
										http3(jingtuiId);
									} catch (JSONException e) {
										
										e.printStackTrace();
									}
								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(diy2.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Posts type 3 with the 框 id from the field and the given 腿 id, asking for the 片 that fit
	 * both.
	 */
	private void http3(String jingtuiId) throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("jingkuang_id", jingkuangId);
		jsonObject.put("jingtui_id", jingtuiId);

		params.put("act", "getdiys");
		params.put("diy_config", jsonObject.toString());
		params.put("type", "3");

		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diy2.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diy2.this, "返回为空", Toast.LENGTH_SHORT)
									.show();

						} else {
							try {

								Gson mgson = new Gson();
								// Same wrapping as in http2, so a bare JSON array maps onto the
								// ceshi list.
								String ceshi = "ceshi";
								String retaString = "{\"" + ceshi + "\":"
										+ content + "}";
								com.bean.diyjingtui.Root rt = mgson.fromJson(
										retaString,
										com.bean.diyjingtui.Root.class);
								// Only Tag 2 shows the 片 list. Otherwise the first 片, if any, is taken and
								// http4 loads the goods, so a 腿 tap under Tag 1 also refreshes the
								// picture.
								if (Tag == 2) {
									mendianAdapter2 adapter = new mendianAdapter2(
											diy2.this, rt.getCeshi());
									diy_list.setAdapter(adapter);
								} else if (rt.getCeshi().size() > 0) {
									jingpianId = rt.getCeshi().get(0)
											.getDiy_goods_id();
									try {
										http4();
									} catch (JSONException e) {

										e.printStackTrace();
									}
								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(diy2.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Posts act=getgoods with type 4 and all three chosen ids to fetch the goods for that
	 * combination; it ends the chain and never changes Tag or diy_list.
	 */
	private void http4() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("jingkuang_id", jingkuangId);
		jsonObject.put("jingtui_id", jingtuiId);
		jsonObject.put("jingpian_id", jingpianId);
		params.put("act", "getgoods");
		params.put("diy_config", jsonObject.toString());
		params.put("type", "4");

		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(diy2.this);
						String ceshi = "ceshi";
						System.out.println("vvvvvvvvvvvv" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(diy2.this, "返回为空", Toast.LENGTH_SHORT)
									.show();

						} else {
							try {

								Gson mgson = new Gson();
								// The body is wrapped in brackets as well as in an object, so one
								// object {...} becomes {"ceshi":[{...}]}, a one-element list read
								// below with get(0).
								String retaString = "{\"" + ceshi + "\":["
										+ content + "]}";
								System.out.println("vvvvvvvvvvvv" + retaString);
								com.bean.jiegup.Root rt = mgson.fromJson(
										retaString,
										com.bean.jiegup.Root.class);
								String imgUrl = BuildConfig.SERVER + "/"
										+ rt.getCeshi().get(0).getGoods_thumb();
								// Downloads the picture with file caching in the app cache
								// directory; the callback fills diytui_img only when a bitmap
								// arrives, so a failed download leaves the old picture.
								AsyncImageLoader loader = new AsyncImageLoader(
										diy2.this);
								loader.setCache2File(true);
								loader.setCachedDir(getCacheDir()
										.getAbsolutePath());
								loader.downloadImage(imgUrl, true,
										new AsyncImageLoader.ImageCallback() {

											@Override
											public void onImageLoaded(
													Bitmap bitmap,
													String imageUrl) {
												if (bitmap != null) {
													diytui_img
															.setImageBitmap(bitmap);
												}
											}

										});
								// Stored after the download has started; a tap on the picture area
								// reads this id.
								id = rt.getCeshi().get(0).getGoods_id();

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(diy2.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Tab handlers start a request first and set Tag after it; the response is handled in a later
	 * callback, so it already sees the new Tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diy_tui_ti:
			// id is null until an http4 response has been parsed, so an early tap sends a null
			// product_id.
			Intent intent = new Intent(diy2.this, detalis.class);
			intent.putExtra("product_id", id);
			startActivity(intent);
			break;
		case R.id.diy2_textkuang:
			// Tag 0 keeps the 框 list on screen instead of advancing to http2.
			http();
			Tag = 0;
			break;
		case R.id.diy2i_texttui:
			try {
				// Uses the 框 id already chosen; Tag 1 makes http2 show the 腿 list and stop.
				http2(jingkuangId);
				Tag = 1;
			} catch (JSONException e) {

				e.printStackTrace();
			}

			break;
		case R.id.diy2_textpian:
			try {
				// Tag 2 makes http3 show the 片 list; the current 片 id is only logged.
				http3(jingtuiId);
				System.out.println("ffffffffffffff" + jingpianId);
				Tag = 2;
			} catch (JSONException e) {
				
				e.printStackTrace();
			}

			break;
		}

	}
}
