/*
 * Shows one group-buy item's details and lets the user pick a quantity and submit it. onCreate
 * binds the views, starts a background thread that posts a message to the main-thread Handler
 * every 3 seconds to advance the image pager, then posts the "tuan_id" extra to the server. A
 * response whose result is "10000" fills the text fields from the first msg entry, gives the
 * images to the pager and builds one indicator dot per image. Page changes move the focused dot.
 * The minus and plus buttons keep the quantity between 1 and 10, and submit posts it with the
 * stored token. isLoop is shared between the UI thread and the scroll thread, and onDestroy clears
 * it.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bean.tdetails.Img;
import com.bean.tdetails.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.example.tmglasses.utli.viewpagertuan;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.apache.http.Header;

public class tuan_detsils extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Button tuan_details_submit;
	private Button tuan_details_jian;
	private Button tuan_details_jia;
	private TextView tuan_details_shu;
	private TextView tian_details_name;
	private TextView tuan_details_price;
	private TextView tuan_details_xiao;
	private TextView tuan_details_bao;
	private TextView tuan_details_time;
	private TextView tuan_details_num;
	private TextView tuan_detalis_nownum;
	private TextView tuan_detalis_nowprice;
	private ViewPager viewpage;
	/**
	 * Stays null until the info response arrives, and onPageSelected divides by its size.
	 */
	List<Img> images;
	/**
	 * Index of the currently focused dot, always stored reduced modulo the image count.
	 */
	private int prePosition = 0;
	private LinearLayout llPoints;
	/**
	 * Static so getHttpQueue can return it without an instance. Each run of initview replaces it.
	 */
	static RequestQueue queue;
	private int position;
	// cleared in onDestroy to end the auto-scroll thread
	private volatile boolean isLoop = true;
	// advances the image pager by one page on each tick
	private Handler mHandler = new Handler(){
		// The Handler is built during field initialisation on the main thread, so this runs on
		// that thread and may touch the pager. What = 1 comes from the scroll thread, and moves,
		// for example, from page 2 to page 3.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				position = viewpage.getCurrentItem();
				viewpage.setCurrentItem(position+1);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan_detsils);
		// initview must run before http, because the response callback writes to the views it
		// looks up.
		initview();
		http();
	}

	
	private void initview() {
		tuan_details_submit = (Button) findViewById(R.id.tuan_details_submit);
		tuan_details_submit.setOnClickListener(this);

		tuan_details_jian = (Button) findViewById(R.id.tuan_details_jian);
		tuan_details_jian.setOnClickListener(this);
		tuan_details_jia = (Button) findViewById(R.id.tuan_details_jia);
		tuan_details_jia.setOnClickListener(this);
		tuan_details_shu =  (TextView) findViewById(R.id.tuan_details_shu);
		
		
		tian_details_name = (TextView) findViewById(R.id.tian_details_name);
		tuan_details_price = (TextView) findViewById(R.id.tuan_details_price);
		tuan_details_xiao = (TextView) findViewById(R.id.tuan_details_xiao);
		tuan_details_bao = (TextView) findViewById(R.id.tuan_details_bao);
		tuan_details_time = (TextView) findViewById(R.id.tuan_details_time);
		tuan_details_num = (TextView) findViewById(R.id.tuan_details_num);
		tuan_detalis_nownum = (TextView) findViewById(R.id.tuan_detalis_nownum);
		tuan_detalis_nowprice = (TextView) findViewById(R.id.tuan_detalis_nowprice);
		viewpage = (ViewPager) findViewById(R.id.tuan_viewpage);
		llPoints = (LinearLayout) findViewById(R.id.tuan_fragment_taimung_viewpage_point);
		viewpage.setOnPageChangeListener(this);
		// auto-scroll: post a tick every 3 seconds
		 new Thread(){
		    	public void run() {
		    		while (isLoop) {
		    			try {
		    				Thread.sleep(3000);
		    			} catch (InterruptedException e) {
		    				e.printStackTrace();
		    			}
		    			mHandler.sendEmptyMessage(1);

		    		}
		    	};
		    }.start(); 
		    queue = Volley.newRequestQueue(this);
	}
	/**
	 * Asks the group_list endpoint for this item. The id comes from the launching intent and is
	 * sent as it is.
	 */
	private void http() {
		 com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		    String id = getIntent().getStringExtra("tuan_id");
		    params.put("action", "groupbuy_info");
		    params.put("groupbuy_id", id);
		    client.post(BuildConfig.SERVER + "/api/group_list.php", params,
		      new com.loopj.android.http.AsyncHttpResponseHandler() {
		       @Override
		       public void onSuccess(String content) {
		        System.out.println("dddddddddd"+content);
		        // An empty body shows a toast and does not parse.
		        if (AbStrUtil.isEmpty(content)) {
		        
		         Toast.makeText(tuan_detsils.this, "返回为空", Toast.LENGTH_SHORT).show();
		        } else {
		         try {
		          Gson mgson = new Gson();
		          Root rt = mgson.fromJson(content, Root.class);
		          // Only the result code "10000" fills the screen. Any other code, or a parse
		          // error, drops to the failure toast below.
		          if (rt.getResult().equals("10000")) {
		        	  tian_details_name.setText(rt.getMsg().get(0).getName());
		        	  tuan_details_price.setText("￥"+String.valueOf(rt.getMsg().get(0).getNowprice()));
		        	  // A missing sales count is shown as zero rather than "null件".
		        	  if (rt.getMsg().get(0).getXiao()==null) {
		        		  tuan_details_xiao.setText("0件");
					}else {
						tuan_details_xiao.setText(rt.getMsg().get(0).getXiao()+"件");
					}
		           
		        	  tuan_details_bao.setText("￥"+String.valueOf(rt.getMsg().get(0).getDeposit()));
		        	  tuan_details_num.setText(rt.getMsg().get(0).getNow_buy());
		        	  tuan_detalis_nownum.setText(String.valueOf(rt.getMsg().get(0).getAmount()));
		        	  tuan_detalis_nowprice.setText("￥"+String.valueOf(rt.getMsg().get(0).getNowprice()));
		        	  images = rt.getMsg().get(0).getImg();
		        	  viewpagertuan adapter = new viewpagertuan(tuan_detsils.this,images);
			    	  viewpage.setAdapter(adapter);
			    	  // Clears old dots first so a repeated response does not stack a second set.
			    	  llPoints.removeAllViews();
			    	  
			    	  System.out.println("ccccccccccccccccc"+images.size());
			    		for (int i = 0; i < images.size(); i++) {
			    			View view = new View(tuan_detsils.this);
			    			view.setBackgroundResource(R.drawable.dot_blur);
			    			// Each dot is 15 by 15 pixels with a 10-pixel left margin.
			    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
			    					15);
			    			params.leftMargin = 10;
			    			view.setLayoutParams(params);
			    			llPoints.addView(view);
			    		}
			    		// Guards against an empty image list, where there is no first dot to
			    		// focus.
			    		if (images.size() > 0) {
			    			llPoints.getChildAt(0).setBackgroundResource(
			    					R.drawable.dot_focus);
			    		}
			          // Returns early so the success path skips the failure toast after the try.
			          return;
		          
		          }
		         } catch (JsonSyntaxException e) {
		          e.printStackTrace();
		         }
		         // Reached when the result code is not "10000" or the JSON could not be parsed.
		         Toast.makeText(tuan_detsils.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
		        }

		       
		      }

		      @Override
		      public void onFailure(int arg0, Header[] arg1, byte[] arg2,
		        Throwable arg3) {
		       Toast.makeText(tuan_detsils.this, "服务器获取失败", Toast.LENGTH_SHORT)
		         .show();
		      }
		     });

	}

	
	@Override
	protected void onDestroy() {
		// Ends the scroll thread's loop. The thread stops after its current sleep.
		isLoop = false;
		super.onDestroy();
	}

	public static RequestQueue getHttpQueue() {
		return queue;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Maps the page to a dot index by modulo, focuses it, blurs the previously focused dot,
		// and records the new index. For example, with 3 images and page 4: dot 1 is focused, the
		// old dot is blurred, and prePosition becomes 1.
		llPoints.getChildAt(position % images.size()).setBackgroundResource(
				R.drawable.dot_focus);
		llPoints.getChildAt(prePosition).setBackgroundResource(
				R.drawable.dot_blur);
		prePosition = position % images.size();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {  
		// The quantity is held only as the text of this view and is parsed on each tap.
		String aadnumber = tuan_details_shu.getText().toString();
		switch (v.getId()) {
		case R.id.tuan_details_jian:
			int cutdifficultynum = Integer.parseInt(aadnumber);
			// 1 is the lower bound. At 1 the tap only shows a toast.
			if (cutdifficultynum <= 1) {
				Toast.makeText(this, "亲，数量不能小于1", Toast.LENGTH_SHORT).show();
			} else {
				cutdifficultynum = cutdifficultynum - 1;
				tuan_details_shu.setText(String.valueOf(cutdifficultynum));
			}
			break;
		case R.id.tuan_details_jia:
			int adddifficultynum = Integer.parseInt(aadnumber);
			// 10 is the upper bound. At 10 the tap only shows a toast.
			if (adddifficultynum >= 10) {
				Toast.makeText(this, "亲，数量不能大于10", Toast.LENGTH_SHORT).show();
			} else {
				adddifficultynum = adddifficultynum + 1;
				tuan_details_shu.setText(String.valueOf(adddifficultynum));
			}
			break;
		case R.id.tuan_details_submit:
			addhttp();
			break;
		}

	}
	/**
	 * Posts the chosen quantity for this item to the shopping endpoint. The token is read from
	 * shared preferences and is null when none is stored. goods_id reuses the same tuan_id extra.
	 */
	private void addhttp() {
		 com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		    params.put("action", "shopping_list");
		    String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
		    String id = getIntent().getStringExtra("tuan_id");
		    String aadnumber = tuan_details_shu.getText().toString();
		    params.put("token", token);
		    params.put("goods_id", id);
		    params.put("num", aadnumber);
		    client.post(BuildConfig.SERVER + "/api/shopping.php", params,
		      new com.loopj.android.http.AsyncHttpResponseHandler() {
		       @Override
		       public void onSuccess(String content) {
		        System.out.println("aaaaaaaaa"+content);
		        if (AbStrUtil.isEmpty(content)) {
		        
		         Toast.makeText(tuan_detsils.this, "返回空", Toast.LENGTH_SHORT).show();
		        } else {
		         try {
		          Gson mgson = new Gson();
		          Root rt = mgson.fromJson(content, Root.class);
		          // The server's data text is shown in both the success and the error HUD. Parse
		          // failures and network failures show a fixed error with a cancelable gradient
		          // mask.
		          if (rt.getResult().equals("10000")) {
		        	  SVProgressHUD.showSuccessWithStatus(tuan_detsils.this, rt.getData());
		          } else {
		           SVProgressHUD.showErrorWithStatus(tuan_detsils.this, rt.getData());
		          }
		         } catch (JsonSyntaxException e) {
		        	 SVProgressHUD.showErrorWithStatus(tuan_detsils.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		         }
		        }
		       }

		      @Override
		      public void onFailure(int arg0, Header[] arg1, byte[] arg2,
		        Throwable arg3) {
		    	  SVProgressHUD.showErrorWithStatus(tuan_detsils.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		      }
		     });	
	}
}
