/*
 * Shows the signed-in user's points. onCreate raises a loading HUD and binds the back arrow, then
 * iniData posts the stored token with action "points" to the user API. On a "10000" result the msg
 * field of the reply becomes the text of myintegral_num. Any other result shows the server's data
 * text in an error HUD, and a network failure shows a generic error.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Root;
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

/* 我的积分
 * */
public class MyintegralActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout myintegral_back;
	private TextView myintegral_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegral);
		// The HUD is raised before the request starts so it covers the whole load; onSuccess
		// dismisses it and onFailure replaces it.
		SVProgressHUD.showWithStatus(this, "加载中...");
		initview();
		iniData();
	}

	private void initview() {
		myintegral_back = (LinearLayout) findViewById(R.id.myintegral_back);
		myintegral_back.setOnClickListener(this);
		myintegral_num = (TextView) findViewById(R.id.myintegral_num);
	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The token written at login is read with a null default.
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("a", "points");
		params.put("token", token);
		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// Dismissing first means the HUD is gone even when the body is empty or
						// cannot be parsed.
						SVProgressHUD.dismiss(MyintegralActivity.this);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(MyintegralActivity.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									myintegral_num.setText(rt.getMsg());
								} else {
									SVProgressHUD.showErrorWithStatus(MyintegralActivity.this, rt.getData());
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(MyintegralActivity.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myintegral_back:
			finish();
			break;
		default:
			break;
		}
	}
}
