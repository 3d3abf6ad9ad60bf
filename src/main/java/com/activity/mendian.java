/*
 * Lets a signed-in user book a store visit by picking a city, then a store in that city, then
 * entering a phone number and a note and submitting. Tapping the city row calls http2 and shows a
 * dialog whose list is filled when the reply arrives. Picking a city writes its name and id into
 * mendian_citytext and dianid1. Tapping the store row calls http, which sends dianid1 as
 * region_id, and picking a store fills mendian_address and dianid. All three requests post to the
 * same suppliers.php endpoint with the saved token, and they differ only in the "a" action and
 * their extra parameters.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.mendian.Msg;
import com.bean.mendian.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class mendian extends BaseActivity implements View.OnClickListener {
	private LinearLayout mendian_back;
	private LinearLayout mendian_city;
	private TextView mendian_citytext;
	private LinearLayout mendian_dizhi;
	private TextView mendian_address;
	private Button mendian_bt;
	private EditText mendian_phone;
	private EditText mendian_nei;
	ListView list;// 门店
	ListView list1;// 城市
	/**
	 * Shared by both pickers: each onClick branch overwrites it with the dialog it shows, and the
	 * adapters' row clicks dismiss whatever it holds at that moment.
	 */
	AlertDialog dialog;
	mendianAdapter adapter;
	mendianAdapter1 adapter1;
	String dianid;//门店的id
	String dianid1;//城市的id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mendian1);
		initview();
	}

	private void initview() {
		mendian_dizhi = (LinearLayout) findViewById(R.id.mendian_dizhi);
		mendian_dizhi.setOnClickListener(this);
		mendian_address = (TextView) findViewById(R.id.mendian_address);
		mendian_citytext = (TextView) findViewById(R.id.mendian_citytext);
		mendian_bt = (Button) findViewById(R.id.mendian_bt);
		mendian_bt.setOnClickListener(this);
		mendian_phone = (EditText) findViewById(R.id.mendian_phone);
		mendian_nei = (EditText) findViewById(R.id.mendian_nei);
		mendian_back = (LinearLayout) findViewById(R.id.mendian_back);
		mendian_back.setOnClickListener(this);
		mendian_city = (LinearLayout) findViewById(R.id.mendian_city);
		mendian_city.setOnClickListener(this);
	}

	/**
	 * Posts the booking (action tijiao) for the given store id, phone and note. A parsed result of
	 * "10000" shows the success HUD, and any other result shows the server's data text as a toast.
	 */
	private void http1(String dianid, String phone, final String shuoming) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "tijiao");
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);// 登陆后返回的token
		params.put("suppliers_id", dianid);// 门店的id
		params.put("Tel", phone);// 手机号
		params.put("Content", shuoming);// 内容
		client.post(BuildConfig.SERVER + "/api/suppliers.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(mendian.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(mendian.this, "返回为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.showSuccessWithStatus(mendian.this, "预约成功");
								} else {
									Toast.makeText(mendian.this,
											rt.getData(), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(mendian.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
						
					}
				});
	}

	/**
	 * Loads the stores of the city chosen last. region_id is dianid1, which only a city row click
	 * sets, and the reply is shown through list, which must already point at the store dialog's
	 * ListView.
	 */
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "t_suppliers");
		params.put("region_id", dianid1);// 商店区域id
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);// 登陆后返回的token
		client.post(BuildConfig.SERVER + "/api/suppliers.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 取消进度条 SVProgressHUD
						SVProgressHUD.dismiss(mendian.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(mendian.this, "返回为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									// A new adapter is built for each reply, so reopening the
									// dialog shows a fresh list instead of adding to the old one.
									adapter = new mendianAdapter(mendian.this,
											rt.getMsg());
									list.setAdapter(adapter);
								} else {
									Toast.makeText(mendian.this,
											rt.getData(), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(mendian.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mendian_back:
			finish();
			break;
		case R.id.mendian_city:
			View view1 = View.inflate(mendian.this, R.layout.dialog1, null);
			// The ListView is looked up before http2 starts, so when the reply arrives the
			// callback finds list1 already pointing at this dialog's list.
			list1 = (ListView) view1.findViewById(R.id.dialog_list1);
			http2();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			dialog = builder1
					.setIcon(R.drawable.mendian)
					.setTitle("城市列表")
					.setView(view1)
					.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							}).show();
			break;
		case R.id.mendian_dizhi:
			// 先创建视图
			View view = View.inflate(mendian.this, R.layout.dialog, null);
			// Assigned before http() for the same reason as list1: the store reply is bound to
			// whatever list holds when it arrives.
			list = (ListView) view.findViewById(R.id.dialog_list);
			http();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder
					.setIcon(R.drawable.mendian)
					.setTitle("门店列表")
					.setView(view)
					.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							}).show();
			break;
		case R.id.mendian_bt:
			//先获取信息
			String address=mendian_address.getText().toString().trim();
			String phone=mendian_phone.getText().toString().trim();
			String shuoming=mendian_nei.getText().toString().trim();
			//然判断是否为空
			if (address.length()==0) {
				Toast.makeText(mendian.this, "请选择门店", Toast.LENGTH_SHORT).show();
				return;
			}
			if (phone.length()==0) {
				Toast.makeText(mendian.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (shuoming.length()==0) {
				Toast.makeText(mendian.this, "请填写预约说明", Toast.LENGTH_SHORT).show();
				return;
			}
			http1(dianid,phone,shuoming);
			break;
		default:
			break;
		}
	}
	//城市
	private void http2() {
		// Fetches the city list (action t_city); unlike the store request, it sends no filter
		// besides the token.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "t_city");
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);// 登陆后返回的token
		client.post(BuildConfig.SERVER + "/api/suppliers.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 取消进度条 SVProgressHUD
						SVProgressHUD.dismiss(mendian.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(mendian.this, "返回为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Gson mgson = new Gson();
								// The city reply is parsed with the mendian1 bean types, whose
								// entries carry region_name and region_id instead of store names
								// and ids.
								com.bean.mendian1.Root rt = mgson.fromJson(content,
										com.bean.mendian1.Root.class);
								if (rt.getResult().equals("10000")) {
									adapter1 = new mendianAdapter1(mendian.this,
											rt.getMsg());
									list1.setAdapter(adapter1);
								} else {
									Toast.makeText(mendian.this,
											rt.getData(), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(mendian.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Lists stores by name. A row click copies the name into mendian_address, stores the id in
	 * dianid through menid and closes the dialog currently held in the dialog field.
	 */
	public class mendianAdapter extends BaseAdapter {
		private List<Msg> mList;
		private Context context;

		private LayoutInflater mInflater;

		public mendianAdapter(Context context, List<Msg> list) {
			mList = list;
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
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

		/**
		 * Rows are recycled: a row is inflated and its TextView cached in a ViewHolder tag only
		 * when convertView is null; otherwise the cached holder is reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mendianitem, null);
				holder.mendian_item_name = (TextView) convertView
						.findViewById(R.id.mendian_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Msg it = mList.get(position);
			holder.mendian_item_name.setText(it.getSuppliers_name());
			// The click listener is replaced on every bind, so a recycled row always reports the
			// entry it currently shows, captured in the final local it.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mendian_address.setText(it.getSuppliers_name());
					menid(it.getId());
					dialog.dismiss();
				}
			});
			return convertView;
		}

		/**
		 * Writes the activity's dianid, which the submit button later passes to http1 as
		 * suppliers_id.
		 */
		private void menid(String id) {
			dianid = id;
		}

		class ViewHolder {
			private TextView mendian_item_name;
		}
	}

	/**
	 * Same structure as mendianAdapter, but over city entries, and it reuses the mendianitem row
	 * layout. A click fills mendian_citytext and sets dianid1, which the next store request sends
	 * as region_id.
	 */
	public class mendianAdapter1 extends BaseAdapter {
		private List<com.bean.mendian1.Msg> mList;
		private Context context;

		private LayoutInflater mInflater;

		public mendianAdapter1(Context context, List<com.bean.mendian1.Msg> list) {
			mList = list;
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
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
				convertView = mInflater.inflate(R.layout.mendianitem, null);
				holder.mendian_item_name = (TextView) convertView
						.findViewById(R.id.mendian_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final com.bean.mendian1.Msg it = mList.get(position);
			holder.mendian_item_name.setText(it.getRegion_name());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mendian_citytext.setText(it.getRegion_name());
					menid(it.getRegion_id());
					dialog.dismiss();
				}
			});
			return convertView;
		}

		private void menid(String id) {
			dianid1 = id;
		}

		class ViewHolder {
			private TextView mendian_item_name;
		}
	}

}
