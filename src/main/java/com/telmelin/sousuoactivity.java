/*
 * Shows a search screen with server-supplied hot words. onCreate posts a hot_search request to the
 * search endpoint and then binds the input, button and back views. When the reply parses with
 * result "10000", the callback splits msg on commas and adds one clickable tag per word to the
 * flow layout. Tapping a tag, or pressing the button with non-blank input, starts seek with the
 * word in the "name" extra. The back view finishes the activity.
 */
package com.telmelin;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.seek;
import com.beansousuo.Root;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.XCFlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class sousuoactivity extends BaseActivity implements View.OnClickListener {

	private Button sousuo_bt;
	private EditText icet_search;
	private LinearLayout activitysousuo_back;
	
	/**
	 * Keeps the tag views in the same order as the split words, so each click listener can read
	 * its text back through its loop index.
	 */
	private List<TextView> tvs = new LinkedList<TextView>();
	private XCFlowLayout mFlowLayout;
	/**
	 * Reassigned for every tag in the loop; the click listeners do not use it and go through tvs
	 * instead.
	 */
	TextView view1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentsousuo);

		// The request is sent before the views are bound, which works because the reply arrives
		// later and its callback looks up the flow layout itself.
		iniData();
		initview();
	}

	private void initview() {
		sousuo_bt = (Button) findViewById(R.id.sousuo_bt);
		sousuo_bt.setOnClickListener(this);
		icet_search = (EditText) findViewById(R.id.icet_search);
		icet_search.setOnClickListener(this);
		activitysousuo_back = (LinearLayout) findViewById(R.id.activitysousuo_back);
		activitysousuo_back.setOnClickListener(this);
		activitysousuo_back.setVisibility(View.VISIBLE);
	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "hot_search");
		client.post(BuildConfig.SERVER + "/api/search.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d("tag++++++++++++++++++++", "" + content);
						System.out.println(content);
						// A null or whitespace-only body shows a toast and adds no tags.
						if (content == null || content.trim().length() == 0) {
							Toast.makeText(sousuoactivity.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// Only the result "10000" builds tags; any other result value
								// leaves the tag area untouched without a message.
								if (rt.getResult().equals("10000")) {
									// For example, msg "a,b,c" gives three tags, while an empty
									// msg still gives one empty tag because split returns a single
									// empty string.
									String strarray[] = rt.getMsg().split(",");
									mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
									// One margin object is shared by all tags, giving 5 pixels of
									// spacing on every side.
									ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									lp.leftMargin = 5;
									lp.rightMargin = 5;
									lp.topMargin = 5;
									lp.bottomMargin = 5;

									for (int i = 0; i < strarray.length; i++) {
										System.out.println(strarray[i]);
										// 循环添加TextView到容器
										view1 = new TextView(
												sousuoactivity.this);
										view1.setText(strarray[i]);
										view1.setTextColor(Color.WHITE);
										view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
										tvs.add(view1);
										mFlowLayout.addView(view1, lp);
										// A final copy of the index is needed because the
										// anonymous listener can only read effectively final
										// locals. It points at the matching view only while tvs
										// started out empty.
										final int position = i;
										tvs.get(i).setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														String hot_ci = tvs.get(
																position)
																.getText()
																.toString();
														Intent intent = new Intent(
																sousuoactivity.this,
																seek.class);
														intent.putExtra("name",
																hot_ci);
														startActivity(intent);
													}
												});
									}
								}
							} catch (JsonSyntaxException e) {
								// JSON that does not match Root is only logged, and no toast is
								// shown.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failures are printed only, so the screen stays without
						// tags.
						System.out.println("返回错误" + statusCode);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activitysousuo_back:
			finish();
			break;
		case R.id.sousuo_bt:
			// Trimming makes whitespace-only input count as empty, which shows a prompt toast
			// instead of starting the search.
			String nei = icet_search.getText().toString().trim();
			if (nei.length() == 0) {
				Toast.makeText(sousuoactivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(sousuoactivity.this, seek.class);
				intent.putExtra("name", nei);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
