/*
 * Review screen with four radio tabs, all, good, middle and poor, each backed by a fragment placed
 * in the coment_framgemt container. setDefaultFragment checks the all tab and adds its fragment
 * when the screen opens. swichFragment hides the visible fragment. On a tab's first visit it adds
 * the target with the p_id intent extra as arguments; on later visits it only shows the target.
 * preFragment records which fragment is visible between switches.
 */
package com.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.quarevex.all;
import com.quarevex.good;
import com.quarevex.middle;
import com.quarevex.poor;

public class comment extends BaseActivity implements View.OnClickListener {
	private RadioButton comment_all, comment_hao, comment_zhong, comment_cha;
	/**
	 * Each tab fragment is kept in a field for the screen's lifetime, so returning to a tab shows
	 * the same instance with its loaded state.
	 */
	private all all = new all();
	private good good = new good();
	private middle middle = new middle();
	private poor poor = new poor();
	private FragmentTransaction tran;// 声明fg 的事务
	private FragmentManager fm;// 创建fragmentManger的对象
	private LinearLayout comment_back;
	private Fragment preFragment;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// instance state is intentionally not saved
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		initview();
		setDefaultFragment();
	}

	private void setDefaultFragment() {
		comment_all.setChecked(true);
		fm = getFragmentManager();// 通过activity传递fragmentManger
		tran = fm.beginTransaction(); // 开启fragmnet的事务
		all = new all();
		tran.add(R.id.coment_framgemt, all);// 添加动态
		preFragment = all;
		String id = getIntent().getStringExtra("p_id");
		Bundle data = new Bundle();
		data.putString("p_id", id);
		// Arguments are set before commit, while the fragment has not yet been added.
		preFragment.setArguments(data);
		tran.commit();
	}

	private void initview() {
		comment_all = (RadioButton) findViewById(R.id.comment_all);
		comment_hao = (RadioButton) findViewById(R.id.comment_hao);
		comment_zhong = (RadioButton) findViewById(R.id.comment_zhong);
		comment_cha = (RadioButton) findViewById(R.id.comment_cha);
		comment_all.setOnClickListener(this);
		comment_hao.setOnClickListener(this);
		comment_zhong.setOnClickListener(this);
		comment_cha.setOnClickListener(this);
		comment_back = (LinearLayout) findViewById(R.id.comment_back);
		comment_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_back:
			finish();
			break;
		case R.id.comment_all:
			swichFragment(preFragment, all);

			break;
		case R.id.comment_hao:
			swichFragment(preFragment, good);
			break;
		case R.id.comment_zhong:
			swichFragment(preFragment, middle);
			break;
		case R.id.comment_cha:
			swichFragment(preFragment, poor);
			break;
		default:
			break;
		}
	}

	public void swichFragment(Fragment from, Fragment to) {
		tran = getFragmentManager().beginTransaction();
		// Tapping the tab already shown changes nothing; the transaction begun above is then never
		// committed.
		if (preFragment != to) {
			preFragment = to;
			// Only the first visit adds the fragment and hands it p_id; later visits just toggle
			// visibility so it is never added twice.
			if (!to.isAdded()) {
				String id = getIntent().getStringExtra("p_id");
				Bundle data = new Bundle();
				data.putString("p_id", id);
				to.setArguments(data);
				tran.hide(from).add(R.id.coment_framgemt, to).commit();
			} else {
				tran.hide(from).show(to).commit();
			}
		}
	}

}
