// Stand-in for bigkoo Android-SVProgressHUD (vendored here under com.com): same static calls, views built in code.
package com.com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Progress / message HUD: one per Activity, laid over its decor view. A spinner stays until
 * dismiss; info, error and success replace whatever shows and go away by themselves.
 */
public class SVProgressHUD {

	public enum SVProgressHUDMaskType {
		None, // touches pass through
		Clear, // transparent mask that blocks touches
		Black, // dimmed mask
		Gradient, // dimmed radial gradient mask
		ClearCancel, // as Clear, a tap dismisses
		BlackCancel, // as Black, a tap dismisses
		GradientCancel // as Gradient, a tap dismisses
	}

	private static final SVProgressHUDMaskType DEFAULT_MASK = SVProgressHUDMaskType.Black;
	private static final long DISMISS_DELAY = 1500;

	private static final int SPINNER = 0;
	private static final int INFO = 1;
	private static final int ERROR = 2;
	private static final int SUCCESS = 3;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** The HUD root view showing on each Activity. */
	private static final Map<Activity, View> huds = new WeakHashMap<Activity, View>();

	public static void showWithStatus(Context context, String status) {
		show(context, status, SPINNER, DEFAULT_MASK);
	}

	public static void showInfoWithStatus(Context context, String status,
			SVProgressHUDMaskType maskType) {
		show(context, status, INFO, maskType);
	}

	public static void showErrorWithStatus(Context context, String status) {
		show(context, status, ERROR, DEFAULT_MASK);
	}

	public static void showErrorWithStatus(Context context, String status,
			SVProgressHUDMaskType maskType) {
		show(context, status, ERROR, maskType);
	}

	public static void showSuccessWithStatus(Context context, String status) {
		show(context, status, SUCCESS, DEFAULT_MASK);
	}

	public static boolean isShowing(Context context) {
		return context instanceof Activity && huds.containsKey(context);
	}

	/** Does nothing when no HUD shows; null or finished Activities are fine. */
	public static void dismiss(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		View root = huds.remove(context);
		if (root == null) {
			return;
		}
		root.setClickable(false);
		root.setOnClickListener(null);
		Animation out = AnimationUtils.loadAnimation(context,
				SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, false));
		((ViewGroup) root).getChildAt(0).startAnimation(out);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				remove(root);
			}
		}, out.getDuration());
	}

	private static void show(Context context, String status, int icon,
			SVProgressHUDMaskType maskType) {
		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		View old = huds.remove(activity);
		if (old != null) {
			remove(old);
		}
		final View root = build(activity, status, icon, maskType);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		huds.put(activity, root);
		((ViewGroup) root).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity,
				SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
		if (icon != SPINNER) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (huds.get(activity) == root) {
						dismiss(activity);
					}
				}
			}, DISMISS_DELAY);
		}
	}

	private static void remove(View root) {
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
	}

	private static View build(final Activity activity, String status, int icon,
			SVProgressHUDMaskType maskType) {
		float dp = activity.getResources().getDisplayMetrics().density;

		FrameLayout root = new FrameLayout(activity);
		switch (maskType) {
		case Black:
		case BlackCancel:
			root.setBackgroundColor(0x80000000);
			break;
		case Gradient:
		case GradientCancel:
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0x20000000, 0xA0000000 });
			gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
			gradient.setGradientRadius(activity.getResources().getDisplayMetrics().heightPixels / 2f);
			root.setBackgroundDrawable(gradient);
			break;
		default:
			break;
		}
		if (maskType == SVProgressHUDMaskType.ClearCancel
				|| maskType == SVProgressHUDMaskType.BlackCancel
				|| maskType == SVProgressHUDMaskType.GradientCancel) {
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(activity);
				}
			});
		} else if (maskType != SVProgressHUDMaskType.None) {
			root.setClickable(true); // blocks touches to the screen below
		}

		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int pad = (int) (16 * dp);
		box.setPadding(pad, pad, pad, pad);
		box.setMinimumWidth((int) (100 * dp));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xE0303030);
		bg.setCornerRadius(8 * dp);
		box.setBackgroundDrawable(bg);

		int size = (int) (40 * dp);
		View iconView;
		if (icon == SPINNER) {
			iconView = new ProgressBar(activity);
		} else {
			iconView = new IconView(activity, icon);
		}
		box.addView(iconView, new LinearLayout.LayoutParams(size, size));

		TextView text = new TextView(activity);
		text.setText(status);
		text.setTextColor(Color.WHITE);
		text.setTextSize(14);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, (int) (8 * dp), 0, 0);
		if (status == null || status.length() == 0) {
			text.setVisibility(View.GONE);
		}
		// wrap_content: a match_parent child would not widen the box, so a long status got cut to one line
		box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	/** The info ("i"), error (cross) or success (tick) sign in a ring. */
	private static class IconView extends View {
		private int type;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		IconView(Context context, int type) {
			super(context);
			this.type = type;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth(), h = getHeight();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - paint.getStrokeWidth(), paint);
			if (type == SUCCESS) {
				Path path = new Path();
				path.moveTo(w * 0.28f, h * 0.52f);
				path.lineTo(w * 0.44f, h * 0.68f);
				path.lineTo(w * 0.74f, h * 0.36f);
				canvas.drawPath(path, paint);
			} else if (type == ERROR) {
				canvas.drawLine(w * 0.35f, h * 0.35f, w * 0.65f, h * 0.65f, paint);
				canvas.drawLine(w * 0.65f, h * 0.35f, w * 0.35f, h * 0.65f, paint);
			} else {
				canvas.drawLine(w / 2, h * 0.45f, w / 2, h * 0.72f, paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(w / 2, h * 0.3f, paint.getStrokeWidth() * 0.8f, paint);
			}
		}
	}
}
