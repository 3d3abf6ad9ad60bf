/*
 * Shows a product description page. Right after the layout is set, it posts the "p_id" extra with
 * action "content" to product.php. On result "10000" it loads the URL from the response's msg into
 * webview1 with JavaScript enabled; any other result toasts the data text. The back row just
 * finishes the activity.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bean.Root;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class describe extends BaseActivity {
      private LinearLayout describe_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.describe);
		initview();
		// The request starts only once the views exist, so the back row already works while it is
		// pending.
		http();
	}
      //初始化
	private void initview() {
		describe_back = (LinearLayout) findViewById(R.id.describe_back);
		describe_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
 //解析
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String id = getIntent().getStringExtra("p_id");
		params.put("p_id", id);
		params.put("action", "content");
		client.post(BuildConfig.SERVER + "/api/product.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(describe.this, "返回为空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// webview1 is looked up and loaded only on success; for any other
								// result or error the WebView is left untouched and only a toast
								// appears.
								if(rt.getResult().equals("10000")){
								WebView webview = (WebView) findViewById(R.id.webview1);
								webview.loadUrl(rt.getMsg());
								webview.getSettings().setJavaScriptEnabled(true);
								}else{
									Toast.makeText(describe.this, rt.getData(), Toast.LENGTH_SHORT).show();
								}
							} catch (JsonSyntaxException e) {
								Toast.makeText(describe.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(describe.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
}
