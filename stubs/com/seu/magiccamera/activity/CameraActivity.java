// Stand-in for com.seu.magiccamera.activity.CameraActivity (MagicCamera try-on); a camera is a device, so this only says so.
package com.seu.magiccamera.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("试戴");
		// The product id is only echoed in the message below: this stub loads nothing for it and
		// never opens a camera, and a missing id shows an empty number.
		String productId = getIntent().getStringExtra("product_id");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0xF9, 0x3F, 0x25));
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(16);
		back.setPadding(dp(12), 0, dp(12), 0);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		TextView title = new TextView(this);
		title.setText("试戴");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		bar.addView(title);
		root.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

		TextView message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(16);
		message.setPadding(dp(16), dp(16), dp(16), dp(16));
		message.setText("此设备上无法使用相机试戴\n商品编号：" + (productId == null ? "" : productId));
		root.addView(message, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
