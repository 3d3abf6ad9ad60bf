/*
 * Edits the user's nickname. The save button trims the input, rejects an empty value with a toast,
 * then posts an update_user_info request with field user_nick and shows a loading HUD. On a
 * "10000" result the new nickname is written to local storage under Key.NICKNAME and the screen
 * closes. Other results show the server's data text, and both the empty-reply and failure paths
 * dismiss the HUD first.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class nick extends BaseActivity implements View.OnClickListener {
	private LinearLayout nick_back;
	private LinearLayout nick_save;
	private EditText nick_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nick);
		initview();
	}

	private void initview() {
		nick_back = (LinearLayout) findViewById(R.id.nick_back);
		nick_back.setOnClickListener(this);
		nick_save = (LinearLayout) findViewById(R.id.nick_save);
		nick_save.setOnClickListener(this);
		nick_edit = (EditText) findViewById(R.id.nick_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_back:
			finish();
			break;
		case R.id.nick_save:
			final String xiunick = nick_edit.getText().toString().trim();
			if (xiunick.length() == 0) {
				Toast.makeText(nick.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				return;
			}
			// http only queues the request, so the HUD shown on the next line appears before any
			// reply can dismiss it.
			http(xiunick);
			SVProgressHUD.showWithStatus(nick.this, "加载中...");
			break;
		default:
			break;
		}
	}

	/**
	 * The nickname is final because the success handler reads it to save locally. It is written
	 * only after the server returns "10000", so a rejected or failed update leaves the stored
	 * nickname unchanged.
	 */
	private void http(final String xiunick) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "update_user_info");
		params.put("field", "user_nick");// 字段
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("t_value", xiunick);// 修改的昵称
		params.put(" token", token);// 登陆后返回的token

		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 取消进度条 SVProgressHUD
						SVProgressHUD.dismiss(nick.this);
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(nick.this, "返回为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									
									SharedXmlUtil.getInstance(nick.this).write(
											Key.NICKNAME, xiunick);
									finish();
								} else {
									Toast.makeText(nick.this, rt.getData(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.dismiss(nick.this);
						Toast.makeText(nick.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
