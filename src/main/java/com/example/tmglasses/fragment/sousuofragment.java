/*
 * Shows a search page: a text box with a search button, and a flow of hot-search tags fetched from
 * the server. iniData posts the request as soon as the view is inflated. When the result code
 * matches, the comma-separated reply becomes one TextView tag per entry in the XCFlowLayout.
 * Tapping a tag, or pressing the button with non-blank text, opens seek with those words in the
 * "name" extra.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.seek;
import com.beansousuo.Root;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.XCFlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class sousuofragment extends Fragment implements View.OnClickListener {

	private View view;
	private XCFlowLayout mFlowLayout;
	private EditText icet_search;
	private Button sousuo_bt;
	TextView view1 = null;
	private List<TextView> tvs = new LinkedList<TextView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentsousuo, container, false);
		// view is already assigned here, and the callback that reads it runs later, so starting
		// the request before initview still works.
		iniData();
		initview();
		return view;
	}

	private void initview() {
		sousuo_bt = (Button) view.findViewById(R.id.sousuo_bt);
		sousuo_bt.setOnClickListener(this);
		icet_search=(EditText) view.findViewById(R.id.icet_search);
		// A click on the text box reaches onClick but matches no case, so it does nothing.
		icet_search.setOnClickListener(this);

	}

	private void iniData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "hot_search");
		client.post(BuildConfig.SERVER + "/api/search.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (getActivity() == null) return;
						Log.d("tag++++++++++++++++++++", content + "");
						System.out.println(content);
						// A null, empty or all-blank reply shows a toast instead of being parsed.
						if (content == null || content.trim().length() == 0) {
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(
										content,Root.class);
								if (rt.getResult().equals("10000")) {
									// Example: "a,b,c" gives three tags, and "a,,b" also gives
									// three with an empty middle one. Trailing commas add no tags,
									// because split drops trailing empty strings.
									String strarray[] = rt.getMsg().split(",");
									mFlowLayout = (XCFlowLayout) view
											.findViewById(R.id.flowlayout);
									ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									// These MarginLayoutParams values are in pixels, so the gap
									// does not scale with screen density; the same params object
									// is used for every tag.
									lp.leftMargin = 5;
									lp.rightMargin = 5;
									lp.topMargin = 5;
									lp.bottomMargin = 5;
									tvs.clear();
									for (int i = 0; i < strarray.length; i++) {
										System.out.println(strarray[i]);
										view1 = new TextView(getActivity());
										view1.setText(strarray[i]);
										view1.setTextColor(Color.WHITE);
										view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
										tvs.add(view1);
										mFlowLayout.addView(view1, lp);
										// The index is copied to a final for the listener.
										// tvs is cleared before the loop, so tvs.get(index) is
										// this tag's own view.
										final int index = i;
										tvs.get(i).setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														String hot_ci = tvs.get(
																index).getText()
																.toString();
														Intent intent = new Intent(
																getActivity(),seek.class);
														intent.putExtra("name",hot_ci);
														startActivity(intent);
													}
												});
									}

								}
							} catch (JsonSyntaxException e) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo_bt:
			// The text is trimmed, so input of only spaces counts as empty and shows the prompt
			// instead of opening seek.
			String nei = icet_search.getText().toString().trim();
			if (nei.length() == 0) {
				Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(getActivity(), seek.class);
			intent.putExtra("name",nei);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
