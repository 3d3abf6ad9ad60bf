/*
 * Draws the view's drawable centre-cropped into the padded area and clipped to a circle whose
 * diameter is the shorter side. onDraw asks getBitmap for a bitmap, scales it with a matrix so it
 * covers the whole area, and paints a circle through a clamped BitmapShader. A drawable that is
 * not a BitmapDrawable is first rendered into a new bitmap.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped and clipped to a circle (the avatar).
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused by every onDraw, which replaces its shader each time.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// super.onDraw is never called, so with no bitmap the view draws no image at all.
		if (bitmap == null) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		// centre-crop the bitmap onto the view
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Centres the scaled bitmap in the padded area: with a 100x200 area and a 50x50 bitmap,
		// scale is max(2, 4) = 4, the bitmap becomes 200x200 and is shifted by -50 in x and 0 in
		// y, and the circle has radius 50 at (50, 100).
		matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, size / 2f, paint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		// Returns null before layout, when the view is 0 wide or tall, so nothing is drawn and
		// createBitmap below never gets a zero size from the view's own width or height.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// e.g. a colour: draw it at the view's size
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
