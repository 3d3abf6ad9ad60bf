/*
 * Shows a product's large images in a ViewPager with a row of dots and an "n/total" counter. http
 * posts the "p_id" extra with action "bigimg" to product.php. On result "10000" it keeps the Msg
 * list in pictures, sets a ViewPagerAdapter1 over it, rebuilds one dot per picture and highlights
 * the first. onPageSelected then moves the highlight from the dot at prePosition to the new one
 * and updates the counter, relying on pictures having been set by that response.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bean.details_da.Msg;
import com.bean.details_da.Root;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.ViewPagerAdapter1;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class details_da extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewpage;
	private LinearLayout llPoints;
	/**
	 * Index of the dot currently highlighted; starts at 0 to match the first dot being focused
	 * after loading.
	 */
	private int prePosition = 0;
	static RequestQueue queue;
	/**
	 * Null until a successful response; the page callback needs it, since it takes its size for
	 * the modulo and the counter.
	 */
	List<Msg> pictures;
	private int position;
	private TextView detalis_da_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalis_da);
		initview();
		http();
	}

	// 初始化
	private void initview() {
		viewpage = (ViewPager) findViewById(R.id.da_viewpage);
		llPoints = (LinearLayout) findViewById(R.id.da_fragment_taimung_viewpage_point);
		viewpage.setOnPageChangeListener(this);
		queue = Volley.newRequestQueue(details_da.this);
		detalis_da_text = (TextView) findViewById(R.id.detalis_da_text);
	}

	// 解析图片
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String id = getIntent().getStringExtra("p_id");
		params.put("p_id", id);
		params.put("action", "bigimg");
		client.post(BuildConfig.SERVER + "/api/product.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(details_da.this, "返回为空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if(rt.getResult().equals("10000")){
								pictures = rt.getMsg();
								ViewPagerAdapter1 adapter = new ViewPagerAdapter1(
										details_da.this, pictures);
								viewpage.setAdapter(adapter);
								// Clearing first keeps exactly one dot per picture even if the row
								// already had children.
								llPoints.removeAllViews();
								System.out.println("ccccccccccccccccc"+pictures.size());
								for (int i = 0; i < pictures.size(); i++) {
									View view = new View(details_da.this);
									view.setBackgroundResource(R.drawable.dot_blur);
									// Dots are 15 by 15 pixels with a 10 pixel left margin, as
									// LinearLayout.LayoutParams takes raw pixel sizes.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
											15);
									params.leftMargin = 10;
									view.setLayoutParams(params);
									llPoints.addView(view);
								}
								// Guards the empty list, where the row has no child to highlight.
								if (pictures.size() > 0) {
									llPoints.getChildAt(0).setBackgroundResource(
											R.drawable.dot_focus);
								}
								// The counter starts at "1/total" because the pager opens on its
								// first page; with no pictures it reads "1/0".
								detalis_da_text.setText("1"+"/"+pictures.size());
								
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								Toast.makeText(details_da.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(details_da.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * ViewPager滑动监听，
	 */

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Modulo maps the page to a dot index, e.g. with 3 pictures page 4 would light dot 1; the
		// counter below uses the raw page, so page 2 of 3 reads "3/3".
		llPoints.getChildAt(position % pictures.size()).setBackgroundResource(
				R.drawable.dot_focus);
		// The new dot is focused before the old one is blurred, and prePosition is updated
		// afterwards so the next call knows which dot to clear.
		llPoints.getChildAt(prePosition).setBackgroundResource(
				R.drawable.dot_blur);
		prePosition = position % pictures.size();
		System.out.println("############"+position);
		System.out.println("@@@@@@@@@@@@@"+pictures.size());
		detalis_da_text.setText(String.valueOf(position+1)+"/"+pictures.size());
	}
}
