/*
 * Picker built as a ScrollView over a vertical LinearLayout of equal-height text rows. setItems
 * pads the list with offset blank rows at each end, so scroll position selectedIndex * itemHeight
 * puts that item in the middle slot, and onMeasure fixes the height to 2 * offset + 1 rows.
 * Scrolling recolours the rows through onScrollChanged, and draw marks the middle slot with two
 * lines. After a drag ends, checkStop polls every 50 ms until the scroll position stops changing,
 * then snaps to the nearest row and reports it.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: a ScrollView of text rows that snaps to a row. The listener hears the
 * selection only after the user has scrolled it; the wheel takes all touches on it.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int SELECTED_COLOR = Color.rgb(0x02, 0x88, 0xce);
	private static final int OTHER_COLOR = Color.rgb(0xbb, 0xbb, 0xbb);

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Blank rows are added only in setItems, so a later setOffset changes the height but not the
	 * padding until setItems runs again.
	 */
	private int offset = 1;
	private int itemHeight;
	private int selectedIndex;
	private OnWheelViewListener listener;
	private Paint linePaint = new Paint();

	private int lastY;
	private int downScrollY;
	private boolean dragged;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Every row is 40 dp high; indexAt, onMeasure, draw and the snap target all rely on this
		// one height.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint.setColor(SELECTED_COLOR);
		linePaint.setStrokeWidth(2);
	}

	/** Rows shown above and below the selected one. */
	public void setOffset(int offset) {
		this.offset = offset;
		requestLayout();
	}

	public void setItems(List<String> list) {
		// Copied, so later changes to the caller's list do not reach the wheel.
		items = new ArrayList<String>(list);
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(row(""));
		}
		for (String item : items) {
			views.addView(row(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(row(""));
		}
		// Resets to the first item without calling the listener.
		selectedIndex = 0;
		scrollTo(0, 0);
		refreshColors();
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private TextView row(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		return tv;
	}

	private int indexAt(int scrollY) {
		// Rounds to the nearest row: with itemHeight 80, scrollY 130 gives 1.625, so row 2,
		// clamped to the last item. With no items the clamp yields 0.
		int index = Math.round(scrollY / (float) itemHeight);
		return Math.max(0, Math.min(index, items.size() - 1));
	}

	private void refreshColors() {
		int index = indexAt(getScrollY());
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i))
					.setTextColor(i == index + offset ? SELECTED_COLOR : OTHER_COLOR);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces the height to whole rows: offset 1 gives 3 rows, 120 dp.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshColors();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// two lines around the selected row
		int top = getScrollY() + offset * itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Called first so the ScrollView still scrolls and flings.
		super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downScrollY = getScrollY();
			dragged = false;
			// A new touch cancels any pending check from the previous fling.
			removeCallbacks(checkStop);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScrollY() != downScrollY) {
				dragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap that did not scroll reports nothing.
			if (dragged) {
				lastY = getScrollY();
				postDelayed(checkStop, 50);
			}
			break;
		}
		// Every touch is consumed, so parents never take the gesture.
		return true;
	}

	/** Waits until a fling has stopped, then snaps to the nearest row and reports it. */
	private Runnable checkStop = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// Still moving: records the new position and checks again in 50 ms.
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			if (items.isEmpty()) {
				return;
			}
			selectedIndex = indexAt(y);
			int target = selectedIndex * itemHeight;
			if (target != y) {
				// Snaps only when the stop position is off a row boundary.
				smoothScrollTo(0, target);
			}
			if (listener != null) {
				// Reported at once with the target index, before the smooth scroll finishes.
				listener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};
}
