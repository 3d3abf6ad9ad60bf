/*
 * Chooses between a logged-in and a logged-out account screen from the login flag in shared
 * preferences, then wires that layout's rows to a single click handler. init1 builds the logged-in
 * layout and starts an asynchronous avatar download, while init builds the logged-out layout.
 * onClick dispatches on view id: logged-in rows open their feature screens, and logged-out rows
 * all open LoginActivity with extra "tap" set to "1". The layout must be set before its init
 * method runs, because the lookups search the current content view.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.CircleImageView;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;

import demo.slidingtablayout.wodedingdan;

public class gerenactivity extends BaseActivity  implements View.OnClickListener{
	private boolean isLogin;
	private LinearLayout mWode_shouhuodizhi,mWode_myjifen,wode_help,wode_shoucang,wode1_goods,wode1_over,wode1_stay,
	wode1_tou,wode_dingdan,wode_logo,mWode_shouhuodizhi1,mWode_myjifen1,wode_help1,wode_shoucang1,wode_dingdan1;
	private TextView mTv_login;
	private ImageView mIv_login;
	private CircleImageView wode_tou;
	private String username,token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag defaults to false, so with nothing stored the logged-out layout and init are
		// used.
		isLogin = SharedXmlUtil.getInstance(this).read(Key.IS_LOGIN, false);
		username = SharedXmlUtil.getInstance(this).read(Key.USERNAME, null);
	token = SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
	username = SharedXmlUtil.getInstance(this).read(Key.USERNAME, null);
	// Each branch calls only the init matching its layout, because the ids looked up in init1 and
	// init belong to different layouts and findViewById on the other layout's ids would return
	// null.
	if (isLogin) {

		setContentView(R.layout.fragment_wode1);
		init1();
		
	}else {
		setContentView(R.layout.fragment_wode);
		init();
	}
		
	}

	/**
	 * Wires the logged-in layout: the header row, the avatar and eight rows all go to onClick, and
	 * the avatar is filled from the stored photo path.
	 */
	private void init1() {
		
		wode1_tou = (LinearLayout) findViewById(R.id.wode1_tou);
		wode1_tou.setOnClickListener(this);
		wode_tou = (CircleImageView) findViewById(R.id.wode_tou);
		
		String photo=SharedXmlUtil.getInstance(this).read(Key.Photo, null);
			// The stub shows until the download delivers a bitmap, and stays if it never does.
			wode_tou.setImageResource(R.drawable.icon_stub);
			// The stored photo value is appended directly to the server base, with no separator
			// added here.
			String imgUrl = BuildConfig.SERVER + photo;
			AsyncImageLoader loader = new AsyncImageLoader(gerenactivity.this);
			// Downloaded images are also written under the app cache directory.
			loader.setCache2File(true);
			loader.setCachedDir(getCacheDir().getAbsolutePath());
			loader.downloadImage(imgUrl, true,
					new AsyncImageLoader.ImageCallback() {
				
						@Override
						public void onImageLoaded(Bitmap bitmap,
								String imageUrl) {
						// A null bitmap means the load produced nothing, so the stub is kept.
						if (bitmap != null) {
							wode_tou.setImageBitmap(bitmap);
								
								
							
							}
					}
			});
		
		
		wode_dingdan1 = (LinearLayout) findViewById(R.id.wode_dingdan1);
		wode_dingdan1.setOnClickListener(this);
		wode_shoucang1 = (LinearLayout) findViewById(R.id.wode_shoucang1);
		wode_shoucang1.setOnClickListener(this);
		mWode_myjifen1 = (LinearLayout) findViewById(R.id.wode_myjifen1);
		mWode_myjifen1.setOnClickListener(this);
		wode_help1 = (LinearLayout) findViewById(R.id.wode_help1);
		wode_help1.setOnClickListener(this);
		mWode_shouhuodizhi1 = (LinearLayout) findViewById(R.id.wode_shouhuodizhi1);
		mWode_shouhuodizhi1.setOnClickListener(this);
		wode1_stay = (LinearLayout) findViewById(R.id.wode1_stay);
		wode1_stay.setOnClickListener(this);
		wode1_goods = (LinearLayout) findViewById(R.id.wode1_goods);
		wode1_goods.setOnClickListener(this);
		wode1_over = (LinearLayout) findViewById(R.id.wode1_over);
		wode1_over.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Serves both layouts; only the ids registered by the init method that ran can reach this
		// switch.
		switch (v.getId()) {
		// The same staypay screen is opened from three rows, told apart by "tag": "1" for
		// wode1_stay, "2" for wode1_goods, "3" for wode1_over.
		case R.id.wode1_goods:
			startActivity(new Intent(gerenactivity.this, staypay.class).putExtra("tag", "2"));
			
			break;
		// Each logged-out row sends the user to LoginActivity with "tap" = "1" instead of the
		// feature it labels.
		case R.id.wode_logo:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
		
			break;
		// Tapping the logged-in header opens PersonalCenterActivity, also with "tap" = "1".
		case R.id.wode1_tou:
			startActivity(new Intent(gerenactivity.this,PersonalCenterActivity.class).putExtra("tap", "1"));
			break;
		case R.id.wode_dingdan:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
			
			break;
		case R.id.wode_shoucang:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
			
			break;
		// This row and wode_help also call finish, so going back from login does not return here;
		// the other logged-out rows leave this screen on the stack.
		case R.id.wode_shouhuodizhi:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
			finish();
			break;
		case R.id.wode_myjifen:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
			
			break;
		case R.id.wode_help:
			startActivity(new Intent(gerenactivity.this,LoginActivity.class).putExtra("tap", "1"));
			finish();
			break;
		// Logged-in rows open their screens with no extras.
		case R.id.wode_dingdan1:
			startActivity(new Intent(gerenactivity.this,wodedingdan.class));
			
			break;
		case R.id.wode1_stay:
			startActivity(new Intent(gerenactivity.this,staypay.class).putExtra("tag", "1"));
			
			break;
		case R.id.wode1_over:
			startActivity(new Intent(gerenactivity.this,staypay.class).putExtra("tag", "3"));
			
			break;
		case R.id.wode_shoucang1:
			startActivity(new Intent(gerenactivity.this,collect.class));
			
			break;
		case R.id.wode_shouhuodizhi1:
			startActivity(new Intent(gerenactivity.this,sait.class));
			
			break;
		case R.id.wode_myjifen1:
			startActivity(new Intent(gerenactivity.this,MyintegralActivity.class));
			
			break;
		case R.id.wode_help1:
			startActivity(new Intent(gerenactivity.this,server.class));
			
			break;

		default:
			break;
		}

	}

	/**
	 * Wires the six rows of the logged-out layout; it looks up no avatar or header.
	 */
	private void init() {
		mWode_shouhuodizhi = (LinearLayout) findViewById(R.id.wode_shouhuodizhi);
		mWode_shouhuodizhi.setOnClickListener(this);
		wode_dingdan = (LinearLayout) findViewById(R.id.wode_dingdan);
		wode_dingdan.setOnClickListener(this);
		wode_logo = (LinearLayout) findViewById(R.id.wode_logo);
		wode_logo.setOnClickListener(this);
		wode_shoucang = (LinearLayout) findViewById(R.id.wode_shoucang);
		wode_shoucang.setOnClickListener(this);
		mWode_myjifen = (LinearLayout) findViewById(R.id.wode_myjifen);
		mWode_myjifen.setOnClickListener(this);
		wode_help = (LinearLayout) findViewById(R.id.wode_help);
		wode_help.setOnClickListener(this);
		
	}

}
