/*
 * Signs a user in: onClick checks that both trimmed fields are non-empty, shows a progress HUD and
 * calls http, which posts the credentials to the user API. On a success result the returned
 * profile fields are written to SharedXmlUtil preferences, which PersonalCenterActivity later
 * reads and clears, and then fanhui leaves the screen. The back arrow, the back key and a
 * successful login all go through fanhui, so the "tap" extra decides in one place whether
 * MainActivity is reopened.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bean.login.Msg;
import com.bean.login.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.MainActivity;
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

/* 登录
 * tap "0": 从WodeFragment进入(MainActivity已销毁)，"1": 从gerenactivity进入
 * */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout login_back;
	private EditText login_user;
	private EditText login_password;
	private Button login_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initview();
	}

	private void initview() {
		login_back = (LinearLayout) findViewById(R.id.login_back);
		login_back.setOnClickListener(this);
		login_user = (EditText) findViewById(R.id.login_user);
		login_password = (EditText) findViewById(R.id.login_password);
		login_bt = (Button) findViewById(R.id.login_bt);
		login_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			fanhui();
			break;
		case R.id.login_bt:
			// Trimming makes input of only spaces count as empty, so the checks below stop it
			// before any request is sent.
			String name = login_user.getText().toString().trim();
			String password = login_password.getText().toString().trim();
			if (name.length() == 0) {
				Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.length() == 0) {
				Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// onSuccess dismisses this HUD first thing, and onFailure replaces it with an error
			// HUD.
			SVProgressHUD.showWithStatus(LoginActivity.this, "登录中...");
			http(name, password);
			break;
		default:
			break;
		}
	}

	private void http(String name, String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "login");
		params.put("user_name", name);
		params.put("password", password);
		// The request is asynchronous, so the callbacks below run later, after onClick has
		// returned.
		client.post(BuildConfig.SERVER + "/api/user.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						SVProgressHUD.dismiss(LoginActivity.this);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(LoginActivity.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// Only a result string equal to "10000" counts as success; any
								// other value shows the server's data text as the error.
								if (rt.getResult().equals("10000")) {
									Msg msg = rt.getMsg();
									// Each profile field goes under its own key, and IS_LOGIN true
									// marks the session. The user name is stored under both
									// Key.USERNAME and "userming", and the personal center's exit
									// deletes both.
									SharedXmlUtil xml = SharedXmlUtil.getInstance(LoginActivity.this);
									xml.write(Key.IS_LOGIN, true);
									xml.write(Key.TOKEN, msg.getToken());
									xml.write(Key.USERNAME, msg.getUser_name());
									xml.write(Key.NICKNAME, msg.getNickname());
									xml.write(Key.birthday, msg.getBirthday());
									xml.write("userming", msg.getUser_name());
									xml.write(Key.Photo, msg.getPhoto());
									// The server's data text is shown as the toast before the
									// screen closes.
									Toast.makeText(LoginActivity.this, rt.getData(), Toast.LENGTH_SHORT).show();
									fanhui();
								} else {
									SVProgressHUD.showErrorWithStatus(LoginActivity.this, rt.getData());
								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.showErrorWithStatus(LoginActivity.this, "服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD.showErrorWithStatus(LoginActivity.this, "服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}

	// tap "0" 时MainActivity已被销毁，登录后或返回时重新打开"我的"页；tap "1" 直接关闭
	private void fanhui() {
		// Calling equals on the literal keeps a missing extra (null) on the plain finish path.
		if ("0".equals(getIntent().getStringExtra("tap"))) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The hardware back key takes the same tap check as the back arrow.
	 */
	@Override
	public void onBackPressed() {
		fanhui();
	}
}
