// Stand-in for com.mrwujay.cascade.activity.city (mrwujay cascade province/city/district picker).
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class city extends Activity {

	/**
	 * Only these three provinces, with their listed cities and districts, can be picked in this
	 * stub, whereas a full region picker offers the whole country; every result this activity
	 * returns is one of these combinations.
	 */
	private static final String[] PROVINCES = { "北京市", "上海市", "广东省" };
	private static final String[][] CITIES = { { "北京市" }, { "上海市" },
			{ "广州市", "深圳市" } };
	private static final String[][][] DISTRICTS = {
			{ { "东城区", "海淀区" } },
			{ { "浦东新区", "黄浦区" } },
			{ { "天河区", "越秀区" }, { "南山区", "福田区" } } };

	private ListView city_list;
	private TextView city_path;
	private int level;// 0 省, 1 市, 2 区
	private int province;
	private int cityIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择地区");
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
				onBackPressed();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		TextView title = new TextView(this);
		title.setText("选择地区");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		bar.addView(title);
		root.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

		city_path = new TextView(this);
		city_path.setPadding(dp(12), dp(8), dp(12), dp(8));
		city_path.setTextColor(Color.GRAY);
		root.addView(city_path);

		city_list = new ListView(this);
		root.addView(city_list, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (level == 0) {
					province = position;
					show(1);
				} else if (level == 1) {
					cityIndex = position;
					show(2);
				} else {
					Intent intent = new Intent();
					intent.putExtra("City", PROVINCES[province]);
					intent.putExtra("Cityname", CITIES[province][cityIndex]);
					intent.putExtra("Citydiqu",
							DISTRICTS[province][cityIndex][position]);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		show(0);
	}

	private void show(int newLevel) {
		level = newLevel;
		String[] items;
		if (level == 0) {
			items = PROVINCES;
			city_path.setText("请选择省份");
		} else if (level == 1) {
			items = CITIES[province];
			city_path.setText(PROVINCES[province]);
		} else {
			items = DISTRICTS[province][cityIndex];
			city_path.setText(PROVINCES[province] + " " + CITIES[province][cityIndex]);
		}
		city_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
	}

	@Override
	public void onBackPressed() {
		if (level > 0) {
			show(level - 1);
		} else {
			super.onBackPressed();
		}
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
