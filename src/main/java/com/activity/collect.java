/*
 * Shows the user's saved items in a list whose rows swipe open a delete button. iniData posts the
 * stored token to the user API. On result "10000" it installs collectadapter over the returned Msg
 * list and calls cehua. cehua adds a red delete item to each row's swipe menu and opens detalis
 * when a row is tapped. Deleting posts that row's rec_id to the collection API. On success it
 * removes the row's Msg from the list cehua was given and asks the adapter to redraw. Other
 * results and failures leave the list as it is.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adapter.collectadapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bean.collect.Msg;
import com.bean.collect.Root;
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

public class collect extends BaseActivity implements View.OnClickListener {

	private LinearLayout barcollect_back;
	private SwipeMenuListView collect_list;
	/**
	 * Assigned only after a successful load; the delete callback relies on it to redraw the list.
	 */
	collectadapter lieAdapter;
	/**
	 * Set by detel before its request is sent; mylist is the list the deleted row is removed from,
	 * and position1 is only printed in the success callback.
	 */
	private List<Msg> mylist;
	private int position;
	private int  position1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectitem);
		initview();
		iniData();
	}

	private void initview() {
		barcollect_back = (LinearLayout) findViewById(R.id.barcollect_back);
		barcollect_back.setOnClickListener(this);
		collect_list = (SwipeMenuListView) findViewById(R.id.collect_list);

	}

	/**
	 * Takes the loaded list as final so both listeners can map the position a row reports back to
	 * its Msg.
	 */
	private void cehua(final List<Msg> list) {

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						collect.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set title
				deleteItem.setTitle("删除");
				// set title size
				deleteItem.setTitleSize(18);
				// set title color
				deleteItem.setTitleColor(Color.WHITE);
				
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		collect_list.setMenuCreator(creator);
		// step 2. listener item click event
		collect_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// The menu built above has a single item, so index 0 is delete; any other index
				// does nothing.
				switch (index) {
				case 0:
					// rec_id identifies the saved record on the server, while the tap handler
					// below sends getId, the product id.
					String id = list.get(position).getRec_id();
					System.out.println("sssssssssss" + id);
					detel(id,list,position);

					break;
				}

			}

		});

		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row tap opens the product detail screen with the product id, not the record
				// id.
				String productId = list.get(position).getId();
				Intent intent = new Intent(collect.this, detalis.class);
				intent.putExtra("product_id", productId);
				startActivity(intent);

			}
		});

	}

	/**
	 * Converts dp to whole pixels with the screen density, truncating the fraction; the 90 dp
	 * delete button becomes 270 px at density 3.0 or 135 px at density 1.5.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barcollect_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端对象
		RequestParams params = new RequestParams(); // 创建请求参数载体对象

		String token = SharedXmlUtil.getInstance(collect.this).read(Key.TOKEN,
				null);
		// The list is fetched with key a on user.php, while the delete call uses key action on
		// collection.php.
		params.put("a", "collection"); // 向参数载体对象中添加请求参数
		params.put("token", token);

		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() { // 异步POST请求
					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(collect.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(collect.this);
									lieAdapter = new collectadapter(
											collect.this, rt.getMsg());

									// The adapter is set first; cehua then wires the swipe and tap
									// listeners to the Msg list from this same reply.
									collect_list.setAdapter(lieAdapter);
									List<Msg> mList = rt.getMsg();
									cehua(mList);

								} else {
									// Non-success results dismiss any HUD and show the server's
									// data text in an info HUD instead of filling the list.
									SVProgressHUD
											.dismiss(collect.this);
									SVProgressHUD.showInfoWithStatus(
											collect.this, rt.getData(),
											SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						SVProgressHUD
								.showErrorWithStatus(collect.this,
										"服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});

	}

	private void detel(String id, List<Msg> list, int position) {
       
		this.mylist=list;
		position1=position;
		// The Msg is captured before the request so the success callback removes that object
		// rather than whatever sits at the index by then; if rows shift during the request, the
		// right row still goes.
		final Msg row = list.get(position);
		AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端对象
		RequestParams params = new RequestParams(); // 创建请求参数载体对象

		String token = SharedXmlUtil.getInstance(collect.this).read(Key.TOKEN,
				null);
		params.put("action", "delete_collection"); // 向参数载体对象中添加请求参数
		params.put("token", token);
		params.put("rec_id", id);

		client.post(BuildConfig.SERVER + "/api/collection.php", params,
				new AsyncHttpResponseHandler() { // 异步POST请求
					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(collect.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									
									System.out.println("TTTTTTTTTTT"+position1);
									// Removes the captured row from the list held since cehua,
									// then tells the adapter to redraw.
									mylist.remove(row);
									lieAdapter.notifyDataSetChanged();
									// Success and rejection both show the server's data text; only
									// success changes the list.
									SVProgressHUD.showInfoWithStatus(
											collect.this, rt.getData(),
											SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

								} else {

									SVProgressHUD.showInfoWithStatus(
											collect.this, rt.getData(),
											SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					// A network failure leaves the list unchanged and shows nothing.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});

	}

}
