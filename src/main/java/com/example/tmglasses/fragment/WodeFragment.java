/*
 * Builds the personal-center screen in one of two layouts, chosen by the login flag that
 * SharedXmlUtil returns when the view is created. init1 wires the logged-in layout and also loads
 * the user's photo asynchronously into a round image view; init wires the logged-out layout. Both
 * register this fragment as the click listener, and onClick dispatches by view id. Each logged-out
 * control opens LoginActivity with "tap" set to "0" and finishes the host activity, while each
 * logged-in control opens its own screen. The layout is picked only in onCreateView, so a change
 * in login state shows only after the view is recreated.
 */
package com.example.tmglasses.fragment;

import com.example.tmglasses.BuildConfig;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.LoginActivity;
import com.activity.MyintegralActivity;
import com.activity.PersonalCenterActivity;
import com.activity.collect;
import com.activity.sait;
import com.activity.server;
import com.activity.staypay;
import com.ex.img.AsyncImageLoader;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.CircleImageView;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;

import demo.slidingtablayout.wodedingdan;

/**
 * 个人中心fragment
 * 
 */
public class WodeFragment extends Fragment implements View.OnClickListener {

	private View view;
	/**
	 * Each control field is assigned by at most one of init and init1, so the fields belonging to
	 * the layout that was not inflated stay null.
	 */
	private LinearLayout mWode_shouhuodizhi;
	private LinearLayout mWode_myjifen;
	private LinearLayout mWode_myjifen1;
	private LinearLayout mWode_shouhuodizhi1;
	private LinearLayout wode1_stay;
	private LinearLayout wode1_goods;
	private LinearLayout wode_help1;
	private LinearLayout wode1_over;
	private LinearLayout wode1_tou;
	private LinearLayout wode_help;
	private LinearLayout wode_logo;
	private LinearLayout wode_dingdan;
	private LinearLayout wode_dingdan1;
	private LinearLayout wode_shoucang;
	private LinearLayout wode_shoucang1;
	private TextView mTv_login;
	private ImageView mIv_login;
	private CircleImageView wode_tou;
	/**
	 * Set in onCreateView; it decides which layout is inflated and which init method wires it.
	 */
	private boolean isLogin;
	private String username;
	private String token;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default is false, so when no flag is stored the logged-out layout is shown.
		isLogin = SharedXmlUtil.getInstance(getActivity()).read(Key.IS_LOGIN,
				false);
		username = SharedXmlUtil.getInstance(getActivity()).read(Key.USERNAME,
				null);
		token=SharedXmlUtil.getInstance(getActivity()).read(Key.TOKEN, null);
		username=SharedXmlUtil.getInstance(getActivity()).read(Key.USERNAME, null);
		if (isLogin) {
			// view must be assigned before init1 or init runs, because both look up their controls
			// in it.
			view = inflater.inflate(R.layout.fragment_wode1, container, false);
			init1();
		} else {
			view = inflater.inflate(R.layout.fragment_wode, container, false);
			init();
		}
		return view;
	}

	/**
	 * Wires the logged-in layout: the header row, the photo and eight entry rows.
	 */
	private void init1() {
		wode1_tou = (LinearLayout) view.findViewById(R.id.wode1_tou);
		wode1_tou.setOnClickListener(this);

		wode_tou = (CircleImageView) view.findViewById(R.id.wode_tou);
		String photo=SharedXmlUtil.getInstance(getActivity()).read(Key.Photo,null);
		// The stub stays in place until a download succeeds; the callback keeps it when the bitmap
		// is null.
		wode_tou.setImageResource(R.drawable.icon_stub);

		// The stored photo path is appended with no "/" in between, unlike the product rows, so it
		// must carry its own leading separator.
		final String imgUrl = BuildConfig.SERVER+photo;
		/* 开启线程获取图片，并将图片放入缓存避免OOM */
		AsyncImageLoader loader = new AsyncImageLoader(getActivity());
		loader.setCache2File(true);
		loader.setCachedDir(getActivity().getCacheDir().getAbsolutePath());
		loader.downloadImage(imgUrl,true,new AsyncImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap!=null){
						wode_tou.setImageBitmap(bitmap);
					}


			}
		});
		wode_dingdan1 = (LinearLayout) view.findViewById(R.id.wode_dingdan1);
		wode_dingdan1.setOnClickListener(this);
		wode_shoucang1 = (LinearLayout) view.findViewById(R.id.wode_shoucang1);
		wode_shoucang1.setOnClickListener(this);
		mWode_myjifen1 = (LinearLayout) view.findViewById(R.id.wode_myjifen1);
		mWode_myjifen1.setOnClickListener(this);
		wode_help1 = (LinearLayout) view.findViewById(R.id.wode_help1);
		wode_help1.setOnClickListener(this);
		mWode_shouhuodizhi1 = (LinearLayout) view
				.findViewById(R.id.wode_shouhuodizhi1);
		mWode_shouhuodizhi1.setOnClickListener(this);
		wode1_stay = (LinearLayout) view.findViewById(R.id.wode1_stay);
		wode1_stay.setOnClickListener(this);
		wode1_goods = (LinearLayout) view.findViewById(R.id.wode1_goods);
		wode1_goods.setOnClickListener(this);
		wode1_over = (LinearLayout) view.findViewById(R.id.wode1_over);
		wode1_over.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// staypay is opened from three controls that differ only in the "tag" extra: wode1_stay
		// passes "1", wode1_goods "2" and wode1_over "3".
		case R.id.wode1_goods:
			intent = new Intent(getActivity(), staypay.class)
					.putExtra("tag", "2");
			startActivity(intent);
			break;
		// Every logged-out control goes to LoginActivity and finishes the host activity, so
		// pressing back from the login screen does not return here.
		case R.id.wode_logo:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;
		// Opening the personal center also finishes the host activity, unlike the other logged-in
		// entries.
		case R.id.wode1_tou:
			intent = new Intent(getActivity(), PersonalCenterActivity.class)
					.putExtra("tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;

		case R.id.wode_dingdan:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.wode_shoucang:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.wode_shouhuodizhi:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.wode_myjifen:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.wode_help:
			intent = new Intent(getActivity(), LoginActivity.class).putExtra(
					"tap", "0");
			startActivity(intent);
			getActivity().finish();
			break;

		// The remaining logged-in entries start their screens and leave the host activity on the
		// back stack.
		case R.id.wode_dingdan1:
			intent = new Intent(getActivity(), wodedingdan.class);
			startActivity(intent);
			break;
		case R.id.wode1_stay:
			intent = new Intent(getActivity(), staypay.class)
					.putExtra("tag", "1");
			startActivity(intent);
			break;
		case R.id.wode1_over:
			intent = new Intent(getActivity(), staypay.class)
					.putExtra("tag", "3");
			startActivity(intent);
			break;
		case R.id.wode_shoucang1:
			intent = new Intent(getActivity(), collect.class);
			startActivity(intent);
			break;
		case R.id.wode_shouhuodizhi1:
			intent = new Intent(getActivity(), sait.class);
			startActivity(intent);
			break;
		case R.id.wode_myjifen1:
			intent = new Intent(getActivity(), MyintegralActivity.class);
			startActivity(intent);
			break;
		case R.id.wode_help1:
			intent = new Intent(getActivity(), server.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Wires the six controls of the logged-out layout; onClick sends each of them to
	 * LoginActivity.
	 */
	private void init() {

		mWode_shouhuodizhi = (LinearLayout) view
				.findViewById(R.id.wode_shouhuodizhi);
		mWode_shouhuodizhi.setOnClickListener(this);
		wode_dingdan = (LinearLayout) view.findViewById(R.id.wode_dingdan);
		wode_dingdan.setOnClickListener(this);
		wode_logo = (LinearLayout) view.findViewById(R.id.wode_logo);
		wode_logo.setOnClickListener(this);
		wode_shoucang = (LinearLayout) view.findViewById(R.id.wode_shoucang);
		wode_shoucang.setOnClickListener(this);
		mWode_myjifen = (LinearLayout) view.findViewById(R.id.wode_myjifen);
		mWode_myjifen.setOnClickListener(this);
		wode_help = (LinearLayout) view.findViewById(R.id.wode_help);
		wode_help.setOnClickListener(this);
	}

}
