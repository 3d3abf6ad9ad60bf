/*
 * Shows a product's comment list, requested with list=poor, and lets the user post a new comment
 * with a rating, e-mail and text. onCreateView binds the views, shows a loading HUD and calls
 * iniData, whose callback fills the ListView through MyAdapter. The RadioGroup listener stores the
 * chosen rating in zhong, which onClick checks with the two text fields before http posts
 * everything to the same endpoint with add_look=add. Both requests read p_id from the fragment
 * arguments, so the fragment must be created with a Bundle holding that key.
 */
package com.quarevex;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.pingl.Msg;
import com.bean.pingl.Root;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class poor extends Fragment implements OnClickListener {

	private View view;
	private EditText fragall_edit;
	private Button fraall_submit;
	private EditText fraall_content;
	private RadioButton fraall_hao;
	private RadioButton fraall_henhao;
	private RadioButton fraall_common;
	private RadioButton fraall_no;
	private RadioButton fraall_bad;
	private RadioGroup fragall_group;
	/**
	 * Rating sent as comment_rank: "0" means nothing chosen and blocks submission in onClick, and
	 * the group listener replaces it with "1" to "5". Nothing in this class sets it back to "0"
	 * once a button has been checked.
	 */
	String zhong = "0";
	private TextView frgment_name;
	private String username;
	private String token;
	private ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initview must run before iniData because the response handler writes to listview, which
		// initview looks up.
		view = inflater.inflate(R.layout.fragment_all, container, false);
		initview(view);
		SVProgressHUD.showWithStatus(getActivity(), "加载中...");
		iniData();
		return view;
	}

	private void initview(View view) {
		listview=(ListView) view.findViewById(R.id.fragment_all_lsit);
	
		fragall_edit=(EditText) view.findViewById(R.id.fragall_edit);
		fraall_content=(EditText) view.findViewById(R.id.fraall_content);
		fraall_hao=(RadioButton)view.findViewById(R.id.fraall_hao);
		fraall_henhao=(RadioButton)view.findViewById(R.id.fraall_henhao);
		fraall_common=(RadioButton)view.findViewById(R.id.fraall_common);
		fraall_no=(RadioButton)view.findViewById(R.id.fraall_no);
		fraall_bad=(RadioButton)view.findViewById(R.id.fraall_bad);
		fraall_submit=(Button)view.findViewById(R.id.fraall_submit);
		fraall_submit.setOnClickListener(this);
		fragall_group=(RadioGroup)view.findViewById(R.id.fragall_group);
		// Maps each of the five buttons to a rank string, so checking fraall_henhao sets zhong to
		// "2". Any other id, such as -1 when the group's check is cleared, leaves zhong unchanged
		// and only shows a toast.
		fragall_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (checkedId == fraall_hao.getId()) {
					zhong = "1";
				} else if (checkedId == fraall_henhao.getId()) {
					zhong = "2";
				} else if (checkedId==fraall_common.getId()) {
					zhong = "3";
				} else if (checkedId==fraall_no.getId()) {
					zhong = "4";
				}else if (checkedId==fraall_bad.getId()) {
					zhong = "5";
				}   else {
					Toast.makeText(getActivity(), "请选择评价星数", Toast.LENGTH_SHORT).show();
				}
			}
		});
		frgment_name=(TextView)view.findViewById(R.id.frgment_name);
		// Read under the key "userming" with a null default.
		username=SharedXmlUtil.getInstance(getActivity()).read("userming", null);
		frgment_name.setText(username);
	}

	private void iniData() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// getArguments() must be non-null here. add_look=look marks this as the list request,
		// while http sends add_look=add for a new comment.
		String aaa = getArguments().getString("p_id");
		System.out.println("aaaaaaaaaaaa" + aaa);
		params.put("p_id", aaa);
		params.put("action", "comment");
		params.put("list", "poor");
		params.put("add_look", "look");

		client.post(BuildConfig.SERVER + "/api/product.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// The response can arrive after the fragment is detached, when
						// getActivity() is null; returning early keeps a null context away from
						// the HUD and toasts.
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

								// Only result "10000" builds the adapter, and "40002" dismisses
								// the HUD with a toast. Any other code, or a JSON syntax error,
								// switches the HUD to an error message instead of dismissing it.
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(getActivity());

										MyAdapter adapter = new MyAdapter(
												getActivity(), rt.getMsg());
										listview.setAdapter(adapter);

								} else if(rt.getResult().equals("40002")) {
									SVProgressHUD.dismiss(getActivity());
									Toast.makeText(getActivity(), "没有评论", Toast.LENGTH_SHORT).show();
								} else {
									SVProgressHUD.showErrorWithStatus(getActivity(), "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.fraall_submit:



			// Both inputs are trimmed, so whitespace-only text counts as empty.
			String em = fragall_edit.getText().toString().trim();

			String content = fraall_content.getText().toString()
					.trim();

			System.out.println("dddddddd"+zhong);
			// Checks stop at the first failure in this order: rating, empty e-mail, empty content,
			// e-mail format. With a rating chosen and a blank e-mail, only the empty e-mail toast
			// appears and isEmail is never reached.
			if(zhong.equals("0")){
				Toast.makeText(getActivity(), "请选择评价的星级", Toast.LENGTH_SHORT).show();
			}else if(em.length() == 0){
				Toast.makeText(getActivity(), "请填写邮箱", Toast.LENGTH_SHORT).show();
			}else if(content.length() == 0){
				Toast.makeText(getActivity(), "请填写您的意见", Toast.LENGTH_SHORT).show();
			}else if(!isEmail(em)){
				Toast.makeText(getActivity(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				http(zhong,em,content);
			}
			break;
		}
	}
	/*
	 * 验证邮箱
	 */
	public static boolean isEmail(String strEmail) {
	String strPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
	Pattern p = Pattern.compile(strPattern);
	Matcher m = p.matcher(strEmail);
	return m.matches();
	}
	

	/**
	 * The zhong parameter shadows the field, and onClick passes the field's current value. The
	 * token is read again from preferences on every submit.
	 */
	private void http(String zhong, String em, String content) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String aaa = getArguments().getString("p_id");

		token=SharedXmlUtil.getInstance(getActivity()).read(Key.TOKEN,null);
		System.out.println("aaaaaaaaaaaa" + aaa);
		System.out.println("bbbbbbbbbbb" + zhong);
		System.out.println("ccccccccccccccc" + em);
		System.out.println("ddddddddddd" + content);
		params.put("p_id", aaa);
		params.put("action", "comment");
		params.put("add_look", "add");
		params.put("token", token);
		params.put("email", em);
		params.put("comment_rank", zhong);

		params.put("content", content);

		client.post(BuildConfig.SERVER + "/api/product.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						if (getActivity() == null) return;
						System.out.println("aaaaaaaaa" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							// 解析json
							try {
								Gson mgson = new Gson();

								Root rt = mgson.fromJson(content, Root.class);

								// On success only a success HUD is shown and the list is not
								// reloaded; any other result shows the response's data field as
								// the error text.
								if (rt.getResult().equals("10000")) {
									
									SVProgressHUD.showSuccessWithStatus(getActivity(), "评论成功！");

								} else {
									SVProgressHUD.showErrorWithStatus(getActivity(), rt.getData(), SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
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
	

	/**
	 * Keeps the list it receives and reads it on every call. Rows are inflated through the
	 * enclosing fragment's activity, so it works only while the fragment is attached.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		private List<Msg> msg;
		private LayoutInflater mInflater = null;

		public MyAdapter(Context context, List<Msg> msg) {
			this.context = context;
			LayoutInflater.from(context);
			this.msg = msg;
		}

		/**
		 * 获取数据的长度
		 */
		@Override
		public int getCount() { // 获取数据的长度
			return msg.size();

		}

		/**
		 * 获取当前下标的元素
		 */
		@Override
		public Object getItem(int position) {
			return msg.get(position);

		}

		/**
		 * 以当前下标作为id
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
				// A new row is inflated and its four views are looked up once, then stored as the
				// row's tag, so a recycled convertView skips the lookups.
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = getActivity().getLayoutInflater().inflate(R.layout.all_item, parent, false);

					holder.allitem_name = (TextView) convertView.findViewById(R.id.allitem_name);
					holder.allitem_nei = (TextView)convertView.findViewById(R.id.allitem_nei);
					holder.allitem_time = (TextView) convertView.findViewById(R.id.allitem_time);
					holder.room_ratingbar=(RatingBar) convertView.findViewById(R.id.room_ratingbar);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

			Msg agr = msg.get(position);

			holder.allitem_name.setText(agr.getUser_name());
			holder.allitem_nei.setText(agr.getContent());
			holder.allitem_time.setText(agr.getAdd_time());
			// comment_rank must be a decimal integer string or parseInt throws; "4" becomes 4 and
			// is set as the bar's rating.
			int currentRating = Integer.parseInt(agr.getComment_rank());
			System.out.println("dddddddddddddddddddddddddd"+currentRating);
			holder.room_ratingbar.setRating(currentRating);

			return convertView;
		}

	}
	class ViewHolder {

		private TextView allitem_name;
		private TextView allitem_nei;
		private TextView allitem_time;
		private RatingBar room_ratingbar;

	}
}
