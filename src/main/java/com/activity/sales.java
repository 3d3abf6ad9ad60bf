/*
 * Loads the promotion list from the group_list endpoint with action "activity" and shows it in a
 * ListView through cuAdapter. A progress indicator covers the request. It is dismissed when the
 * reply carries result "10000" with items, replaced by an info status when that list is empty, and
 * replaced by an error status on network or JSON failure. The back bar only finishes the activity.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.cuAdapter;
import com.bean.cuxiao.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/*
 * 促销
 */
public class sales extends BaseActivity implements View.OnClickListener{
	private LinearLayout barsales_back;
	private ListView sales_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales);
		initview();
		// The indicator is shown after the views are bound and before the request, so every
		// callback branch either dismisses it or shows a status in its place.
		SVProgressHUD.showWithStatus(this,"加载中...");
		iniData();
	}
	private void initview() {
		sales_list=(ListView) findViewById(R.id.sales_list);
		barsales_back=(LinearLayout) findViewById(R.id.barsales_back);
		barsales_back.setOnClickListener(this);
	}
	/*
	 * 促销列表
	 * */
	private void iniData() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("action", "activity");
		client.post(BuildConfig.SERVER + "/api/group_list.php", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				System.out.println("aaaaaaaaa"+content);
				if(AbStrUtil.isEmpty(content))
				{
					SVProgressHUD.dismiss(sales.this);
					Toast.makeText(sales.this, "返回空",Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						if(rt.getResult().equals("10000")){
							SVProgressHUD.dismiss(sales.this);
							// A null or empty msg list means no adapter is set, and the list stays
							// blank under the info status.
							if (rt.getMsg()==null||rt.getMsg().size()==0) {
								SVProgressHUD.showInfoWithStatus(sales.this, "暂无商品",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							} else {
								SVProgressHUD.dismiss(sales.this);
								cuAdapter lieAdapter=new cuAdapter(sales.this, rt.getMsg());
								sales_list.setAdapter(lieAdapter);
							}
						}else {
							SVProgressHUD.dismiss(sales.this);
						}
					}catch(JsonSyntaxException e){
						SVProgressHUD.showErrorWithStatus(sales.this,"服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				SVProgressHUD.showErrorWithStatus(sales.this,"服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			}
		});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.barsales_back:
			finish();
			break;

		default:
			break;
		}
	}
}
