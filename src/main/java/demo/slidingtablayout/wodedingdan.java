/*
 * Activity with a back button and a ViewPager of four fragment pages, one per title, each made by
 * ContentFragment.instance from the matching pagers key. A receiver registered in onCreate and
 * removed in onDestroy listens for the "yaner" action and calls notifyDataSetChanged; because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 */
package demo.slidingtablayout;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;

/* 我的订单：全部/待支付/待发货/已完成
 * */
public class wodedingdan extends BaseActivity implements View.OnClickListener {
	private LinearLayout barwodedingdan_back;
	private ViewPager wodedingdan_pager;
	private MyAdapter adapter;
	private String[] titles = { "全部", "待支付", "待发货", "已完成" };
	/**
	 * Read by the same index as titles, so both arrays must keep the same length and order;
	 * getCount uses titles.length.
	 */
	private String[] pagers = { "FirstPager", "SecondPager", "ThirdPager", "FourthPager" };

	// order_details取消订单后发送"yaner"广播，刷新各页
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedingdan);
		barwodedingdan_back = (LinearLayout) findViewById(R.id.barwodedingdan_back);
		barwodedingdan_back.setOnClickListener(this);
		wodedingdan_pager = (ViewPager) findViewById(R.id.wodedingdan_pager);
		adapter = new MyAdapter(getSupportFragmentManager());
		wodedingdan_pager.setAdapter(adapter);

		IntentFilter filter = new IntentFilter("yaner");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barwodedingdan_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so no receiver outlives the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
			// so each key is turned into a fragment once.
			return ContentFragment.instance(pagers[position]);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		// 刷新时重新建立页面的视图，ContentFragment在onCreateView/onStart里重新加载
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}
}
