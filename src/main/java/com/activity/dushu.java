/*
 * Provides a full-screen wheel picker for one eye-prescription field and returns the chosen text
 * to the caller. The "log" extra selects the item list: "0"/"1" sphere, "2" a 56–80 range, "3"/"4"
 * cylinder, "5"/"6" axis. The choice reported by WheelView is kept in selectedItem. Tapping
 * dushu_end sends it back as the "yanzhi" extra with RESULT_OK. The static builders read the
 * static id, so onCreate must assign it before they run.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.example.tmglasses.R;
import com.example.tmglasses.utli.WheelView;

import java.text.DecimalFormat;
import java.util.Arrays;

@SuppressLint("NewApi")
public class dushu extends Activity implements View.OnClickListener {
	/**
	 * Static, so these values persist across instances. They are reassigned in each onCreate.
	 */
	private static Intent lastIntent;

	private static final String TAG = dushu.class.getSimpleName();
	String selectedItem;
	static String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dushu);

		lastIntent = getIntent();
		// getStringExtra returns null when "log" is absent, and the equals calls below would then
		// throw a NullPointerException.
		id = lastIntent.getStringExtra("log");

		final WheelView wva = (WheelView) findViewById(R.id.main_wv);
		wva.setOffset(1);
		if (id.equals("2")) {
			wva.setItems(Arrays.asList(shuasu()));
		} else if (id.equals("3")) {
			wva.setItems(Arrays.asList(shuasu2()));
		} else if (id.equals("4")) {
			wva.setItems(Arrays.asList(shuasu2()));
		} else if (id.equals("5")) {
			wva.setItems(Arrays.asList(shuasu3()));
		} else if (id.equals("6")) {
			wva.setItems(Arrays.asList(shuasu3()));
		} else if (id.equals("0")) {
			wva.setItems(Arrays.asList(shuasu1()));
		} else if (id.equals("1")) {
			// Any other "log" value leaves the wheel without items.
			wva.setItems(Arrays.asList(shuasu1()));
		}
		wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: "
						+ item);
				// If the listener never fires, selectedItem stays null and null is what gets
				// returned.
				selectedItem = item;
			}
		});

		this.findViewById(R.id.dushu_end).setOnClickListener(this);
		this.findViewById(R.id.dushu_lay).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dushu_end:
			// The launching intent is reused, so its original extras, including "log", go back
			// with the result and tell the caller which field was edited.
			Intent intent = getIntent();
			intent.putExtra("yanzhi", selectedItem);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the picker. Because setResult is not called
		// on this path, the caller receives RESULT_CANCELED.
		this.finish();

		return super.onTouchEvent(event);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * b starts at 55 and increases before each append, giving 56 through 80. With the leading
	 * prompt there are 26 items, and split drops the trailing empty piece.
	 */
	private static String[] shuasu() {
		int a = 25;

		StringBuffer tt = new StringBuffer();
		StringBuffer tt2 = new StringBuffer();

		int b = 55;
		for (int i = 0; i < a; i++) {
			b = b + 1;
			tt.append(b).append(",");
		}
		tt2.append("请选择" + "," + tt);
		String[] str = tt2.toString().split(",");

		return str;
	}

	private static String[] shuasu1() {

		int a = 48;
		int b = 0;
		int V = 0;

		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		StringBuffer tt = new StringBuffer();
		StringBuffer tt1 = new StringBuffer();
		StringBuffer tt2 = new StringBuffer();
		StringBuffer tt3 = new StringBuffer();

		// There are 48 steps of 25, covering 25 through 1200 degrees. For example, b=125 gives
		// c=1.25 and the entry "近视125度(-1.25)".
		for (int i = 0; i < a; i++) {
			b = b + 25;
			double c = b / 100.0;
			tt.append("近视").append(b).append("度").append("(").append("-")
					.append(decimalFormat.format(c)).append(")").append(",");
			;
		}
		System.out.println("cccccccc" + tt);
		String[] str = tt.toString().split(",");
		int len = str.length;
		String[] vv = new String[len];
		// reverse so the strongest myopia comes first
		for (int i = 0; i < len; i++) {
			vv[len - i - 1] = str[i];
		}
		for (String hh : vv) {
			tt1.append(hh).append(",");
		}
		// These entries mirror the myopia ones with a plus sign, running upward from 25 to 1200.
		// Together with the header and the plano entry, the list holds 98 items.
		for (int i = 0; i < a; i++) {
			V = V + 25;
			double c = V / 100.0;

			tt3.append("远视").append(V).append("度").append("(").append("+")
					.append(decimalFormat.format(c)).append(")").append(",");
		}

		if (id.equals("0")) {
			tt2.append("左眼度数,").append(tt1).append("平光(0.0)").append(",")
					.append(tt3);
		} else if (id.equals("1")) {
			tt2.append("右眼度数,").append(tt1).append("平光(0.0)").append(",")
					.append(tt3);
		}

		return tt2.toString().split(",");
	}

	/**
	 * There are 12 entries of 25 through 300 degrees, for example "散光75度(-0.75)", after a "none"
	 * header, giving 13 items in all.
	 */
	private static String[] shuasu2() {
		int a = 12;
		int b = 0;

		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		StringBuffer tt = new StringBuffer();
		StringBuffer tt1 = new StringBuffer();
		for (int i = 0; i < a; i++) {
			b = b + 25;
			double c = b / 100.0;
			tt.append("散光" + b + "度(-" + decimalFormat.format(c) + "),");
		}
		if (id.equals("3")) {
			tt1.append("左眼散光(无)," + tt);
		} else if (id.equals("4")) {
			tt1.append("右眼散光(无)," + tt);
		}

		String[] str = tt1.toString().split(",");

		return str;
	}

	/**
	 * Axis values run 1 through 180 after the header, giving 181 items.
	 */
	private static String[] shuasu3() {
		int a = 180;
		int b = 0;

		StringBuffer tt = new StringBuffer();
		StringBuffer tt1 = new StringBuffer();
		for (int i = 0; i < a; i++) {
			b = b + 1;
			tt.append(b).append(",");
		}
		if (id.equals("5")) {
			tt1.append("左眼轴位," + tt);
		} else if (id.equals("6")) {
			tt1.append("右眼轴位," + tt);
		}

		String[] str = tt1.toString().split(",");

		return str;
	}

	/**
	 * This equals the literal extra name used in onClick.
	 */
	public static final String KEY_YAN_ZHI = "yanzhi";

}
