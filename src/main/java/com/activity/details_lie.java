/*
 * Product list screen with four radio tabs, each backed by one fragment (defaul, sales,
 * popularity, price) shown in details_fragment. setDefaultFragment adds defaul at start.
 * swichFragment then hides the fragment held in preFragment and either shows the target or, on its
 * first use, adds it. Each fragment gets the launching intent's "list_id" as its arguments before
 * it is added.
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
import com.quarevex.defaul;
import com.quarevex.popularity;
import com.quarevex.price;

/** 商品列表界面 */

public class details_lie extends BaseActivity implements View.OnClickListener {
	private RadioButton detailschan_ra, detailschan_ra1, detailschan_ra2,
			detailschan_ra3;
	private defaul defaul = new defaul();
	private com.quarevex.sales sales = new com.quarevex.sales();
	private price price = new price();
	private popularity popularity = new popularity();
	private Fragment preFragment;
	private FragmentTransaction tran;
	private FragmentManager fm;
	private LinearLayout details_back;
	private ListView detailschan_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailschan);
		initview();
		setDefaultFragment();
	}

	/**
	 * Writes nothing, not even the superclass state, so no fragment or view state is saved for
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	// 实例化
	private void setDefaultFragment() {
		detailschan_ra.setChecked(true);
		fm = getFragmentManager();
		tran = fm.beginTransaction();
		// Replaces the instance created with the field; the click handler later uses this field,
		// so the first tab switches back to the fragment added here.
		defaul = new defaul();
		tran.add(R.id.details_fragment, defaul);
		preFragment = defaul;
		String id = getIntent().getStringExtra("list_id");
		Bundle data = new Bundle();
		data.putString("list_id", id);
		// Arguments are set before commit, while the fragment is not yet attached.
		preFragment.setArguments(data);
		tran.commit();

	}

	// 初始化
	private void initview() {
		detailschan_ra = (RadioButton) findViewById(R.id.detailschan_ra);
		detailschan_ra1 = (RadioButton) findViewById(R.id.detailschan_ra1);
		detailschan_ra2 = (RadioButton) findViewById(R.id.detailschan_ra2);
		detailschan_ra3 = (RadioButton) findViewById(R.id.detailschan_ra3);
		detailschan_ra.setOnClickListener(this);
		detailschan_ra1.setOnClickListener(this);
		detailschan_ra2.setOnClickListener(this);
		detailschan_ra3.setOnClickListener(this);
		details_back = (LinearLayout) findViewById(R.id.details_back);
		details_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailschan_ra:
			swichFragment(preFragment, defaul);
			break;
		case R.id.detailschan_ra1:
			swichFragment(preFragment, sales);
			break;
		case R.id.detailschan_ra2:
			swichFragment(preFragment, popularity);
			break;
		case R.id.detailschan_ra3:
			swichFragment(preFragment, price);
			break;
		case R.id.details_back:
			finish();
			break;
		default:
			break;
		}
	}

	// Fragment切换
	public void swichFragment(Fragment from, Fragment to) {
		tran = getFragmentManager().beginTransaction();

		// Tapping the tab already shown does nothing; the transaction begun above is then left
		// uncommitted.
		if (preFragment != to) {
			preFragment = to;
			// A fragment gets its arguments and is added only the first time it is shown; later
			// switches just hide and show, so each fragment instance is kept.
			if (!to.isAdded()) {
				String id = getIntent().getStringExtra("list_id");
				Bundle data = new Bundle();
				data.putString("list_id", id);
				to.setArguments(data);
				// from is the caller's earlier value of preFragment, so the old fragment is still
				// the one hidden even though preFragment was just reassigned.
				tran.hide(from).add(R.id.details_fragment, to).commit();
			} else {
				tran.hide(from).show(to).commit();
			}
		}
	}
}
