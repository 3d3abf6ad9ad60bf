/*
 * Sends the part ids passed in the launching intent to the server, then shows the goods that come
 * back. Those ids are posted to getdiy.php as a JSON string in diy_config, with act=getgoods and
 * type=4. A successful body is wrapped so Gson can parse it as Root. Its first entry fills the
 * name, price and thumbnail, and its goods id is kept in id. The next button passes id to detalis
 * as "product_id", and the back bar closes the screen.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.jiegup.Root;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class jieguo extends BaseActivity  implements View.OnClickListener {
	private LinearLayout barjieguo_back;
	private ImageView jieguo_img;
	private Button jieguonext;
	private TextView jieguo_name,jieguo_price;
	/**
	 * Null until a response has been parsed, so pressing next earlier sends a null "product_id".
	 */
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiegou);
		// The request starts here, but its handler runs only after the response arrives, by which
		// time initview has looked up the name and price views.
		initview();
		
	}
	private void initview() {
		jieguo_img=(ImageView) findViewById(R.id.jieguo_img);
		try {
			loadGoods();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jieguo_name=(TextView) findViewById(R.id.jieguo_name);
		jieguo_price=(TextView) findViewById(R.id.jieguo_price);
		barjieguo_back = (LinearLayout) findViewById(R.id.barjieguo_back);
		barjieguo_back.setOnClickListener(this);
		jieguonext=(Button) findViewById(R.id.jieguonext);
		jieguonext.setOnClickListener(this);
		
	}
	private void loadGoods() throws JSONException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();

		Intent intent = getIntent();
		// A missing extra is null, and org.json's put with a null value removes the key, so absent
		// ids are left out of diy_config.
		String kuangid = intent.getStringExtra("kuangid");
		String kuangcolorid = intent.getStringExtra("kuangcolorid");
		String tuiid = intent.getStringExtra("tuiid");
		String tuicolorid = intent.getStringExtra("tuicolorid");
		String pianid = intent.getStringExtra("pianid");

		object.put("jingkuang_id", kuangid);
		object.put("jingkuang_colorid", kuangcolorid);
		object.put("jingtui_id", tuiid);
		object.put("jingtui_colorid", tuicolorid);
		object.put("jingpian_id", pianid);
		params.put("act", "getgoods");
		// The server receives the object as text, for example
		// {"jingkuang_id":"12","jingpian_id":"3"}.
		params.put("diy_config", object.toString());
		params.put("type", "4");

		client.post(BuildConfig.SERVER + "/getdiy.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						SVProgressHUD.dismiss(jieguo.this);
						String ceshi = "ceshi";
						System.out.println("vvvvvvvvvvvv" + content);

						// An empty body shows a toast and leaves every field unset.
						if (AbStrUtil.isEmpty(content)) {

							Toast.makeText(jieguo.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						} else {
							Gson mgson = null;
							try {
								mgson = new Gson();

								// the response is a single object; wrap it in an array under "ceshi" for Root
								String retaString = "{\"" + ceshi + "\":["
										+ content + "]}";
								System.out.println("vvvvvvvvvvvv"
										+ retaString);
								Root root = mgson.fromJson(retaString,
										Root.class);
								
								jieguo_name.setText(root.getCeshi().get(0).getGoods_name());
								
								// The thumbnail path is joined to the server base with a "/" added
								// between them.
								String imgUrl = BuildConfig.SERVER + "/"+root.getCeshi().get(0).getGoods_thumb();
								AsyncImageLoader loader = new AsyncImageLoader(jieguo.this);
								loader.setCache2File(true);
								loader.setCachedDir(getCacheDir().getAbsolutePath());
								loader.downloadImage(imgUrl, true,
										new AsyncImageLoader.ImageCallback() {
											
											@Override
											public void onImageLoaded(Bitmap bitmap, String imageUrl) {
												if (bitmap != null) {
													jieguo_img.setImageBitmap(bitmap);
												}
											}
								});
								
								// The market price string is shown as it is, without formatting.
								jieguo_price.setText(root.getCeshi().get(0).getMarket_price());
								id=root.getCeshi().get(0).getGoods_id();
							} catch (JsonSyntaxException e) {
								Toast.makeText(jieguo.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any HTTP failure only shows a toast, so id stays unset.
						Toast.makeText(jieguo.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
					}
				});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barjieguo_back:
			finish();
			break;
		case R.id.jieguonext:
			Intent intent=new Intent(jieguo.this,detalis.class);
			// The goods id from the last parsed response becomes "product_id" for detalis.
			intent.putExtra("product_id", id);
			startActivity(intent);	
			break;
		default:
			break;
		}
		
	}
}
