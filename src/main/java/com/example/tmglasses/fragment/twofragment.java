/*
 * Shows a two-level category list. When the view is created it posts a request for the categories,
 * parses the JSON reply into Msg groups that each hold Son children, and hands them to an
 * ExpandListViewAdapter bound to the ExpandableListView. The request is asynchronous, so the list
 * stays empty until onSuccess runs, and it stays empty if parsing throws. Tapping the search bar
 * opens the seek activity.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.seek;
import com.rentedor.Msg;
import com.rentedor.Son;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.ExpandListViewAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class twofragment extends Fragment implements View.OnClickListener {
	private View view;
	private ExpandListViewAdapter mAdapter;

	private ExpandableListView expandlistview;

	private LinearLayout fenlei_sousuo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmenttwo, container, false);
		initview(view);
		return view;
	}

	private void initview(View view) {
		expandlistview = (ExpandableListView) view
				.findViewById(R.id.expandlistview);
		// iniData only starts the request and the adapter is attached later in the callback, so
		// expandlistview must already be assigned here, as it is one line above.
		iniData();
		// hide the default group indicator arrow
		expandlistview.setGroupIndicator(null);

		fenlei_sousuo = (LinearLayout) view.findViewById(R.id.fenlei_sousuo);

		fenlei_sousuo.setOnClickListener(this);

	}

	private void iniData() {

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("action", "big_list");

		// Posts action=big_list to the product list endpoint under BuildConfig.SERVER; the
		// handler's callbacks run later, after onCreateView has returned.
		client.post(BuildConfig.SERVER + "/api/product_list.php", params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(String content) {
						// The reply can arrive after the fragment has left its Activity; returning
						// here keeps a null getActivity() out of the Toast and the adapter below.
						if (getActivity() == null) return;

						Log.d("tag++++++++++++++++++++", content + "");

						System.out.println(content);

						if (content == null)
						{
							Toast.makeText(getActivity(), "\u8fd4\u56de\u7a7a", Toast.LENGTH_SHORT).show();

						} else {

							try {

								// The expected shape is
								// {"msg":[{"id","cat_name","son":[{"cat_id","cat_name"}]}]}. Any
								// missing key or wrong type throws JSONException, which skips the
								// rest, so no adapter is set.
								JSONObject myJsonObject = new JSONObject(content);

								JSONArray msgArray = myJsonObject

								.getJSONArray("msg");

								List<Msg> mdaleis = new ArrayList<Msg>();

								for (int i = 0; i < msgArray.length(); i++) {

									JSONObject myJsonObject1 = msgArray
											.getJSONObject(i);

									Msg mdalei = new Msg();

									String cat_name = myJsonObject1
											.getString("cat_name");

									String cat_id = myJsonObject1
											.getString("id");

									mdalei.setId(cat_id);
									mdalei.setCat_name(cat_name);

									JSONArray jsonArray = myJsonObject1
											.getJSONArray("son");

									// Every group gets its own child list, even an empty one for
									// an empty son array, because the adapter calls size() on it
									// for each group.
									List<Son> mxiaoleis = new ArrayList<Son>();

									for (int j = 0; j < jsonArray
											.length(); j++) {

										JSONObject myJsonObject2 = jsonArray
												.getJSONObject(j);

										Son mxiaolei = new Son();

										String catId = myJsonObject2
												.getString("cat_id");

										String catName = myJsonObject2
												.getString("cat_name");

										mxiaolei.setCat_id(catId);
										mxiaolei.setCat_name(catName);

										mxiaoleis.add(mxiaolei);

									}

									mdalei.setSon(mxiaoleis);

									mdaleis.add(mdalei);

								}

								// A new adapter replaces the whole list on each successful reply.
								mAdapter = new ExpandListViewAdapter(
										getActivity(), mdaleis);

								expandlistview.setAdapter(mAdapter);

							} catch (
							JSONException

							e
							)
							{

								e.printStackTrace();

							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// Only the HTTP status is printed; the user sees no message and the list
						// stays empty.
						System.out.println("\u8fd4\u56de\u9519\u8bef" + statusCode);

					}

				});

	}

	@Override
	public void onClick(View v) {

		// Only the search bar is registered with this listener, in initview.
		switch (v.getId()) {

			case R.id.fenlei_sousuo:

				Intent intent = new Intent(getActivity(), seek.class);

				startActivity(intent);

				break;

		}

	}
}
