/*
 * Hosts four list fragments in one container, one per radio button, and starts on defaul1.
 * Switching hides the visible fragment and either adds the target the first time or shows it after
 * that. Each fragment is therefore added once and kept alive between switches. preFragment tracks
 * which one is visible, and the back layout finishes the activity.
 */
package com.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.tmglasses.R;
import com.example.tmglasses.utli.BaseActivity;
import com.quarevex.defaul1;
import com.quarevex.popularity1;
import com.quarevex.price1;
import com.quarevex.sales1;

public class tuanlist extends BaseActivity implements View.OnClickListener {
	private RadioButton tuan_mo;
	private RadioButton tuan_xiao;
	private RadioButton tuan_ren;
	private RadioButton tuan_jia;
	private FragmentManager fm;
	private FragmentTransaction tran;
	/**
	 * The fragment currently visible. swichFragment reads and updates it.
	 */
	private Fragment preFragment;
	/**
	 * Each fragment is created once and reused on every switch.
	 */
	private defaul1 defaul1 = new defaul1();
	private sales1 sales1 = new sales1();
	private price1 price1 = new price1();
	private popularity1 popularity1 = new popularity1();
	private ListView detailschan_list;
	private LinearLayout tuan_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan_list);
		initview();
		setDefaultFragment();
	}

	/**
	 * Overridden without calling super, so the activity's default saving of view and fragment
	 * state does not run.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Must run after initview, because it checks tuan_mo. It replaces the defaul1 field with a
	 * fresh instance, and that added instance is the one later switches hide and show.
	 */
	private void setDefaultFragment() {
		tuan_mo.setChecked(true);
		fm = getFragmentManager();
		tran = fm.beginTransaction();
		defaul1 = new defaul1();
		tran.add(R.id.tuan_fragment, defaul1);
		preFragment = defaul1;
		tran.commit();
	}

	private void initview() {
		tuan_mo = (RadioButton) findViewById(R.id.tuan_mo);
		tuan_xiao = (RadioButton) findViewById(R.id.tuan_xiao);
		tuan_ren = (RadioButton) findViewById(R.id.tuan_ren);
		tuan_jia = (RadioButton) findViewById(R.id.tuan_jia);
		tuan_mo.setOnClickListener(this);
		tuan_xiao.setOnClickListener(this);
		tuan_ren.setOnClickListener(this);
		tuan_jia.setOnClickListener(this);
		tuan_back = (LinearLayout) findViewById(R.id.tuan_back);
		tuan_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The first switch handles only back and the second handles only the tabs, so any click
		// matches at most one case.
		switch (v.getId()) {
		case R.id.tuan_back:
			this.finish();
			break;
		default:
			break;
		}
		switch (v.getId()) {
		case R.id.tuan_mo:
			swichFragment(preFragment, defaul1);
			break;
		case R.id.tuan_xiao:
			swichFragment(preFragment, sales1);
			break;
		case R.id.tuan_ren:
			swichFragment(preFragment, popularity1);
			break;
		case R.id.tuan_jia:
			swichFragment(preFragment, price1);
			break;
		default:
			break;
		}

	}

	/**
	 * Does nothing when the target is already visible. For example, on first tap of sales it hides
	 * defaul1 and adds sales1; tapping the default tab again hides sales1 and shows the
	 * already-added defaul1.
	 */
	public void swichFragment(Fragment from, Fragment to) {
		tran = getFragmentManager().beginTransaction();
		if (preFragment != to) {
			preFragment = to;
			if (!to.isAdded()) {
				// 先判断是否被add过
				tran.hide(from).add(R.id.tuan_fragment, to).commit();
				// 隐藏当前的fragment，add下一个到Activity中
			} else {
				tran.hide(from).show(to).commit();
				// 隐藏当前的fragment，显示下一个
			}
		}
	}

}
