/*
 * Shows the product category tree. On creation it posts action=big_list to product_list.php and
 * reads the "msg" array: each element is a top-level category (id, cat_name) with a "son" array of
 * subcategories (cat_id, cat_name). These become Msg objects holding Son lists, bound to the
 * ExpandableListView through ExpandListViewAdapter once the whole response has parsed. The back
 * bar finishes the activity, and the search bar opens seek.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentedor.Msg;
import com.rentedor.Son;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.ExpandListViewAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fnelei extends BaseActivity implements View.OnClickListener {
	private ExpandableListView expandlistview;
	private LinearLayout barfeilei_back;
	private LinearLayout fenlei_sousuo;
	private ExpandListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmenttwo);
		initview();
	}

	private void initview() {
		expandlistview = (ExpandableListView) findViewById(R.id.expandlistview);
		// The request is asynchronous, so the list stays empty until the response is parsed.
		iniData();
		// Passing null removes the default expand/collapse arrow.
		expandlistview.setGroupIndicator(null);

		barfeilei_back = (LinearLayout) findViewById(R.id.barfeilei_back);
		barfeilei_back.setVisibility(View.VISIBLE);
		barfeilei_back.setOnClickListener(this);
		fenlei_sousuo = (LinearLayout) findViewById(R.id.fenlei_sousuo);
		fenlei_sousuo.setOnClickListener(this);

	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "big_list");
		String url = BuildConfig.SERVER + "/api/product_list.php";
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.d("tag++++++++++++++++++++", content + "");
				System.out.println(content);
				// An empty body shows 返回空. A non-JSON body throws JSONException below,
				// which is printed, and the list stays empty.
				if (content == null || content.length() == 0) {
					Toast.makeText(fnelei.this, "返回空", Toast.LENGTH_SHORT).show();
				} else {

					JSONObject myJsonObject, myJsonObject1;
					JSONObject myJsonObject2;
					JSONArray msgArray, jsonArray;
					List<Son> mxiaoleis;
					try {
						// Any missing key or wrong type throws before the adapter is set, so a
						// partially parsed tree is never shown.
						myJsonObject = new JSONObject(content);
						msgArray = myJsonObject.getJSONArray("msg");
						Msg mdalei;
						Son mxiaolei;
						List<Msg> mdaleis = new ArrayList<Msg>();
						for (int i = 0; i < msgArray.length(); i++) {
							myJsonObject1 = msgArray.getJSONObject(i);
							mdalei = new Msg();
							String cat_name = myJsonObject1
									.getString("cat_name");
							// Top-level categories read their id from "id", while subcategories
							// below read theirs from "cat_id".
							String cat_id = myJsonObject1.getString("id");
							mdalei.setId(cat_id);
							mdalei.setCat_name(cat_name);
							jsonArray = myJsonObject1.getJSONArray("son");
							// A fresh list per category keeps each Msg's subcategories separate.
							mxiaoleis = new ArrayList<Son>();

							for (int j = 0; j < jsonArray.length(); j++) {
								myJsonObject2 = jsonArray.getJSONObject(j);
								mxiaolei = new Son();
								String sonCatId = myJsonObject2
										.getString("cat_id");
								String sonCatName = myJsonObject2
										.getString("cat_name");

								mxiaolei.setCat_id(sonCatId);
								mxiaolei.setCat_name(sonCatName);

								mxiaoleis.add(mxiaolei);
							}
							mdalei.setSon(mxiaoleis);
							mdaleis.add(mdalei);
						}
						// The adapter is built only after every category has been parsed.
						mAdapter = new ExpandListViewAdapter(fnelei.this,
								mdaleis);
						expandlistview.setAdapter(mAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A network failure is only printed; no toast is shown and the list stays empty.
				System.out.println("返回错误" + i);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barfeilei_back:
			this.finish();
			break;
		case R.id.fenlei_sousuo:
			// seek is opened without extras, and this activity stays on the back stack.
			Intent intent = new Intent(this, seek.class);
			startActivity(intent);
			break;
		}
	}

}
