/*
 * Lets the user pick a frame and a color for it, then passes both choices on to the next screen.
 * On start, http2 posts action jk to the diy API and shows only the first returned item's name,
 * thumbnail, price and color swatches, storing its id in kuangid. The degrees_tongju row opens a
 * dialog whose list http fills from the same request; picking an entry swaps in that item, clears
 * kuangcolorid and rebuilds the swatch grid. Tapping a swatch stores its color id and shows that
 * color's image, and diy_kuang_ti opens diyjingtui only once a color id is set.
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

import com.bean.diy.Colors;
import com.bean.diy.Msg;
import com.bean.diy.Root;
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

public class diyjingkuang extends BaseActivity implements View.OnClickListener {
	private LinearLayout bardiykuang_back, degrees_tongju, diy_kuang_ti;

	private ImageView dikuang_img;
	private GridView diykuang_grid;
	private TextView diykuang_name, diykuang_price;
	/**
	 * Bound to a new dialog view on each open; http() sets its adapter when the response arrives,
	 * so it must be assigned before http() runs.
	 */
	private ListView list;
	mendianAdapter adapter;
	/**
	 * Kept so a list entry's click handler can close the dialog after swapping the item.
	 */
	AlertDialog dialog;
	/**
	 * Only set when a color swatch is tapped, and cleared when another frame is picked in the
	 * dialog. While it is empty, the next button shows a toast instead of moving on.
	 */
	private String kuangcolorid;
	/**
	 * Set from the first startup item and replaced by any item picked in the dialog; it is null
	 * until the startup response arrives with at least one item.
	 */
	private String kuangid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diykuang);
		initview();
	}

	private void initview() {

		bardiykuang_back = (LinearLayout) findViewById(R.id.bardiykuang_back);
		bardiykuang_back.setOnClickListener(this);
		dikuang_img = (ImageView) findViewById(R.id.dikuang_img);
		dikuang_img.setOnClickListener(this);
		diykuang_name = (TextView) findViewById(R.id.diykuang_name);
		degrees_tongju = (LinearLayout) findViewById(R.id.degrees_tongju);
		degrees_tongju.setOnClickListener(this);
		diykuang_price = (TextView) findViewById(R.id.diykuang_price);
		diykuang_grid = (GridView) findViewById(R.id.diykuang_grid);
		diy_kuang_ti = (LinearLayout) findViewById(R.id.diy_kuang_ti);
		diy_kuang_ti.setOnClickListener(this);
		http2();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bardiykuang_back:
			finish();
			break;
		case R.id.diy_kuang_ti:
			System.out.println("ggggggggggg'" + kuangid);
			System.out.println("ffffffffffffffff'" + kuangcolorid);
			if (AbStrUtil.isEmpty(kuangcolorid)) {
				Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
			} else {
				// kuangid is not checked here: it is stored whenever a swatch grid is built, so a
				// color can only be picked after some frame id exists.
				startActivity(new Intent(this, diyjingtui.class).putExtra("kuangid", kuangid).putExtra(
						"kuangcolorid", kuangcolorid));
			}

			break;
		case R.id.degrees_tongju:
			// The list view is found before http() starts so that the callback, which may come
			// after show(), fills the list inside this dialog.
			View view = View.inflate(this, R.layout.dialog, null);
			list = (ListView) view.findViewById(R.id.dialog_list);
			http();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// The positive button has an empty label and a no-op listener; the dialog is closed by
			// tapping a list entry instead.
			dialog = builder.setView(view).setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}

			}).show();

			break;
		default:
			break;
		}

	}

	/**
	 * Loads the catalog on start and shows only its first entry, leaving the others for the
	 * dialog.
	 */
	private void http2() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数的名字要和来源网址中的参数名一致
		RequestParams params = new RequestParams();

		params.put("action", "jk");
		client.post(BuildConfig.SERVER + "/api/diy.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diyjingkuang.this);
				System.out.println("dddddddddd" + content);

				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diyjingkuang.this, "返回为空", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Gson mgson = new Gson();
						Root rt = mgson.fromJson(content, Root.class);
						// A result of 10000 means success; any other result shows the server's
						// data text as a toast. An empty msg list returns early and leaves the
						// screen blank.
						if (rt.getResult().equals("10000")) {

							if (rt.getMsg().size() == 0) {
								return;
							}
							diykuang_name.setText(rt.getMsg().get(0).getGoods_name());
							// Thumb paths are relative and get joined to the server base with a
							// slash, so a thumb of img/a.jpg becomes SERVER/img/a.jpg.
							String imgUrl = BuildConfig.SERVER + "/" + rt.getMsg().get(0).getGoods_thumb();
							AsyncImageLoader loader = new AsyncImageLoader(diyjingkuang.this);
							// Images are cached as files under the app cache directory. The bitmap
							// is set only when it is not null, so a failed load keeps the previous
							// image.
							loader.setCache2File(true);
							loader.setCachedDir(getCacheDir().getAbsolutePath());
							loader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
								@Override
								public void onImageLoaded(Bitmap bitmap, String imageUrl) {
									if (bitmap != null) {
										dikuang_img.setImageBitmap(bitmap);
									}
								}
							});
							diykuang_price.setText(rt.getMsg().get(0).getPrice());

							diycolor diycolor1 = new diycolor(diyjingkuang.this, rt.getMsg().get(0).getColors());
							// Stored together with the swatch grid, so any color tapped later
							// belongs to this item.
							kuangid = rt.getMsg().get(0).getDiy_goods_id();
							diykuang_grid.setAdapter(diycolor1);

						} else {
							Toast.makeText(diyjingkuang.this, rt.getData(), Toast.LENGTH_SHORT).show();
						}
					} catch (JsonSyntaxException e) {

						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(diyjingkuang.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends the same request as http2 but lists every returned item in the dialog instead of
	 * showing only the first.
	 */
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数的名字要和来源网址中的参数名一致
		RequestParams params = new RequestParams();

		params.put("action", "jk");
		client.post(BuildConfig.SERVER + "/api/diy.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				SVProgressHUD.dismiss(diyjingkuang.this);
				System.out.println("dddddddddd" + content);

				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(diyjingkuang.this, "返回为空", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Gson mgson = new Gson();
						Root rt = mgson.fromJson(content, Root.class);
						if (rt.getResult().equals("10000")) {

							// A new adapter is made per response, so reopening the dialog repeats
							// the request and rebuilds the list.
							adapter = new mendianAdapter(diyjingkuang.this, rt.getMsg());
							list.setAdapter(adapter);

						} else {
							Toast.makeText(diyjingkuang.this, rt.getData(), Toast.LENGTH_SHORT).show();
						}
					} catch (JsonSyntaxException e) {

						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(diyjingkuang.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Lists frame items by name; tapping a row makes that item the current one shown on the
	 * screen.
	 */
	public class mendianAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Msg> mList;
		private Context context;

		public mendianAdapter(Context context, List<Msg> list) {
			this.mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			private TextView mendian_item_name;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view gets its TextView cached in a ViewHolder tag, and a
			// reused view reads it back instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mendianitem, null);
				holder.mendian_item_name = (TextView) convertView.findViewById(R.id.mendian_item_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the listener, replaced on every bind, captures the item for this
			// position even when the row view is reused.
			final Msg it = mList.get(position);
			holder.mendian_item_name.setText(it.getGoods_name());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					diykuang_name.setText(it.getGoods_name());

					String imgUrl = BuildConfig.SERVER + "/" + it.getGoods_thumb();
					AsyncImageLoader loader = new AsyncImageLoader(diyjingkuang.this);
					loader.setCache2File(true);
					loader.setCachedDir(getCacheDir().getAbsolutePath());
					loader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							if (bitmap != null) {
								dikuang_img.setImageBitmap(bitmap);
							}
						}
					});
					kuangid = it.getDiy_goods_id();
					// The old color id belonged to the previous item, so clearing it makes the
					// next button ask for a new swatch tap.
					kuangcolorid = null;
					diykuang_price.setText(it.getPrice());
					diycolor diycolor1 = new diycolor(diyjingkuang.this, it.getColors());
					diykuang_grid.setAdapter(diycolor1);
					// Uses the dialog field, which holds the most recently opened dialog.
					dialog.dismiss();
				}
			});

			return convertView;
		}

	}

	/**
	 * Shows one swatch per color of the current item, painted with that color's value.
	 */
	public class diycolor extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Colors> mList;
		private Context context;

		public diycolor(Context context, List<Colors> list) {
			this.mList = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			private TextView diycolor_back;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.diycolor, null);
				holder.diycolor_back = (TextView) convertView.findViewById(R.id.diycolor_back);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Colors it = mList.get(position);
			// Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and some color names; any
			// other string throws IllegalArgumentException here.
			holder.diycolor_back.setBackgroundColor(Color.parseColor(it.getColor()));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The id is stored before the image request starts, so the next button works
					// even when the color's image fails to load.
					kuangcolorid = it.getCol_id();
					String imgUrl = BuildConfig.SERVER + "/" + it.getImg();
					AsyncImageLoader loader = new AsyncImageLoader(diyjingkuang.this);
					loader.setCache2File(true);
					loader.setCachedDir(getCacheDir().getAbsolutePath());
					loader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							if (bitmap != null) {
								dikuang_img.setImageBitmap(bitmap);
							}
						}
					});

				}
			});

			return convertView;
		}

	}
}
