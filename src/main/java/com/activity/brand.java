/*
 * Brand list screen: it reuses classify's screen, sets the title to 品牌 and supplies action
 * brand_list through its putParams override.
 */
package com.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.tmglasses.R;
import com.loopj.android.http.RequestParams;

/* 品牌列表，点击进入该品牌的商品列表：与分类列表相同，只是请求不同
 * */
public class brand extends classify {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.classify_title)).setText("品牌");
	}

	@Override
	protected void putParams(RequestParams params) {
		params.put("action", "brand_list");
	}
}
