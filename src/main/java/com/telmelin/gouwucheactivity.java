/*
 * Shows the logged-in user's shopping cart as a checkable list and keeps a running total of the
 * selected items. onCreate picks a layout from the saved login flag, then calls http(), which
 * fetches the cart and installs a MyAdapter. The adapter's per-row selection map is the shared
 * state: the row checkboxes, the select-all box, getGoodsCount, getGoodsPriceCount, getSelectGoods
 * and both action buttons read or write it. The plus and minus buttons send each quantity change
 * to the server with updatehttp. Checkout passes the selected cart ids to the order screen, and
 * delete sends them to shanhttp and then restarts this activity to reload the list.
 */
package com.telmelin;

import com.example.tmglasses.BuildConfig;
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
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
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

/**
 * Handles its own click events for the back bar, the checkout text and the delete text, and routes
 * them through onClick by view id.
 */
public class gouwucheactivity extends BaseActivity implements View.OnClickListener{
private LinearLayout bargouwu_back;
	
	private ListView main_listView;//显示的列表
	private TextView gouwu_price;//总价
	private TextView gouwu_price1;//总价
	private CheckBox gouwu_btcheck;//勾勾
	private TextView checkOut;//结算
	private TextView checkOut1;//删除
	private LinearLayout price_relative;//上面整个大布局
	
	MyAdapter adapter;//适配器

	private int checkNum;

	private TextView gouwu_text;
	/**
	 * Same list object the adapter was built from in http(), so an adapter position can be used
	 * directly as an index here.
	 */
	private List<Msg> list;

	/**
	 * Read once in onCreate; when false the idle layout is shown, no request is made, and none of
	 * the cart views are bound.
	 */
	private boolean isLogin;
	
	//在Activity第一次被创建的时候调用
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The JSON-error path in http() writes this flag back to false before restarting the
			// activity, so the restarted instance takes the idle branch.
			isLogin = SharedXmlUtil.getInstance(this).read(Key.IS_LOGIN, false);
			if (isLogin) {
				setContentView(R.layout.fragment_gouwu);//加载布局文件
				//显示等待
				SVProgressHUD.showWithStatus(this, "加载中...");
				// http() only starts an asynchronous request, so initview() running after it still
				// binds the views before the response handler uses them.
				http();//加载数据
				initview();//获取对应的ID
			} else {
				setContentView(R.layout.idle);
			}
		}
	private void onkaishi() {
		http();
		initview();
	}
	
	/**
	 * Looks up every cart view and registers this activity as click listener for the back bar,
	 * checkout and delete; must run after the fragment_gouwu layout is set.
	 */
	private void initview() {
		//main_listView
		main_listView=(ListView) findViewById(R.id.main_listView);
		
		//gouwu_price
		gouwu_price=(TextView) findViewById(R.id.gouwu_price);
		
		//gouwu_price1
		gouwu_price1=(TextView) findViewById(R.id.gouwu_price1);
		
		//gouwu_btcheck
		gouwu_btcheck=(CheckBox) findViewById(R.id.gouwu_btcheck);
		
		//checkOut
		checkOut=(TextView) findViewById(R.id.checkOut);
		checkOut.setOnClickListener(this);
		
		//checkOut1
		checkOut1=(TextView) findViewById(R.id.checkOut1);
		checkOut1.setOnClickListener(this);
		
		//price_relative
		price_relative=(LinearLayout) findViewById(R.id.price_relative);
		
		//gouwu_text
		gouwu_text=(TextView) findViewById(R.id.gouwu_text);
		
		//bargouwu_back
		bargouwu_back = (LinearLayout) findViewById(R.id.bargouwu_back);
		bargouwu_back.setOnClickListener(this);
		bargouwu_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Both the delete and checkout branches build the same comma-joined list of shopping ids
		// from the rows whose selection flag is true.
		switch (v.getId()) {
		case R.id.bargouwu_back:
			finish();
			
			break;
		case R.id.checkOut1:
		{//listView中点击了删除按钮
			//获取选中的商品的id
			//取出选中的商品
			getGoodsTotalSum();
			// Empty when no row is checked or when the adapter has not been created yet, which
			// shows the prompt instead of the confirmation dialog.
			final List<Msg> goods1 = getSelectGoods();
			if (goods1.size() == 0) {//判断是否为空
				SVProgressHUD.showInfoWithStatus(this, "请选择删除商品",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);//提示请选择商品
			}else{
				// 调用Dialog
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("是否删除商品");
				builder.setTitle("提示");
				builder.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								//拼接选中商品的id
								StringBuffer address1 = new StringBuffer();
								//遍历选中的商品id
								for (int i = 0; i < goods1
										.size(); i++) {
									String id = goods1.get(i).getShopping_id();
									address1.append(id+",");
								}
								//删除选中的这些商品

								String scid = address1.toString();
								// The list is non-empty on this path, so there is always a
								// trailing comma to drop; ids "12" and "15" give "12,15," and then
								// "12,15".
								String substring = scid.substring(0, scid.length()-1);
								System.out.println("@@@@@"+substring);
								// The ids are joined into one comma-separated string and sent in a
								// single request.
								shanhttp(substring);
							}
						});
				builder.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();//显示提示框
			}
		
			break;
		}
		case R.id.checkOut://点击了结算按钮
		{
			
			getGoodsTotalSum();
			//取出被选中的商品
			List<Msg> goods = getSelectGoods();//获取选中的商品的集合list
			if (goods.size() == 0) {//判断是否还有物品
				SVProgressHUD.showInfoWithStatus(this, "请选择购买商品",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			}
			else{
					//拼接选中商品的id
					StringBuffer address = new StringBuffer();
					for (int i = 0; i < goods.size(); i++) {
						String id = goods.get(i).getShopping_id();//获取商品id
						address.append(id+",");
					}
					String scid = address.toString();
					String substring = scid.substring(0, scid.length()-1);//去掉最后一个,
					
					
				// The order screen receives only the joined shopping ids under "shop_id", not
				// prices or quantities.
				Intent intent3 = new Intent(gouwucheactivity.this,indent.class);
				intent3.putExtra("shop_id", substring);
				startActivity(intent3);
				}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * 删除选中商品
	 */
	private void shanhttp(String shipping_id) {
		// Sends a delete_shopping action with the saved token and the comma-joined ids as rec_id.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);//获取token编码
		params.put("action", "delete_shopping");
		params.put("token", token);
		params.put("rec_id", shipping_id);
		client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(gouwucheactivity.this, "返回空", Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						// On result "10000" the page reloads by starting a fresh instance of this
						// activity and finishing the current one, so the list is fetched again
						// through onCreate; any other result shows the server's data text.
						if (rt.getResult().equals("10000")) {
							// 刷新这个页面
							Intent intent2 = new Intent(gouwucheactivity.this,gouwucheactivity.class);
							startActivity(intent2);
							// 结束掉原来的页面
							gouwucheactivity.this.finish();
						} else {
							SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, rt.getData());
						}
					}catch(JsonSyntaxException e){
						SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
						e.printStackTrace();
					}
					
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				
			}
		});
	}
	/**
	 * 获取选中的商品
	 * @return
	 */
	private List<Msg> getSelectGoods() {
		// Walks adapter positions in order, so the returned items keep list order; the adapter
		// null check returns an empty list before the cart has loaded.
		List<Msg> selectedGoods = new ArrayList<Msg>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			System.out.println("ddddddddddddddd" + adapter.getIsSelected().get(i));
			//获取遍历中的boolean是否为true true就添加进去
			if (adapter.getIsSelected().get(i)) {
				System.out.println("@@@@@@@@@@" + list.get(i));
				// Reads from the activity's list rather than the adapter, which works because both
				// were filled from the same rt.getMsg() call.
				Msg msg1 = list.get(i);//获取相同集合中坐标相同的地方
				selectedGoods.add(msg1);
			}
		}
		return selectedGoods;
	}

	/**
	 * Loads the cart with a look_shopping action and the saved token, then branches on the result
	 * code.
	 */
	private void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);//加载编码
		params.put("action", "look_shopping");
		params.put("token", token);

		client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {
		

			@Override
			public void onSuccess(String content) {
				if (AbStrUtil.isEmpty(content)) {
					price_relative.setVisibility(View.GONE);
					SVProgressHUD.dismiss(gouwucheactivity.this);
					SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "您的购物车是空的");
					Toast.makeText(gouwucheactivity.this, "返回空", Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						// "10000" installs the adapter and select-all listener, "40002" shows an
						// error message, "40004" hides the price area and shows gouwu_text, and
						// every other code just dismisses the progress overlay.
						if (rt.getResult().equals("10000")) {
							//手动关闭
							SVProgressHUD.dismiss(gouwucheactivity.this);
								// A new adapter starts with every row unselected, so the totals
								// begin at nothing selected each time the cart loads.
								adapter = new MyAdapter(gouwucheactivity.this, rt.getMsg());
								list = rt.getMsg();
								main_listView.setAdapter(adapter);
							
								// The listener is attached only after the adapter exists, because
								// its handler reads adapter on every change.
								gouwu_btcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
									// Checking the box marks every position selected and redraws
									// the rows; redrawing calls setChecked on each row, which
									// fires that row's listener and recomputes the totals.
									if(checked){
										//遍历列表listView中的条目
										for (int i = 0; i < adapter.getCount(); i++) {
											adapter.getIsSelected().put(i, true);
										}
										
										// 显示数量
										adapter.notifyDataSetChanged();
									}else{
										// 判断是否是全选了全不选
										// 取消全部选中
										int count = 0;
										// An unchecked event also arrives when getGoodsCount
										// clears this box after a single row was deselected, so
										// selections are cleared only when every row is still
										// selected, meaning the user unchecked the box by hand.
										for (int i = 0; i < adapter.getCount(); i++) {
											if (adapter.getIsSelected().get(i)) {
												count++;
												System.out.println("aaaaaaaaaaaaaa"+count);
											}
											adapter.notifyDataSetChanged();
										}
										// With three rows all selected, count is 3 and every flag
										// is reset to false with both totals set to "0.0"; with
										// two of three selected nothing is cleared.
										if (count == adapter.getCount()) {
											for (int i = 0; i < adapter
													.getCount(); i++) {
												if (adapter.getIsSelected().get(i)) {
													adapter.getIsSelected().put(i, false);
												}
											}
											gouwu_price.setText("0.0");
											gouwu_price1.setText("0.0");
										}
										// 显示数量
										adapter.notifyDataSetChanged();
									}
									}
								});
						}else if (rt.getResult().equals("40002")) {
							SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "请登录");
							SVProgressHUD.dismiss(gouwucheactivity.this);
						}else if (rt.getResult().equals("40004")) {
							price_relative.setVisibility(View.GONE);
							SVProgressHUD.dismiss(gouwucheactivity.this);
							gouwu_text.setVisibility(View.VISIBLE);
						}else{
							SVProgressHUD.dismiss(gouwucheactivity.this);
						}
					}catch(JsonSyntaxException  e){
						// A response that does not parse as JSON logs the user out: the login flag
						// is set to false and the stored account keys are deleted.
						SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "登录过时请重新登录",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
						SharedXmlUtil.getInstance(gouwucheactivity.this).write(Key.IS_LOGIN, false);
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete(Key.USERNAME);
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete(Key.TOKEN);
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete(Key.birthday);
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete(Key.NICKNAME);
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete("userming");
						SharedXmlUtil.getInstance(gouwucheactivity.this).delete(Key.Photo);
						// Restarting this activity after clearing the flag makes onCreate show the
						// idle layout.
						Intent intent3=new Intent(gouwucheactivity.this, gouwucheactivity.class);
						startActivity(intent3);
						gouwucheactivity.this.finish();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			}
		});
	}
	/**
	 * 更新商品数量
	 */
	private void updatehttp(String num,String shipping_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);//加载编码
		params.put("action", "update_num");
		params.put("token", token);
		params.put("num", num);
		params.put("sp_id", shipping_id);
		client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				System.out.println("dddddddddddd"+content);
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(gouwucheactivity.this, "返回空", Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						// Success needs no UI work because the caller has already updated the row
						// text, the Msg quantity and the total; other codes only show the server's
						// data text.
						if (rt.getResult().equals("10000")) {
						}else{
							SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, rt.getData());
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				SVProgressHUD.showErrorWithStatus(gouwucheactivity.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			}
		});
	}
	// 列表条目中的控件
	class ViewHolder {
		private TextView gouwuitem_name;
		private TextView gouwuitem_jiage;
		private TextView gouwuitem_nei;
		private ImageView gouwuitem_img;
		private TextView gouwuitem_num;
		private Button gouwu_btjia;
		private Button gouwu_btjian;
		private CheckBox checkBox1;
	}

	/**
	 * Binds cart rows and owns the selection map, which is keyed by position with one entry for
	 * every index from 0 to msg.size() - 1.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private Context context;
		private List<Msg> msg;

		/**
		 * 记录每个条目是否被选中
		 */
		HashMap<Integer, Boolean> isSelected;

		/**
		 * The map is filled in the constructor, so every later get(i) for a valid position returns
		 * a Boolean rather than null.
		 */
		public MyAdapter(Context context, List<Msg> msg) {
			super();
			this.context = context;
			LayoutInflater.from(context);
			this.msg = msg;
			isSelected = new HashMap<Integer, Boolean>();

			initDate();
		}

		/**
		 * Puts false for each position; callers unbox these values, so a position missing from the
		 * map would throw a NullPointerException.
		 */
		private void initDate() {
			for (int i = 0; i < msg.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		/**
		 * Returns the live map, not a copy; writes by the activity and by the row listeners change
		 * the adapter's state directly.
		 */
		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		// 决定ListView有几行可见
		@Override
		public int getCount() {
			// Row count equals the size of the list passed in; an empty cart gives zero rows.
			return msg.size();// ListView的条目数
		}

		// 返回索引为position的对象
		@Override
		public Object getItem(int position) {
			return msg.get(position);
		}

		// 返回索引为position的对象的id
		@Override
		public long getItemId(int position) {
			// 返回当前位置
			return position;
		}

		/***
		 * Holder卷去了每次调用findViewById的过程 
		 * 
		 * 每次找到各个组件的id，因为再setContentView(layout)中已经实例化，所以吧那个布局文件实例化了，
		 * 那么找到的就是类对象，在xml中的id的值也是类对象，所以我们找到后给了变量， 每次使用的时候直接使用那个变量就是相当于是给自己定了个id
		 * 
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// 获取得到holder对象
			ViewHolder holder = null;
			// A new row view is inflated and its child views are cached in a ViewHolder tag; a
			// recycled view reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.gouwuitem, parent, false);
				holder.gouwuitem_img=(ImageView) convertView.findViewById(R.id.gouwuitem_img);
				holder.gouwuitem_name = (TextView) convertView.findViewById(R.id.gouwuitem_name);
				holder.gouwuitem_jiage = (TextView) convertView.findViewById(R.id.gouwuitem_jiage);
				holder.gouwuitem_nei = (TextView) convertView.findViewById(R.id.gouwuitem_nei);
				holder.gouwuitem_num = (TextView) convertView.findViewById(R.id.gouwuitem_num);
				holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.gouwu_btjia=(Button) convertView.findViewById(R.id.gouwu_btjia);
				holder.gouwu_btjian=(Button) convertView.findViewById(R.id.gouwu_btjian);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// The Msg for this position is captured as final so the button and row listeners below
			// act on the right item even after the view is recycled.
			final Msg agr =msg.get(position);
			// The placeholder is set before loading so a recycled row does not keep showing the
			// previous item's image.
			holder.gouwuitem_img.setImageResource(R.drawable.icon_stub);
			// 获取地址
			final String imgurl = agr.getImg();
			// 把图片地址设为该ImageView的tag
			holder.gouwuitem_img.setTag(imgurl);
			// 以BaseUrl和imgStr中的网址拼接组成的url
			final String url = BuildConfig.SERVER + "/" + imgurl;
			// 获取该ImageView设置的网址
			final String tag = (String) holder.gouwuitem_img.getTag();
			// Each bind creates its own loader that caches to files under the app's cache
			// directory.
			AsyncImageLoader loader = new AsyncImageLoader(context);

			// 设置为缓存到文件中，false表示缓存到内存中
			loader.setCache2File(true);
			// 设置文件的缓存目录（必须进行此设置，否则no such file or dirctry错误）
			loader.setCachedDir(context.getCacheDir().getAbsolutePath());
			// A final copy is needed because holder is reassigned above and anonymous classes can
			// only capture final locals.
			final ViewHolder holderCopy = holder;
			loader.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {

				/**
				 * tag!=null表示该ImageView有需要加载的图片, tag.equals(该ImageView当前的tag)表示该ImageView仍对应这张图片
				 */
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageUrl) {
					// The ImageView's tag is replaced whenever the row is bound again, so a late
					// download for an old item is dropped instead of overwriting the new image.
					if (tag != null && tag.equals(holderCopy.gouwuitem_img.getTag())) {
						holderCopy.gouwuitem_img.setImageBitmap(bitmap);
					}
				}
			});
			holder.gouwuitem_name.setText(agr.getGoods_name());
			holder.gouwuitem_jiage.setText(agr.getShop_price());
			holder.gouwuitem_nei.setText(agr.getGoods_brief());
			holder.gouwuitem_num.setText(agr.getNum());
			// 给加号按钮设置监听
			holder.gouwu_btjia.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
				// The current quantity is read back from the row text, so it must hold a plain
				// integer or parseInt throws.
				String aadnumber = holderCopy.gouwuitem_num
							.getText().toString();
				// 商品进货数量
				int adddifficultynum = Integer.parseInt(aadnumber);
				// 点击加号时
				if (adddifficultynum >= 10) {
					Toast.makeText(gouwucheactivity.this, "亲，数量不能大于10", Toast.LENGTH_SHORT).show();
				} else {
					adddifficultynum++;
					holderCopy.gouwuitem_num.setText(String
							.valueOf(adddifficultynum));
					updatehttp(String
							.valueOf(adddifficultynum),agr.getShopping_id());
					agr.setNum(String.valueOf(adddifficultynum));
					getGoodsPriceCount();
				}
			}
			});
			/**
			 * 设置减号数量
			 */
			holder.gouwu_btjian.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					String aadnumber = holderCopy.gouwuitem_num
							.getText().toString();
					// 商品进货数量
					int cutdifficultynum = Integer.parseInt(aadnumber);
					// 点击减号时
					if (cutdifficultynum <= 1) {
						Toast.makeText(gouwucheactivity.this, "亲，数量不能小于1", Toast.LENGTH_SHORT).show();
					} else {
						cutdifficultynum--;
						holderCopy.gouwuitem_num.setText(String
								.valueOf(cutdifficultynum));
						updatehttp(String
								.valueOf(cutdifficultynum),agr.getShopping_id());
						agr.setNum(String
								.valueOf(cutdifficultynum));
						getGoodsPriceCount();
					}
				}
			});
			// The listener is attached before the checkbox is restored below, so restoring the
			// state fires it, which writes back the same value and refreshes the total and the
			// select-all box.
			holder.checkBox1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// 监听事件 当isSelected为true时
							// 遍历list的长度 将checkbox存入数组就行了
							if (isChecked) {
								//加入这个数组是按照坐标形式来的
								getIsSelected().put(position, true);
								getGoodsPriceCount();
							} else {
								getIsSelected().put(position, false);
								getGoodsPriceCount();
							}
							getGoodsCount();
						}
					});
			// 根据isSelected来设置checkbox的选中状况
			holder.checkBox1.setChecked(getIsSelected().get(position));
			// Tapping the row body opens the detail screen with this item's product id.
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
	 * 计算clickbox,显示结算按钮是否可点击状态
	 */
	public void getGoodsCount() {

		// 统计选中的条目数
		int count = 0;
		// Counts rows whose flag is true; with an empty adapter the count is 0, which equals
		// getCount(), so the select-all box is checked.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getIsSelected().get(i)) {
				count++;
			}
		}
		// Setting the select-all box from here fires its listener; an unchecked event with only
		// some rows selected leaves the selections untouched.
		if (count == adapter.getCount()) {
			gouwu_btcheck.setChecked(true);
		} else {
			gouwu_btcheck.setChecked(false);
		}
		// Checkout is clickable only while at least one row is selected.
		if (count > 0) {
			checkOut.setClickable(true);
		} else {
			checkOut.setClickable(false);
		}
	}

	/**
	 * 获取选中的Clickbox的数量
	 * 
	 * @return
	 */
	public int getGoodsTotalSum() {
		// Returns 0 when no adapter exists yet because of the null check in the loop condition.
		int sum = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getIsSelected().get(i)) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * 计算被选中的商品总价
	 * 
	 */
	public void getGoodsPriceCount() {
		// 用于显示式多少钱
		BigDecimal price = new BigDecimal("0.0");
		// Sums price times quantity for selected rows using BigDecimal built from the item
		// strings, which avoids binary floating-point rounding.
		for (int i = 0; i < adapter.getCount(); i++) {

			// 判断是否被选中
			if (adapter.getIsSelected().get(i)) {
				// 相当于获取一个中的内容
				Msg msg1 = list.get(i);
				String StrBd = msg1.getShop_price();
				String  sum = msg1.getNum();
				// 取数量乘上面取出的单价然后再加每一次被选中的数量
				BigDecimal merchSum = new BigDecimal(sum);
				BigDecimal merchSumAmt = new BigDecimal(StrBd);
				BigDecimal total = merchSumAmt.multiply(merchSum);
				price = price.add(total);
			}

		}
		// The same total goes to both price views.
		gouwu_price.setText("" + price);
		gouwu_price1.setText("" + price);

	}

}
