/*
 * Confirms an order. Each onStart shows a HUD, and iniData posts the token and the cart's shop_id
 * list with action "xiadan". show then fills the address, goods rows, shipping and payment radio
 * buttons, points and total. It records the first address's id in address_id and tags each radio
 * button with its id. addhttp later posts add_order with those ids plus shop_id. A success closes
 * the screen, while errors keep it open and show the server's data text.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.xiadan.Msg;
import com.bean.xiadan.Peisong;
import com.bean.xiadan.Root;
import com.bean.xiadan.Shopping_info;
import com.bean.xiadan.Shouhuo_info;
import com.bean.xiadan.Zffangshi;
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

/* 确认订单
 * shop_id: 购物车里选中的shopping_id，用","隔开
 * */
public class indent extends BaseActivity implements View.OnClickListener {
	private LinearLayout indent_back, indent_address_lay, indent_goods;
	private TextView indent_address, indent_points, indent_total;
	private RadioGroup indent_peisong, indent_zhifu;
	private Button indent_submit;
	/**
	 * Stays empty until show finds an address, and is sent empty when the reply has none.
	 */
	private String address_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indent);
		initview();
	}

	private void initview() {
		indent_back = (LinearLayout) findViewById(R.id.indent_back);
		indent_back.setOnClickListener(this);
		indent_address_lay = (LinearLayout) findViewById(R.id.indent_address_lay);
		indent_address_lay.setOnClickListener(this);
		indent_goods = (LinearLayout) findViewById(R.id.indent_goods);
		indent_address = (TextView) findViewById(R.id.indent_address);
		indent_points = (TextView) findViewById(R.id.indent_points);
		indent_total = (TextView) findViewById(R.id.indent_total);
		indent_peisong = (RadioGroup) findViewById(R.id.indent_peisong);
		indent_zhifu = (RadioGroup) findViewById(R.id.indent_zhifu);
		indent_submit = (Button) findViewById(R.id.indent_submit);
		indent_submit.setOnClickListener(this);
	}

	/*
	 * 订单信息(从收货地址页返回时重新加载)
	 * */
	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("action", "xiadan");
		params.put("token", token);
		// shop_id is passed on unchanged from the launching intent, a comma-separated list such as
		// "12,15" for two selected cart rows.
		params.put("shop_id", getIntent().getStringExtra("shop_id"));
		client.post(BuildConfig.SERVER + "/api/order.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(indent.this);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(indent.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// Only "10000" fills the screen; other results show the server's
								// data text.
								if (rt.getResult().equals("10000")) {
									show(rt.getMsg());
								} else {
									SVProgressHUD.showErrorWithStatus(indent.this, rt.getData());
								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.showErrorWithStatus(indent.this, "服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(indent.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}

	private void show(Msg msg) {
		// 收货地址，默认地址排在第一个
		if (msg.getShouhuo_info() == null || msg.getShouhuo_info().size() == 0) {
			address_id = "";
			indent_address.setText("请添加收货地址");
		} else {
			// Index 0 is taken, so the server's ordering decides which address the order uses.
			Shouhuo_info dizhi = msg.getShouhuo_info().get(0);
			address_id = dizhi.getAddress_id();
			indent_address.setText(dizhi.getConsignee() + "  " + dizhi.getTel() + "\n"
					+ dizhi.getProvince_name() + dizhi.getCity_name()
					+ dizhi.getDistrict_name() + dizhi.getAddress());
		}
		// 商品
		indent_goods.removeAllViews();
		// The rows were cleared just before, because show runs again after every onStart and would
		// otherwise append duplicates.
		if (msg.getShopping_info() != null) {
			for (Shopping_info goods : msg.getShopping_info()) {
				// Inflating with the parent but attachToRoot false gives the row layout params
				// from indent_goods, and addView below attaches it.
				View item = getLayoutInflater().inflate(R.layout.item_indent, indent_goods, false);
				((TextView) item.findViewById(R.id.item_indent_name)).setText(goods.getGoods_name() + " × " + goods.getNum());
				((TextView) item.findViewById(R.id.item_indent_price)).setText("￥" + goods.getShop_price());
				indent_goods.addView(item);
			}
		}
		// 配送方式
		indent_peisong.removeAllViews();
		// Each shipping option becomes a RadioButton tagged with its shipping id. The first option
		// is checked, so a non-empty list always has a selection.
		if (msg.getPeisong() != null) {
			for (int i = 0; i < msg.getPeisong().size(); i++) {
				Peisong peisong = msg.getPeisong().get(i);
				RadioButton rb = new RadioButton(this);
				rb.setText(peisong.getShipping_name());
				rb.setTag(peisong.getShipping_id());
				indent_peisong.addView(rb);
				if (i == 0) {
					rb.setChecked(true);
				}
			}
		}
		// 支付方式
		indent_zhifu.removeAllViews();
		if (msg.getZffangshi() != null) {
			// Payment follows the same pattern: the tag is pay_id and the first option starts
			// checked.
			for (int i = 0; i < msg.getZffangshi().size(); i++) {
				Zffangshi zffangshi = msg.getZffangshi().get(i);
				RadioButton rb = new RadioButton(this);
				rb.setText(zffangshi.getPay_name());
				rb.setTag(zffangshi.getPay_id());
				indent_zhifu.addView(rb);
				if (i == 0) {
					rb.setChecked(true);
				}
			}
		}
		indent_points.setText(msg.getPay_points());
		indent_total.setText("￥" + msg.getTotal());
	}

	// 选中的RadioButton的tag(配送/支付id)
	private String xuanzhong(RadioGroup group) {
		// getCheckedRadioButtonId returns -1 when nothing is checked, for example when the
		// shipping list was empty. findViewById(-1) then finds nothing and "" is returned. The
		// cast expects the tag set in show to be a String.
		View rb = group.findViewById(group.getCheckedRadioButtonId());
		return rb == null ? "" : (String) rb.getTag();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indent_back:
			finish();
			break;
		case R.id.indent_address_lay:
			// The address page is opened without waiting for a result, and onStart reloads the
			// order when this screen returns, so the address shown is fetched again from the
			// server.
			startActivity(new Intent(indent.this, sait.class));
			break;
		case R.id.indent_submit:
			// addhttp's onSuccess dismisses this HUD, and its onFailure replaces it.
			SVProgressHUD.showWithStatus(indent.this, "提交中...");
			addhttp();
			break;
		default:
			break;
		}
	}

	/*
	 * 提交订单
	 * */
	private void addhttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("action", "add_order");
		params.put("token", token);
		params.put("shop_id", getIntent().getStringExtra("shop_id"));
		params.put("address_id", address_id);
		params.put("shipping_id", xuanzhong(indent_peisong));
		params.put("pay_id", xuanzhong(indent_zhifu));
		client.post(BuildConfig.SERVER + "/api/order.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(indent.this);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(indent.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								// This reply is parsed with the generic com.bean.Root rather than
								// the order bean, since only result and data are read.
								com.bean.Root rt = mgson.fromJson(content, com.bean.Root.class);
								if (rt.getResult().equals("10000")) {
									// On success the server's message is shown in a success HUD
									// and the screen finishes.
									SVProgressHUD.showSuccessWithStatus(indent.this, rt.getData());
									finish();
								} else {
									SVProgressHUD.showErrorWithStatus(indent.this, rt.getData());
								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.showErrorWithStatus(indent.this, "服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(indent.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}

	@Override
	protected void onStart() {
		// onStart runs on first display and on every return from another activity, so the order
		// data is reloaded each time; the removeAllViews calls in show keep rows from piling up.
		super.onStart();
		SVProgressHUD.showWithStatus(this, "加载中...");
		iniData();
	}
}
