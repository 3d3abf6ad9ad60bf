/*
 * Lists the child categories of the category whose id arrives as the son_id intent extra. onCreate
 * binds the views and then posts the request built by putParams to the product list API. A "10000"
 * reply fills the ListView through MyAdapter, one row per Msg showing its name. Tapping a row
 * opens details_lie with that row's id as list_id. Other result codes are ignored silently, and
 * transport failures show an error HUD.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.fenlei.Msg;
import com.bean.fenlei.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class classify extends BaseActivity implements View.OnClickListener {

	private LinearLayout classify_back;
	private ListView classify_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify);
		initview();
		// iniData runs after initview because its success callback sets the adapter on
		// classify_list.
		iniData();
	}

	private void initview() {
		classify_list = (ListView) findViewById(R.id.classify_list);
		classify_back = (LinearLayout) findViewById(R.id.classify_back);
		classify_back.setOnClickListener(this);
	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端对象
		RequestParams params = new RequestParams(); // 创建请求参数载体对象
		putParams(params);

		client.post(BuildConfig.SERVER + "/api/product_list.php", params,
				new AsyncHttpResponseHandler() { // 异步POST请求
					@Override
					public void onSuccess(String content) {
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(classify.this, "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								// Only result "10000" fills the list; any other result leaves it
								// empty with no message.
								if (rt.getResult().equals("10000")) {

									// A new adapter is built for each response and reads the Msg
									// list from that reply.
									MyAdapter adapter = new MyAdapter(classify.this,rt.getMsg());
									classify_list.setAdapter(adapter);

								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						SVProgressHUD.showErrorWithStatus(classify.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});

	}

	/** The list's request: the sub-categories of son_id (brand asks for the brands). */
	protected void putParams(RequestParams params) {
		// getStringExtra returns null when the caller passed no son_id. Because this method is
		// protected, a subclass can override it to send a different request while reusing the
		// endpoint and response handling in iniData.
		String id = getIntent().getStringExtra("son_id");

		params.put("action", "son_list"); // 向参数载体对象中添加请求参数
		params.put("son_id", id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Row count and items come straight from the Msg list given to the constructor; the item id is
	 * the row position, not the Msg id.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private Context context;

		private List<Msg> msg;
        
		public MyAdapter(Context context,List<Msg> msg) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.msg=msg;
		}
		@Override
		public int getCount() {
			return msg.size();
		}

		@Override
		public Object getItem(int position) {
			return msg.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// ListView hands back a recycled row as convertView while scrolling; the holder kept
			// in its tag saves looking the child views up again.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with parent and false gives the row its layout params from the list
				// without attaching it; ListView attaches the returned view itself.
				convertView =  getLayoutInflater().inflate(R.layout.classif, parent,false);
				holder.classify_item_name = (TextView) convertView
						.findViewById(R.id.classify_item_name);
				holder.classif_lay = (LinearLayout) convertView
						.findViewById(R.id.classif_lay1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            final Msg agr = msg.get(position);
            holder.classify_item_name.setText(agr.getName());
			// A fresh listener is set on every bind, so a recycled row always opens the Msg now at
			// its position, not the one it first displayed.
			holder.classif_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(classify.this,details_lie.class);
					intent.putExtra("list_id", agr.getId());
					startActivity(intent);

				}
			});

			return convertView;
		}

	}

	/**
	 * Caches one row's views and is stored as the tag of that row's view.
	 */
	class ViewHolder {
		private TextView classify_item_name;
		private LinearLayout classif_lay;
	}

}
