/*
 * Shows the user's saved addresses and links each one to the edit screen. loadAddresses posts a
 * "search" request with the stored token and keeps the parsed reply in response, which backs the
 * list adapter. A tap reads the tapped row's fields from response and opens receive with tag "1".
 * A long press confirms and then deletes through iniData, which reloads the list on success. The
 * add button opens receive with tag "0". Because onStart calls initview, the list is fetched again
 * every time the screen becomes visible, including after returning from receive.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.AddressAdapter;
import com.bean.address.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.CustomDialog;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/* 收货地址
 * */
public class sait extends BaseActivity implements View.OnClickListener {
	private LinearLayout bardealis_back;
	private Button sait_add;
	private ListView sait_list;
	/**
	 * response is replaced by each successful load, and the click handlers index its msg list by
	 * row position. Rows therefore match only while the adapter was built from this same list.
	 */
	Root response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sait);
		// The loading indicator is dismissed, or replaced with an error status, by the
		// loadAddresses callbacks.
		SVProgressHUD.showWithStatus(this,"加载中...");
		initview();
	}

	private void initview() {
		sait_add = (Button) findViewById(R.id.sait_add);
		sait_add.setOnClickListener(this);
		bardealis_back = (LinearLayout) findViewById(R.id.bardealis_back);
		bardealis_back.setOnClickListener(this);
		sait_list = (ListView) findViewById(R.id.sait_list);
		sait_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position indexes directly into response.getMsg(), the same list handed to
				// AddressAdapter.
				String address_id=response.getMsg().get(position).getAddress_id();//id
				String consignee=response.getMsg().get(position).getConsignee();//姓名
				String Province_name=response.getMsg().get(position).getProvince_name();//省
				String City_name=response.getMsg().get(position).getCity_name();//市
				String District_name=response.getMsg().get(position).getDistrict_name();//区
				// The three display names are joined with no separator and shown as the region
				// text on the edit screen.
				String count=Province_name+City_name+District_name;
				String address=response.getMsg().get(position).getAddress();//详细地址
				String tel=response.getMsg().get(position).getTel();//电话
				String is_default=response.getMsg().get(position).getIs_default();//是否默认
				// The *_name extras below carry the stored province, city and district values, not
				// the display names. receive.updateAddress sends them back unchanged when no new
				// region is picked.
				String privince=response.getMsg().get(position).getProvince();//省
				String city=response.getMsg().get(position).getCity();//市
				String district=response.getMsg().get(position).getDistrict();//区
				startActivity(new Intent(sait.this, receive.class).putExtra("tag", "1")
						.putExtra("consignee", consignee)
						.putExtra("count", count)
						.putExtra("address", address)
						.putExtra("tel", tel)
						.putExtra("is_default", is_default)
						.putExtra("address_id", address_id)
						.putExtra("Province_name", privince)
						.putExtra("City_name", city)
						.putExtra("District_name", district));
			}
		});
		sait_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				dialog(position);
				// Returning true consumes the long press, so the item-click listener does not also
				// open the edit screen.
				return true;
			}
		});
		loadAddresses();
	}
	/*
	 * 长按删除地址的对话框
	 * */
	private void dialog(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定删除当前地址？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The address id is read from response when the user confirms, using the
						// position captured at the long press.
						String id=response.getMsg().get(position).getAddress_id();
						iniData(id);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bardealis_back:
			finish();
			break;
		case R.id.sait_add:
			Intent intent = new Intent();
			// Tag "0" makes receive call insertAddress. is_default is supplied because receive
			// reads that extra on open.
			intent.putExtra("tag", "0");
			intent.putExtra("is_default", "0");
			intent.setClass(sait.this, receive.class);
			startActivity(intent);
			break;
		}
	}

	/*
	 * 地址集合
	 * */
	private void loadAddresses() {
		String token = SharedXmlUtil.getInstance(sait.this).read(Key.TOKEN,
				null);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "address");
		params.put("action", "search");
		params.put("token", token);
		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						logE("@@@@@@@@@@@@", content);
						if (AbStrUtil.isEmpty(content)) {
							SVProgressHUD.dismiss(sait.this);
							Toast.makeText(sait.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								response = mgson.fromJson(content, Root.class);
								if (response.getResult().equals("10000")) {
									SVProgressHUD.dismiss(sait.this);
									// A null or empty list clears the adapter, so the row just
									// deleted disappears instead of staying on screen.
									if (response.getMsg() == null||response.getMsg().size()==0) {
										sait_list.setAdapter(null);// 删除最后一个地址后不再显示它
										SVProgressHUD.dismiss(sait.this);
										SVProgressHUD.showInfoWithStatus(sait.this, "请添加地址",
												SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
									} else {
										SVProgressHUD.dismiss(sait.this);
										AddressAdapter lieAdapter = new AddressAdapter(sait.this, response.getMsg());
										sait_list.setAdapter(lieAdapter);
									}
								} else if (response.getResult().equals("40002")){
									SVProgressHUD.dismiss(sait.this);
									SVProgressHUD.showInfoWithStatus(sait.this, "请添加地址",
											SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
								} else {
									SVProgressHUD.dismiss(sait.this);
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								SVProgressHUD.showErrorWithStatus(sait.this, "服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(sait.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

					}
				});

	}

	/**
	 * Same chunked Logcat writer as receive.logE: pieces of 2000 characters, with the remainder
	 * logged last.
	 */
	public static void logE(String label, String msg) {// 为了让Logcat可以全部显示长文本
		int p = 2000;
		long length = msg.length();
		if (length < p || length == p)
			Log.e(label, msg);
		else {
			while (msg.length() > p) {
				// 剩余的文本还是大于规定长度
				String logContent = msg.substring(0, p);
				msg = msg.replace(logContent, "");
				Log.e(label, logContent);
			}
			// 打印剩余文本
			Log.e(label, msg);
		}
	}
	/*
	 * 删除地址
	 * */
	private void iniData(String id) {
		String token = SharedXmlUtil.getInstance(sait.this).read(Key.TOKEN,
				null);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "address");
		params.put("action", "delete");
		params.put("token", token);
		// Deletion is keyed only by address_id plus the user's token.
		params.put("address_id", id);
		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						logE("@@@@@@@@@@@@", content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(sait.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									Toast.makeText(sait.this, "删除成功",
											Toast.LENGTH_SHORT).show();
									// A successful delete reloads the whole list from the server
									// rather than removing the row locally.
									loadAddresses();
								} else
									Toast.makeText(sait.this, "删除失败",
											Toast.LENGTH_SHORT).show();
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(sait.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

					}
				});

	}
	/**
	 * initview runs here as well as in onCreate, so listeners are rebound and loadAddresses fires
	 * on every start. On first launch this means two search requests go out.
	 */
	@Override
	protected void onStart() {
		initview();
		super.onStart();
	}
}
