/*
 * Shows the logged-in user's shopping cart as a checkable list loaded from the shopping API, and
 * lets the user change quantities, delete the selected rows or check them out. onCreateView reads
 * the login flag and picks the layout; views are bound and the cart is loaded only when logged in,
 * and onStart loads it again. http() builds MyAdapter and fills list from the same response, and
 * the adapter's position-keyed selection map drives getSelectGoods, getGoodsCount and
 * getGoodsPriceCount. Quantity buttons edit the row's Msg and post update_num, delete posts
 * delete_shopping, and checkout hands comma-joined shopping ids to the indent activity.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.detalis;
import com.activity.indent;
import com.bean.gouwu.Msg;
import com.bean.gouwu.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.MainActivity;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.CustomDialog;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class GouwuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set only in onCreateView; onStart and onPause check it so that they touch the cart views
	 * only when the cart layout was inflated and bound.
	 */
	private boolean isLogin;
	private TextView gouwu_price;
	private TextView gouwu_price1;
	private CheckBox gouwu_btcheck;
	private TextView checkOut;
	private TextView checkOut1;
	private TextView gouwu_text;
	private ListView main_listView;
	MyAdapter adapter;
	private int checkNum;
	private View view;
	private LinearLayout price_relative;
	/**
	 * Holds the rows from the last successful load; the adapter's selection map is indexed against
	 * it by position.
	 */
	private List<Msg> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A missing key reads as false, so the idle layout is shown.
		isLogin = SharedXmlUtil.getInstance(getActivity()).read(Key.IS_LOGIN,false);
		if (isLogin) {
			view = inflater.inflate(R.layout.fragment_gouwu, container, false);
			SVProgressHUD.showWithStatus(getActivity(), "加载中...");
			// The request is asynchronous, so initview below binds the views before the response
			// arrives and its callback uses them.
			http();
			initview();
		} else {
			view = inflater.inflate(R.layout.idle, container, false);
		}
		return view;
	}

	/**
	 * Reload path used by onStart; each call rebinds the views and sends a new look_shopping
	 * request.
	 */
	private void onkaishi() {
		http();
		initview();
	}

	/**
	 * Both checkout text views use this fragment as their click listener, and onClick tells them
	 * apart by view id.
	 */
	private void initview() {
		main_listView = (ListView) view.findViewById(R.id.main_listView);
		gouwu_price = (TextView) view.findViewById(R.id.gouwu_price);
		gouwu_price1 = (TextView) view.findViewById(R.id.gouwu_price1);
		gouwu_btcheck = (CheckBox) view.findViewById(R.id.gouwu_btcheck);
		checkOut = (TextView) view.findViewById(R.id.checkOut);
		checkOut.setOnClickListener(this);
		checkOut1 = (TextView) view.findViewById(R.id.checkOut1);
		checkOut1.setOnClickListener(this);
		price_relative = (LinearLayout) view.findViewById(R.id.price_relative);
		gouwu_text = (TextView) view.findViewById(R.id.gouwu_text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkOut1:

			getGoodsTotalSum();
			List<Msg> goods1 = getSelectGoods();
			// Also the path taken before the first load finishes, because getSelectGoods returns
			// an empty list while adapter is null.
			if (goods1.size() == 0) {
				SVProgressHUD.showInfoWithStatus(getActivity(), "请选择删除商品",
						SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						getActivity());
				builder.setMessage("是否删除商品");
				builder.setTitle("提示");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletion is sent only after the user confirms; the negative
								// button just closes the dialog.
								dialog.dismiss();

								// Joins the shopping ids with commas; for example, ids 12 and 15
								// give "12,15," and the substring drops the final comma to give
								// "12,15". The size check above ensures at least one id.
								StringBuffer address1 = new StringBuffer();
								for (int i = 0; i < goods1.size(); i++) {
									String id = goods1.get(i).getShopping_id();

									address1.append(String.valueOf(id) + ",");
								}
								String scid1 = address1.toString();
								// drop the trailing comma
								String scid = scid1.substring(0,
										scid1.length() - 1);
								System.out.println("@@@@@" + scid);
								shanhttp(scid);
							}
						});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			}

			break;
		case R.id.checkOut:

			getGoodsTotalSum();
			List<Msg> goods = getSelectGoods();
			if (goods.size() == 0) {
				SVProgressHUD.showInfoWithStatus(getActivity(), "请选择购买商品",
						SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			} else {
				StringBuffer address = new StringBuffer();
				for (int i = 0; i < goods.size(); i++) {
					String id = goods.get(i).getShopping_id();

					address.append(String.valueOf(id) + ",");
				}
				String scid1 = address.toString();
				// drop the trailing comma
				String scid = scid1.substring(0, scid1.length() - 1);
				// The order screen receives the comma-joined shopping ids of the selected rows
				// under "shop_id".
				Intent intent = new Intent(getActivity(), indent.class);
				intent.putExtra("shop_id", scid);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts delete_shopping with the token and the comma-separated ids as rec_id. On result
	 * "10000" it restarts MainActivity with type 2 and finishes the host activity, so the cart is
	 * rebuilt by a fresh load rather than by removing rows here; any other result shows the
	 * server's data text.
	 */
	private void shanhttp(String substring) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(getActivity()).read(
				Key.TOKEN, null);
		params.put("action", "delete_shopping");
		params.put("token", token);
		params.put("rec_id", substring);
		client.post(BuildConfig.SERVER + "/api/shopping.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// The reply can arrive after the fragment has left its activity, and then
						// there is nothing to show it in.
						if (getActivity() == null) return;
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									System.out.println("ppppppppppppppppppppp");
									Intent intent = new Intent(getActivity(),
											MainActivity.class);
									intent.putExtra("type", 2);
									startActivity(intent);
									getActivity().finish();
								} else {
									SVProgressHUD.showErrorWithStatus(
											getActivity(), rt.getData());

								}
							} catch (JsonSyntaxException e) {
								SVProgressHUD.showErrorWithStatus(getActivity(), "服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						SVProgressHUD
								.showErrorWithStatus(getActivity(),
										"服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});

	}

	/**
	 * Walks the selection map by position and returns the matching Msg objects from list in row
	 * order; it returns an empty list while adapter is null.
	 */
	private List<Msg> getSelectGoods() {
		List<Msg> selected = new ArrayList<Msg>();

		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			System.out.println("ddddddddddddddd"
					+ adapter.getIsSelected().get(i));

			if (adapter.getIsSelected().get(i)) {
				System.out.println("@@@@@@@@@@" + list.get(i));

				Msg msg1 = list.get(i);

				selected.add(msg1);
			}
		}
		return selected;

	}


	/**
	 * Posts look_shopping with the stored token. Result "10000" installs a new adapter, which
	 * starts with every row unchecked; "40002" shows a login prompt; "40004" hides the price bar
	 * and shows gouwu_text; any other result only dismisses the progress HUD.
	 */
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(getActivity()).read(
				Key.TOKEN, null);
		params.put("action", "look_shopping");
		params.put("token", token);
		client.post(BuildConfig.SERVER + "/api/shopping.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (getActivity() == null) return;
						if (AbStrUtil.isEmpty(content)) {

							// An empty body is handled as an empty cart: the price bar is hidden
							// and an error is shown.
							price_relative.setVisibility(View.GONE);
							SVProgressHUD.dismiss(getActivity());

							SVProgressHUD.showErrorWithStatus(getActivity(),
									"您的购物车是空的");
							Toast.makeText(getActivity(), "返回空",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (rt.getResult().equals("10000")) {
									SVProgressHUD.dismiss(getActivity());
									// The adapter and list both come from rt.getMsg(), and the
									// selection helpers rely on their positions matching.
									adapter = new MyAdapter(getActivity(),rt.getMsg());
									list = rt.getMsg();
									main_listView.setAdapter(adapter);
									// Installed again on each load, replacing the listener that
									// was tied to the previous adapter.
									gouwu_btcheck
											.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
												@Override
												public void onCheckedChanged(
														CompoundButton buttonView,
														boolean isChecked) {
													// Marks every row as selected. The redraw rebinds
													// each row, and rebinding calls the row checkbox's
													// setChecked after its listener is attached, so rows
													// that change update the total.
													if (isChecked) {
														for (int i = 0; i < adapter
																.getCount(); i++) {
															adapter.getIsSelected()
																	.put(i,
																			true);
														}
														adapter.notifyDataSetChanged();
													} else {
														// Counts the selected rows. Only when all of them
														// are selected, meaning the user unchecked this
														// master box, are they all cleared. Example: with 3
														// rows, when the user unchecks one, getGoodsCount
														// sees 2 of 3 and unchecks this box, c is 2, which
														// is not 3, and the other two rows stay selected.
														int c = 0;
														for (int i = 0; i < adapter
																.getCount(); i++) {
															if (adapter
																	.getIsSelected()
																	.get(i)) {
																c++;
																System.out
																		.println(
																				"aaaaaaaaaaaaaa"
																						+ c);
															}
															adapter.notifyDataSetChanged();
														}
														if (c == adapter
																.getCount()) {
															for (int i = 0; i < adapter
																	.getCount(); i++) {
																if (adapter
																		.getIsSelected()
																		.get(i)) {
																	adapter.getIsSelected()
																			.put(i,
																					false);
																}

															}
															// Totals are reset here directly, because the rows
															// are cleared through the map without going through
															// their listeners.
															gouwu_price
																	.setText("0.0");

															gouwu_price1
																	.setText("0.0");
														}
														adapter.notifyDataSetChanged();
													}
												}
											});
								} else if(rt.getResult().equals("40002")){
									SVProgressHUD.showErrorWithStatus(getActivity(),"请登录");
									SVProgressHUD.dismiss(getActivity());

								}else if(rt.getResult().equals("40004")){
									price_relative.setVisibility(View.GONE);
									SVProgressHUD.dismiss(getActivity());
									gouwu_text
											.setVisibility(View.VISIBLE);
								}else {
									SVProgressHUD.dismiss(getActivity());
								}
							} catch (JsonSyntaxException e) {
								// an unparsable reply is treated as an expired login
								SVProgressHUD.showErrorWithStatus(getActivity(),
										"登录过时请重新登录",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
								// A reply that is not valid JSON is handled as an expired login:
								// the stored login keys are cleared and MainActivity is restarted
								// with type 2.
								SharedXmlUtil
										.getInstance(getActivity())
										.write(Key.IS_LOGIN, false);
								SharedXmlUtil.getInstance(getActivity())
										.delete(Key.USERNAME);
								SharedXmlUtil.getInstance(getActivity())
										.delete(Key.TOKEN);
								SharedXmlUtil.getInstance(getActivity())
										.delete(Key.birthday);
								SharedXmlUtil.getInstance(getActivity())
										.delete(Key.NICKNAME);
								SharedXmlUtil.getInstance(getActivity())
										.delete("userming");
								SharedXmlUtil.getInstance(getActivity())
										.delete(Key.Photo);
								Intent intent = new Intent(getActivity(),
										MainActivity.class);
								intent.putExtra("type", 2);
								startActivity(intent);
								getActivity().finish();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						SVProgressHUD
								.showErrorWithStatus(getActivity(),
										"服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});

	}

	/**
	 * Posts update_num with the new count and the shopping id. The row's text, its Msg and the
	 * total are already updated before this runs, so a failed reply only shows a message and the
	 * local change stays.
	 */
	private void updatehttp(String string, String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(getActivity()).read(
				Key.TOKEN, null);
		params.put("action", "update_num");
		params.put("token", token);
		params.put("num", string);
		params.put("sp_id", id);
		client.post(BuildConfig.SERVER + "/api/shopping.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						System.out.println("dddddddddddd" + content);
						if (AbStrUtil.isEmpty(content)) {
							Toast.makeText(getActivity(), "返回空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								Gson mgson = new Gson();
								Root rt = mgson.fromJson(content, Root.class);
								if (!rt.getResult().equals("10000")) {
									SVProgressHUD.showErrorWithStatus(
											getActivity(), rt.getData());

								}
							} catch (JsonSyntaxException e) {

								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						SVProgressHUD
								.showErrorWithStatus(getActivity(),
										"服务器加载数据错误",
										SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads the cart each time the fragment starts while logged in, which also discards the
		// current selection.
		if (isLogin) {
			SVProgressHUD.showWithStatus(getActivity(), "加载中...");
			onkaishi();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isLogin) {
			// Unchecking the master box runs its listener, so the selection is cleared only if
			// every row was selected.
			gouwu_btcheck.setChecked(false);
		}
	}

	/**
	 * Adapter over the cart rows. isSelected maps each position to a Boolean and starts with false
	 * for every index, so unboxing get(i) for a valid position never meets null.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<Msg> msg;
		private LayoutInflater mInflater = null;
		HashMap<Integer, Boolean> isSelected;

		public MyAdapter(Context context, List<Msg> msg) {
			this.context = context;
			LayoutInflater.from(context);
			this.msg = msg;
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		private void initDate() {
			for (int i = 0; i < msg.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		/**
		 * A replacement map must have an entry for every position, or the unboxing get(i) calls
		 * elsewhere throw.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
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
			// The id is the position, which matches the keys of the selection map.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled; the holder stored in the view's tag saves repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.gouwuitem, parent, false);
				
				holder.gouwuitem_img = (ImageView) convertView
						.findViewById(R.id.gouwuitem_img);
				holder.gouwuitem_name = (TextView) convertView
						.findViewById(R.id.gouwuitem_name);
				holder.gouwuitem_jiage = (TextView) convertView
						.findViewById(R.id.gouwuitem_jiage);
				holder.gouwuitem_nei = (TextView) convertView
						.findViewById(R.id.gouwuitem_nei);
				holder.gouwuitem_num = (TextView) convertView
						.findViewById(R.id.gouwuitem_num);
				holder.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holder.gouwu_btjia = (Button) convertView
						.findViewById(R.id.gouwu_btjia);
				holder.gouwu_btjian = (Button) convertView
						.findViewById(R.id.gouwu_btjian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Msg agr = msg.get(position);

			// The stub image is shown first, and the image path goes into the view's tag so that a
			// late download can be matched to its row.
			holder.gouwuitem_img.setImageResource(R.drawable.icon_stub);
			holder.gouwuitem_img.setTag(agr.getImg());
			String imgUrl = BuildConfig.SERVER + "/" + agr.getImg();

			String tag = (String) holder.gouwuitem_img.getTag();
			// A loader is created for each bind; it caches downloaded files under the app's cache
			// directory.
			AsyncImageLoader loader = new AsyncImageLoader(context);
			loader.setCache2File(true);
			loader.setCachedDir(context.getCacheDir().getAbsolutePath());
			loader.downloadImage(imgUrl, true,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							// The bitmap is set only if the view's tag still holds the path
							// captured for this bind, so a recycled row does not show another
							// item's image.
							if (tag != null && tag.equals(holder.gouwuitem_img.getTag())) {
								holder.gouwuitem_img
										.setImageBitmap(bitmap);
							}

						}
					});
			holder.gouwuitem_name.setText(agr.getGoods_name());
			holder.gouwuitem_jiage.setText(agr.getShop_price());
			holder.gouwuitem_nei.setText(agr.getGoods_brief());
			holder.gouwuitem_num.setText(agr.getNum());

			holder.gouwu_btjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quantity is read back from the displayed text and kept between 1 and 10.
					// For example, "3" becomes 4, which is shown, sent as update_num "4", stored
					// in the Msg, and then the total is recomputed; at "10" only a toast appears.
					String aadnumber = holder.gouwuitem_num
							.getText().toString();
					int adddifficultynum = Integer.parseInt(aadnumber);
					if (adddifficultynum >= 10) {
						Toast.makeText(getActivity(), "亲，数量不能大于10", Toast.LENGTH_SHORT)
								.show();
					} else {
						++adddifficultynum;
						holder.gouwuitem_num.setText(String.valueOf(adddifficultynum));
						updatehttp(String.valueOf(adddifficultynum), agr.getShopping_id());
						// Keeping the Msg in step means the total and later rebinds use the new
						// count.
						agr.setNum(String.valueOf(adddifficultynum));
						getGoodsPriceCount();
					}
				}
			});

			holder.gouwu_btjian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String aadnumber = holder.gouwuitem_num
							.getText().toString();
					int cutdifficultynum = Integer.parseInt(aadnumber);
					// Lower bound of the same range; at "1" only a toast appears.
					if (cutdifficultynum <= 1) {
						Toast.makeText(getActivity(), "亲，数量不能小于1", Toast.LENGTH_SHORT)
								.show();
					} else {
						--cutdifficultynum;
						holder.gouwuitem_num
								.setText(String.valueOf(cutdifficultynum));
						updatehttp(String.valueOf(cutdifficultynum),
								agr.getShopping_id());
						agr.setNum(String.valueOf(cutdifficultynum));
						getGoodsPriceCount();
					}
				}
			});

			// Attached before setChecked below, so a recycled view's listener for its old position
			// is replaced before the checked state is set, and any change it causes updates this
			// position's entry, the total and the master box.
			holder.checkBox1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								getIsSelected().put(position, true);
								getGoodsPriceCount();
							} else {
								getIsSelected().put(position, false);
								getGoodsPriceCount();
							}
							getGoodsCount();

						}
					});

			holder.checkBox1.setChecked(getIsSelected().get(position));
			// A tap on the row body opens the product's detail screen using the Msg's product id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, detalis.class);
					intent.putExtra("product_id", agr.getId());
					context.startActivity(intent);

				}
			});
			return convertView;
		}
	}


	/**
	 * Keeps the master box in step with the rows: it is checked when every row is selected, which
	 * includes an empty cart where 0 equals 0, and unchecked otherwise. checkOut is made clickable
	 * only when at least one row is selected.
	 */
	public void getGoodsCount() {
		int goodsCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getIsSelected().get(i)) {
				goodsCount++;
			}
		}

		if (goodsCount == adapter.getCount()) {

			gouwu_btcheck.setChecked(true);

		} else {
			gouwu_btcheck.setChecked(false);
		}
		if (goodsCount > 0) {

			checkOut.setClickable(true);

		} else {

			checkOut.setClickable(false);

		}
	}

	/**
	 * Returns how many rows are selected, or 0 while adapter is null.
	 */
	public int getGoodsTotalSum() {
		int goodsTotalSum = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getIsSelected().get(i)) {
				goodsTotalSum++;
			}
		}
		return goodsTotalSum;
	}

	/**
	 * Adds shop_price times num for each selected row using BigDecimal, so no binary rounding
	 * occurs. For example, 12.50 times 2 plus 3.0 times 1 gives 28.00, and "0.0" is shown when
	 * nothing is selected. Both strings must parse as decimals.
	 */
	public void getGoodsPriceCount() {
		BigDecimal price = new BigDecimal("0.0");
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getIsSelected().get(i)) {

				Msg msg1 = list.get(i);
				String StrBd = msg1.getShop_price();
				String sum = msg1.getNum();
				BigDecimal merchSum = new BigDecimal(sum);
				BigDecimal merchSumAmt = new BigDecimal(StrBd);
				BigDecimal total = merchSumAmt.multiply(merchSum);
				price = price.add(total);

			}
		}

		gouwu_price.setText(price + "");
		gouwu_price1.setText(price + "");
	}

	/**
	 * Caches one row's subviews; it is stored in the row view's tag.
	 */
	class ViewHolder {
		private ImageView gouwuitem_img;
		private TextView gouwuitem_name;
		private TextView gouwuitem_jiage;
		private TextView gouwuitem_nei;
		private TextView gouwuitem_num;
		private CheckBox checkBox1;
		private Button gouwu_btjia;
		private Button gouwu_btjian;
	}

}
