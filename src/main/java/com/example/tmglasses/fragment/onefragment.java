/*
 * Shows the home screen: a pull-to-refresh product list whose header holds four shortcut entries
 * and four banner images, plus a search icon in the fragment's own layout. The header is inflated
 * separately and attached to the list in onActivityCreated. iniData then posts one request and,
 * when the result code matches, builds a MainAdapter from the returned items. Pull-to-refresh and
 * load-more call loadData, which waits two seconds on a worker thread and then posts a message to
 * myHandler. The handler, bound to the thread that created the fragment, redraws the list and ends
 * the matching indicator.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.brand;
import com.activity.diy2;
import com.activity.mendian;
import com.activity.sales;
import com.activity.seek;
import com.example.tmglasses.R;
import com.example.tmglasses.beanchan.Root;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.CustomListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class onefragment extends Fragment implements View.OnClickListener {
	private ImageView iv_rightman,iv_top,iv_bottom,iv_rightwoman,main_seek;
	private LinearLayout one_DIY, one_pin, one_zu, one_yue;
	private View view;
	View topNewsView;

	private CustomListView one_list;
	/**
	 * Message codes sent by loadData and handled in myHandler: 10 ends a refresh and 1000 ends a
	 * load-more.
	 */
	private static final int REFRESH_DATA_FINISH = 10;
	private static final int LOAD_DATA_FINISH = 1000;
	/**
	 * Only loadData changes this value, adding 10 on each refresh or load-more.
	 */
	private int mCount = 100000;
	MainAdapter mainAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragemt_one, container, false);
		// Inflated with no parent because it is not added to the fragment view; it is handed to
		// the list as a header later.
		topNewsView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_one1,null);
		// init wires the header's controls and init1 the search icon in the fragment layout; each
		// one uses the view passed to it, not the view field.
		init(topNewsView);
		init1(view);
		return view;
	}


	private void init1(View view)
	{
		main_seek=(ImageView) view.findViewById(R.id.main_seek);
		main_seek.setOnClickListener(this);
	}

	private void init(View view) {
		one_DIY = (LinearLayout) view.findViewById(R.id.one_DIY);
		one_DIY.setOnClickListener(this);
		one_pin = (LinearLayout) view.findViewById(R.id.one_pin);
		one_pin.setOnClickListener(this);
		one_zu = (LinearLayout) view.findViewById(R.id.one_zu);
		one_zu.setOnClickListener(this);
		one_yue = (LinearLayout) view.findViewById(R.id.one_yue);
		one_yue.setOnClickListener(this);
		iv_rightman = (ImageView) view.findViewById(R.id.iv_rightman);
		iv_rightman.setOnClickListener(this);
		iv_rightwoman= (ImageView) view.findViewById(R.id.iv_rightwoman);
		iv_rightwoman.setOnClickListener(this);
		iv_top= (ImageView) view.findViewById(R.id.iv_top);
		iv_top.setOnClickListener(this);
		iv_bottom= (ImageView) view.findViewById(R.id.iv_bottom);
		iv_bottom.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the view from onCreateView, so this lookup has to run after that. The
		// header is added before iniData, whose callback sets the adapter later, and it is
		// registered as not selectable.
		one_list =(CustomListView) getView().findViewById(R.id.one_list);
		one_list.addHeaderView(topNewsView, null, false);
		iniData();
		one_list.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(0);
			}
		});

		one_list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

	}





	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("a", "product");
		client.post(BuildConfig.SERVER + "/api/index.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// The response can arrive after the fragment is detached; getActivity()
						// then returns null and the result is dropped.
						if (getActivity() == null) return;
						System.out.println(content);

						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(getActivity(), "返回空",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content,Root.class);
								// Only the result code "10000" fills the list; any other code
								// leaves the list unchanged and shows no message.
								if (rt.getResult().equals("10000")) {
									mainAdapter = new MainAdapter(getActivity(), rt.getMsg());
									one_list.setAdapter(mainAdapter);
								
								}
							} catch (JsonSyntaxException e) {
								// Malformed JSON is only logged, and the list stays as it was.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						System.out.println("返回错误" + statusCode);
					}
				});
	}

	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:// 刷新
				// mainAdapter is still null if the first request has not succeeded, but the
				// indicator is ended anyway so it does not keep spinning.
				if (mainAdapter != null) {
					mainAdapter.notifyDataSetChanged();
				}
				one_list.onRefreshComplete();// 更新数据后
												// 必须调用该方法才能使HeaderView消失
				break;
			case LOAD_DATA_FINISH:// 加载
				if (mainAdapter != null) {
					mainAdapter.notifyDataSetChanged();
				}
				one_list.onLoadMoreComplete();// 同理
				break;

			default:
				break;
			}
		}

	};



	/**
	 * Type 0 is refresh and type 1 is load-more. Example: two refreshes and one load-more take
	 * mCount from 100000 to 100030. Any other type sleeps but posts nothing, so no indicator is
	 * ended.
	 */
	public void loadData(final int type) {
		new Thread() {
			public void run() {
				switch (type) {
				case 0:
					mCount = mCount + 10;
					break;
				case 1:
					mCount = mCount + 10;
					break;

				default:
					break;
				}

				try {
					// This runs on the worker thread, so the two-second wait does not block the
					// UI.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 通过handler发送消息，在回调的handleMessage()方法里更新UI，
				// 因为子线程当中不能直接更改UI
				if (type == 0) {
					myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else if (type == 1) {
					myHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			};

		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_seek:
			Intent main_seek=new Intent(getActivity(),seek.class);
			startActivity(main_seek);
			break;
		case R.id.one_DIY:
			Intent intent = new Intent(getActivity(), diy2.class);
			startActivity(intent);
			break;
		case R.id.one_pin:
			intent = new Intent(getActivity(), brand.class);
			startActivity(intent);
			break;
		case R.id.one_zu:
			intent = new Intent(getActivity(), sales.class);
			startActivity(intent);
			break;
		case R.id.one_yue:
			intent = new Intent(getActivity(), mendian.class);
			startActivity(intent);
			break;
		// Each of the four banner images only shows a toast.
		case R.id.iv_top:
			Toast.makeText(getActivity(),"特供新品",Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_bottom:
			Toast.makeText(getActivity(),"热卖爆款",Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_rightman:
			Toast.makeText(getActivity(),"男款专区",Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_rightwoman:
			Toast.makeText(getActivity(),"女款专区",Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
