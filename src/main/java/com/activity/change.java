/*
 * Password-change screen: it reads the current, new and confirm password fields and rejects any
 * that are blank after trimming. It then posts them with the stored token to the user API. The
 * JSON reply is parsed into Root: result "10000" shows a success HUD and closes the screen, and
 * any other result toasts the server's data text. A network failure toasts a fixed message.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class change extends BaseActivity implements View.OnClickListener {

	private LinearLayout change_back;
	private Button change_password;
	/**
	 * The three inputs feed, in order, old_password, new_password and the confirmation value; this
	 * screen only checks that each is non-empty.
	 */
	private EditText xiu_danged;
	private EditText xiu_xin;
	private EditText xiu_que;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change);
		initview();
	}

	private void initview() {
		change_back = (LinearLayout) findViewById(R.id.change_back);
		change_back.setOnClickListener(this);
		change_password = (Button) findViewById(R.id.change_password);
		change_password.setOnClickListener(this);
		xiu_danged = (EditText) findViewById(R.id.xiu_danged);
		xiu_xin = (EditText) findViewById(R.id.xiu_xin);
		xiu_que = (EditText) findViewById(R.id.xiu_que);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		case R.id.change_password:

			// Trimming first means input made only of spaces counts as empty and is rejected
			// below.
			String yuan = xiu_danged.getText().toString().trim();
			String xin = xiu_xin.getText().toString().trim();
			String quxin = xiu_que.getText().toString().trim();
			// Each check stops at the first blank field, so only one toast appears per tap and no
			// request is sent until all three have text.
			if (yuan.length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (xin.length() == 0) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (quxin.length() == 0) {
				Toast.makeText(this, "请输入确定密码", Toast.LENGTH_SHORT).show();
				break;
			}
			http(yuan, xin, quxin);
			break;
		default:
			break;
		}
	}

	private void http(String yuan, String xin, String quxin) {
		AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端对象
		RequestParams params = new RequestParams(); // 创建请求参数载体对象
		params.put("a", "update_user_info"); // 向参数载体对象中添加请求参数

		params.put("field", "user_password");
		params.put("old_password", yuan);
		params.put("new_password", xin);
		params.put(" two_new_password", quxin);

		// The token comes from shared preferences and defaults to null when none has been stored.
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		params.put("token", token);

		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() { // 异步POST请求
					@Override
					public void onSuccess(String content) {
						System.out.println("dddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(change.this, "返回为空",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);

								// On "10000" the success HUD is shown and the activity is finished
								// at once; any other code uses the server's data field as the
								// message shown to the user.
								if (rt.getResult().equals("10000")) {
									
									SVProgressHUD.showSuccessWithStatus(change.this, "修改成功");
									finish();

								} else {
									Toast.makeText(change.this, rt.getData(),
											Toast.LENGTH_SHORT).show();

								}

							} catch (JsonSyntaxException e) {
								// Malformed JSON is only logged, so the user gets no message and
								// the screen stays as it was.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Runs on any transport or HTTP error; the screen stays open with the
						// typed values so the user can tap again.
						Toast.makeText(change.this, "服务器获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

}
