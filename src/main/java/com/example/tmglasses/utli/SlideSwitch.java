/*
 * Custom view that draws a rounded track, green when on and grey when off, with a white knob at
 * the matching end. onTouchEvent decides on ACTION_UP: a move shorter than a quarter of the height
 * counts as a tap and goes through performClick, which toggles, while a longer move sets the state
 * by which half the finger ended in. setState redraws and calls the listener's open or close even
 * when the state does not change.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a tap toggles it, a slide sets it to the side it ends on. Every change, also one
 * made by setState, tells the SlideListener.
 */
public class SlideSwitch extends View {

	public interface SlideListener {
		void open();

		void close();
	}

	private SlideListener listener;
	private boolean open;
	private float downX;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls the listener on every call, including a call with the current state.
	 */
	public void setState(boolean open) {
		this.open = open;
		invalidate();
		if (listener != null) {
			if (open) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// Asks for 52x30 dp by default; resolveSize lets an exact or smaller parent size win.
		setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec),
				resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// r is half the height; the knob is centred at r or w - r and drawn with radius r - 2,
		// leaving a 2 px rim of track around it.
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(open ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		float cx = open ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
	}

	/** A click (a tap, or accessibility) toggles the switch. */
	@Override
	public boolean performClick() {
		// super.performClick runs any OnClickListener and sends the click accessibility event
		// before the toggle.
		super.performClick();
		setState(!open);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			// With height 60, slop is 15: a 10 px move toggles, while a 40 px move ending at x 80
			// on a 104 px wide switch opens it, since 80 > 52.
			float slop = getHeight() / 4f;
			if (Math.abs(event.getX() - downX) < slop) {
				performClick();
			} else {
				setState(event.getX() > getWidth() / 2f);
			}
			return true;
		}
		// Every other action, including MOVE, is consumed so the view keeps getting the gesture;
		// the knob does not follow the finger.
		return true;
	}
}
