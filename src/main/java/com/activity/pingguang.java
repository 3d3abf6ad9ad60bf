/*
 * Adds plano (0 degree) lenses to the cart. initview shows the price passed in the "jia" extra and
 * binds the add button. addhttp posts the "chanid" goods id, with every prescription field fixed
 * at zero, to the shopping API. The result appears only as a success or error HUD, and the screen
 * stays open either way. The class extends Activity directly rather than BaseActivity.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltefen.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/* 平光镜片(0度)，由degress打开，带degress的chanid、number、jia
 * */
public class pingguang extends Activity implements View.OnClickListener {
	private TextView pingguang_jia;
	private Button pingguang_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingguang);
		initview();
	}

	private void initview() {
		pingguang_jia = (TextView) findViewById(R.id.pingguang_jia);
		//价格
		String jiage = getIntent().getStringExtra("jia");
		// Without the extra, the price view keeps its layout text.
		if (jiage != null) {
			pingguang_jia.setText("￥" + jiage);
		}
		pingguang_add = (Button) findViewById(R.id.pingguang_add);
		pingguang_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingguang_add:
			addhttp();
			break;
		default:
			break;
		}
	}

	//平光镜片加入购物车，度数都为0
	private void addhttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// All y_ and z_ fields are fixed: dushu is "0.00" and the others "0". y_tongju is sent
		// only for the y_ side, and both xiajiaguang fields are empty strings.
		params.put("action", "shopping_list");
		String token = SharedXmlUtil.getInstance(pingguang.this).read(Key.TOKEN, null);
		String id = getIntent().getStringExtra("chanid");
		params.put("token", token);
		params.put("goods_id", id);
		params.put("y_dushu", "0.00");
		params.put("y_tongju", "0");
		params.put("y_sanguang", "0");
		params.put("y_zhouwei", "0");
		params.put("z_dushu", "0.00");
		params.put("z_sanguang", "0");
		params.put("z_zhouwei", "0");
		params.put("y_xiajiaguang", "");
		params.put("z_xiajiaguang", "");
		// No HUD is raised before this request, so nothing needs dismissing; each outcome shows
		// its own status HUD.
		client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// An empty body gives only a toast.
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(pingguang.this, "返回空", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Gson mgson = new Gson();
						Root rt = mgson.fromJson(content, Root.class);
						if (rt.getResult().equals("10000")) {
							SVProgressHUD.showSuccessWithStatus(pingguang.this, rt.getData());
						} else {
							SVProgressHUD.showErrorWithStatus(pingguang.this, rt.getData());
						}
					} catch (JsonSyntaxException e) {
						SVProgressHUD.showErrorWithStatus(pingguang.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				SVProgressHUD.showErrorWithStatus(pingguang.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			}
		});
	}
}
