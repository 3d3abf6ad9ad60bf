/*
 * Loads one tab page of an order list. instance stores a page key in the arguments, and initview
 * maps FirstPager, SecondPager, ThirdPager and FourthPager to the actions myorder, nopayment,
 * receipt and over. It then posts that action with the saved token to the order endpoint. The
 * success branches dismiss the loading HUD shown in onCreateView and then either fill the list,
 * reveal pager_lay, or prompt a new login. initview runs from both onCreateView and onStart, so
 * opening the page sends the request twice.
 */
package demo.slidingtablayout;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.dingdanAdapter;
import com.bean.dingdan.Root;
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

public class ContentFragment extends Fragment {

	private ListView pager_list;
	private LinearLayout pager_lay;
	private View view;

	/**
	 * The msg argument selects which order query this page runs.
	 */
	public static Fragment instance(String msg) {
		ContentFragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.pager_item, container, false);

		SVProgressHUD.showWithStatus(getActivity(), "加载中...");
		initview();

		return view;
	}

	private void initview() {
		pager_lay = (LinearLayout) view.findViewById(R.id.pager_lay);
		pager_list = (ListView) view.findViewById(R.id.pager_list);
		// A key other than the four page names matches no branch, so no request is sent.
		String msg = getArguments().getString("msg");
		if (msg.equals("FirstPager")) {
			String action = "myorder";
			iniData(action);
		}else if (msg.equals("SecondPager")) {
			String action = "nopayment";
			iniData(action);
		}else if (msg.equals("ThirdPager")) {
			String action = "receipt";
			iniData(action);
		}else if (msg.equals("FourthPager")) {
			String action = "over";
			iniData(action);
		}
	}

	private void iniData(String action) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The token comes from shared preferences, defaults to null when none is stored, and is
		// posted as it is.
		String token = SharedXmlUtil.getInstance(getActivity()).read(
				Key.TOKEN, null);
		params.put("token", token);
		params.put("action", action);
		client.post(BuildConfig.SERVER + "/api/order.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// If the fragment was detached before the reply arrived, there is no
						// activity to show UI on, so the response is dropped.
						if (getActivity() == null) return;
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							SVProgressHUD.dismiss(getActivity());
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();

								Root rt = mgson.fromJson(content, Root.class);
								// "10000" binds the orders to the list through the adapter,
								// "40000" shows pager_lay, and any other code asks the user to log
								// in again.
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(getActivity());
									dingdanAdapter lieAdapter = new dingdanAdapter(
											getActivity(), rt.getMsg());
									pager_list.setAdapter(lieAdapter);
								} else if (rt.getResult().equals("40000")) {
									SVProgressHUD.dismiss(getActivity());
									pager_lay.setVisibility(View.VISIBLE);
								} else {
									SVProgressHUD.dismiss(getActivity());
									SVProgressHUD.showInfoWithStatus(getActivity(), "登录过时,请重新登录",
											SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
								}
							} catch (JsonSyntaxException e) {
								// Unparseable JSON dismisses the HUD and only logs the error.
								SVProgressHUD.dismiss(getActivity());
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure replaces the loading HUD with an error HUD.
						SVProgressHUD.showErrorWithStatus(getActivity(),
								"服务器加载数据错误",
								SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Repeats the lookup and the request each time the fragment starts again, so returning to
		// the tab reloads its orders.
		initview();
		System.out.println("dddddddddd");
	}
}
