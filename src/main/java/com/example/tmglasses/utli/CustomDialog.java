/*
 * Builds a titled dialog in code. Builder collects the title, message, button texts and listeners,
 * and create() lays them out as a white rounded vertical panel with the title, the message and a
 * row of up to two equal-width buttons, positive first. A button exists only when its text was
 * set. A click calls that button's listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE; nothing here dismisses the dialog on click, so closing it is left to the
 * listener.
 */
package com.example.tmglasses.utli;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled message dialog with a positive and a negative button, built in code.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter stores its value and returns the builder so calls can be chained before
	 * create().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Requested before setContentView, as Android requires window features to be set
			// before content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float dp = context.getResources().getDisplayMetrics().density;
			// Sizes are given in dp and scaled by screen density: at density 2.0, pad is 32 px,
			// the minimum width 520 px and the corner radius 16 px.
			int pad = (int) (16 * dp);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			// The bottom padding is half the others, so the button row sits closer to the panel's
			// edge.
			root.setPadding(pad, pad, pad, pad / 2);
			root.setMinimumWidth((int) (260 * dp));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * dp);
			root.setBackgroundDrawable(bg);

			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER);
			root.addView(titleView);

			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(16);
			messageView.setTextColor(Color.DKGRAY);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(0, pad, 0, pad);
			root.addView(messageView);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// A null text skips the button, so a dialog with neither text still gets an empty
			// button row.
			if (positiveText != null) {
				buttons.addView(button(dialog, positiveText, positiveListener,
						DialogInterface.BUTTON_POSITIVE));
			}
			if (negativeText != null) {
				buttons.addView(button(dialog, negativeText, negativeListener,
						DialogInterface.BUTTON_NEGATIVE));
			}
			root.addView(buttons);

			dialog.setContentView(root);
			// The transparent window background leaves only the rounded white panel visible.
			dialog.getWindow().setBackgroundDrawable(
					new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			return dialog;
		}

		private Button button(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			// Width 0 with weight 1 splits the row equally: one button fills it, two take half
			// each.
			button.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the button is shown but a click does nothing.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}
	}
}
