/*
 * Profile screen for a signed-in user: initview binds the rows and starts an avatar download, and
 * onResume fills in nickname, user name and birthday from preferences. onClick opens the nick or
 * change screen, or signs the user out. Signing out removes the keys LoginActivity wrote and
 * reopens MainActivity. The back arrow and the back key go through fanhui, which reopens
 * MainActivity only when the "tap" extra is "0".
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.MainActivity;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.CircleImageView;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;

/* 个人中心
 * tap "0": 从WodeFragment进入(MainActivity已销毁)，"1": 从gerenactivity进入
 * */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout personal_back, personal_nick_lay, personal_change;
	private CircleImageView personal_tou;
	private TextView personal_nick, personal_name, personal_birthday;
	private Button personal_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		initview();
	}

	private void initview() {
		personal_back = (LinearLayout) findViewById(R.id.personal_back);
		personal_back.setOnClickListener(this);
		personal_nick_lay = (LinearLayout) findViewById(R.id.personal_nick_lay);
		personal_nick_lay.setOnClickListener(this);
		personal_change = (LinearLayout) findViewById(R.id.personal_change);
		personal_change.setOnClickListener(this);
		personal_exit = (Button) findViewById(R.id.personal_exit);
		personal_exit.setOnClickListener(this);
		personal_nick = (TextView) findViewById(R.id.personal_nick);
		personal_name = (TextView) findViewById(R.id.personal_name);
		personal_birthday = (TextView) findViewById(R.id.personal_birthday);

		personal_tou = (CircleImageView) findViewById(R.id.personal_tou);
		// The stub stays when the download yields no bitmap, because the callback replaces it only
		// for a non-null result.
		personal_tou.setImageResource(R.drawable.icon_stub);
		String photo = SharedXmlUtil.getInstance(this).read(Key.Photo, null);
		// The stored photo path is appended to SERVER as is, without the "/" that the list
		// adapters insert.
		String imgUrl = BuildConfig.SERVER + photo;
		AsyncImageLoader loader = new AsyncImageLoader(PersonalCenterActivity.this);
		loader.setCache2File(true);
		// The image loader caches downloads as files in the app's cache directory.
		loader.setCachedDir(getCacheDir().getAbsolutePath());
		loader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null) {
					personal_tou.setImageBitmap(bitmap);
				}
			}
		});
	}

	// nick修改昵称后返回，重新读取
	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate makes a nickname changed on the nick screen appear
		// when this screen comes back to the front.
		SharedXmlUtil xml = SharedXmlUtil.getInstance(this);
		personal_nick.setText(xml.read(Key.NICKNAME, ""));
		personal_name.setText(xml.read(Key.USERNAME, ""));
		personal_birthday.setText(xml.read(Key.birthday, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_back:
			fanhui();
			break;
		case R.id.personal_nick_lay:
			startActivity(new Intent(PersonalCenterActivity.this, nick.class));
			break;
		case R.id.personal_change:
			startActivity(new Intent(PersonalCenterActivity.this, change.class));
			break;
		case R.id.personal_exit:
			// Setting IS_LOGIN false and deleting each profile key undoes what a successful login
			// wrote, including the duplicate "userming" entry.
			SharedXmlUtil.getInstance(this).write(Key.IS_LOGIN, false);
			SharedXmlUtil.getInstance(this).delete(Key.USERNAME);
			SharedXmlUtil.getInstance(this).delete(Key.TOKEN);
			SharedXmlUtil.getInstance(this).delete(Key.birthday);
			SharedXmlUtil.getInstance(this).delete(Key.NICKNAME);
			SharedXmlUtil.getInstance(this).delete("userming");
			SharedXmlUtil.getInstance(this).delete(Key.Photo);
			// MainActivity is started with type 1 whatever the tap extra holds, and then this
			// screen finishes.
			Intent intent = new Intent(PersonalCenterActivity.this, MainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	// tap "0" 时MainActivity已被销毁，返回时重新打开"我的"页
	private void fanhui() {
		// Only "0" reopens MainActivity; a missing or different value just finishes back to the
		// previous screen.
		if ("0".equals(getIntent().getStringExtra("tap"))) {
			Intent intent = new Intent(PersonalCenterActivity.this, MainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		fanhui();
	}
}
