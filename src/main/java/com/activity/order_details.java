/*
 * Shows one order, identified by the "actid" string extra, and lets the user cancel it. onCreate
 * calls initview, which starts the order_info request, and then shows a loading HUD. The reply is
 * handled asynchronously and fills the text fields and goods list from the first msg entry. The
 * cancel button re-reads the same extra and posts action cancel to order.php. On success it sends
 * a broadcast with action "yaner" and closes the screen.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.orderadapter;
import com.bean.order.Root;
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

import org.apache.http.Header;

public class order_details extends BaseActivity implements View.OnClickListener {
	private LinearLayout barorder_back;
	private TextView order_state;//状态
	private TextView order_number;//订单号
	private TextView order_money;//价格
	private TextView order_time;//时间
	private TextView order_penper;//收货人
	private TextView order_tel;//手机号
	private TextView order_address;//收货地址
	private TextView order_yingfu;//顶部实付
	private TextView order_way;//配送方式
	private TextView order_pay;//支付方式
	private Button order_details_cancel;//取消订单
	private ListView order_list;//listview
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		initview();
		SVProgressHUD.showWithStatus(this, "加载中...");
	}

	private void initview() {
		String id = getIntent().getStringExtra("actid");
		// The request starts before findViewById runs; the reply is handled later, once initview
		// has returned and every view field it sets is assigned.
		iniData(id);
		order_state = (TextView) findViewById(R.id.order_state);
		order_number = (TextView) findViewById(R.id.order_number);
		order_money = (TextView) findViewById(R.id.order_money);
		order_time = (TextView) findViewById(R.id.order_time);
		order_penper = (TextView) findViewById(R.id.order_penper);
		order_tel = (TextView) findViewById(R.id.order_tel);
		order_address = (TextView) findViewById(R.id.order_address);
		order_yingfu = (TextView) findViewById(R.id.order_yingfu);
		order_way = (TextView) findViewById(R.id.order_way);
		order_pay = (TextView) findViewById(R.id.order_pay);
		order_list = (ListView) findViewById(R.id.order_list);
		order_list.setFocusable(false);
		barorder_back = (LinearLayout) findViewById(R.id.barorder_back);
		barorder_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		order_details_cancel = (Button) findViewById(R.id.order_details_cancel);
		order_details_cancel.setOnClickListener(this);
	}

	/**
	 * Posts token and order_id to order_info.php. The HUD from onCreate is dismissed on every
	 * success path, including an empty reply, a result other than "10000" and malformed JSON.
	 */
	private void iniData(String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);// token
		params.put("order_id", id);// 订单id
		client.post(BuildConfig.SERVER + "/api/order_info.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							SVProgressHUD.dismiss(order_details.this);
							Toast.makeText(order_details.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(order_details.this);
									// Every field comes from the first msg entry only; an empty
									// msg list would throw IndexOutOfBoundsException, which the
									// JsonSyntaxException handler below does not catch.
									order_state.setText(rt.getMsg().get(0).getState());
									order_number.setText(rt.getMsg().get(0).getOrder_sn());
									order_money.setText(String.valueOf(rt.getMsg().get(0).getAllprice()));
									order_time.setText(rt.getMsg().get(0).getAdd_time());
									order_penper.setText(rt.getMsg().get(0).getConsignee());
									order_tel.setText(rt.getMsg().get(0).getTel());
									order_address.setText(rt.getMsg().get(0).getAddress());
									// Prefixes a yuan sign, e.g. allprice 99.5 gives "￥99.5",
									// while order_money shows the bare value.
									order_yingfu.setText("￥"+rt.getMsg().get(0).getAllprice());
									// Combines delivery method and fee, e.g. pei "Express" and
									// peisong_price 10 give "Express[ ￥10]".
									order_way.setText(rt.getMsg().get(0).getPei()+"[ ￥"+rt.getMsg().get(0).getPeisong_price()+"]");
									order_pay.setText(rt.getMsg().get(0).getPay());
									//lisitview
									orderadapter lieAdapter = new orderadapter(order_details.this, rt.getMsg().get(0).getGoods_info());
									order_list.setAdapter(lieAdapter);
								} else {
									SVProgressHUD.dismiss(order_details.this);
								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.dismiss(order_details.this);
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// On failure the loading HUD is replaced by an error status with the
						// GradientCancel mask type.
						SVProgressHUD.showErrorWithStatus(
								order_details.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_details_cancel:
			// The id is re-read from the intent instead of being kept in a field, so it is the
			// same id that iniData loaded.
			String id = getIntent().getStringExtra("actid");
			iniData1(id); 
			SVProgressHUD.showWithStatus(this, "加载中...");
			break;
		default:
			break;
		}
	}

	/**
	 * Posts action cancel with the order id to order.php. The reply is parsed with the same order
	 * Root bean as the detail request, and only its result code is checked.
	 */
	private void iniData1(String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);// token
		params.put("action", "cancel");// 订单的状态
		params.put("order_id", id);// 订单id
		client.post(BuildConfig.SERVER + "/api/order.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							SVProgressHUD.dismiss(order_details.this);
							Toast.makeText(order_details.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									//更新即将提交过来的状态值 发送广播
									SVProgressHUD.dismiss(order_details.this);
									// The broadcast carries action "yaner" and a "yaner" extra for
									// receivers registered for that action, and the screen
									// finishes right after sending it.
									Intent mIntent = new Intent();
									// 传参
									mIntent.putExtra("yaner",
											"发送广播，相当于在这里传送数据");
									// 设置Action
									mIntent.setAction("yaner");

									sendBroadcast(mIntent);
									order_details.this.finish();//取消订单后 销毁自己
								} else {
									// A result other than "10000" only dismisses the HUD and
									// leaves the screen open without a message.
									SVProgressHUD.dismiss(order_details.this);
								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.dismiss(order_details.this);
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(
								order_details.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}
}
