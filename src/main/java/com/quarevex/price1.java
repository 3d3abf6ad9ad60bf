/*
 * Loads the group-buy list sorted by the key that order() returns and shows it in a ListView
 * through tuanAdapter. onCreateView binds the list, shows a loading HUD and calls iniData, whose
 * callback either sets the adapter or ends the HUD with an info or error message.
 */
package com.quarevex;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.tuanAdapter;
import com.bean.tuan.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class price1 extends Fragment {

	private View view;
	private ListView detailschan_list;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tuanlist, container, false);
		initview(view);

		SVProgressHUD.showWithStatus(getActivity(), "加载中...");
		iniData();
		return view;
	}

	private void initview(View view) {
		detailschan_list = (ListView) view.findViewById(R.id.detailschan_list);


	}

	/** The sort key of this list (sales1 sorts by sales). */
	String order() {
		return "price";
	}

	private void iniData() {

		// This request reads no fragment arguments, so the fragment needs no Bundle.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "groupbuy");
		// order() returns "price" here, so the post sends order=price along with action=groupbuy.
		params.put("order", order());

		client.post(BuildConfig.SERVER + "/api/group_list.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// A response that arrives after the fragment is detached is dropped here,
						// because getActivity() is then null.
						if (getActivity() == null) return;
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							SVProgressHUD.dismiss(getActivity());
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							// 解析json
							try {
								Gson mgson = new Gson();

								Root rt = mgson.fromJson(content, Root.class);

								// Result "10000" with a non-empty msg list sets the adapter, and a
								// null or empty list shows an info HUD. Any other result only
								// dismisses the HUD. A JSON syntax error or a transport failure
								// shows the error HUD.
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(getActivity());

									if (rt.getMsg() != null
											&& rt.getMsg().size() != 0) {

										tuanAdapter lieAdapter = new tuanAdapter(
												getActivity(), rt.getMsg());
										detailschan_list.setAdapter(lieAdapter);

									} else {
										SVProgressHUD
												.showInfoWithStatus(
														getActivity(),
														"暂无商品",
														SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
									}

								} else {
									SVProgressHUD.dismiss(getActivity());
								}

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								SVProgressHUD.showErrorWithStatus(getActivity(), "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
							}

						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						SVProgressHUD
								.showErrorWithStatus(
										getActivity(),
										"服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

					}
				});
	}

}
