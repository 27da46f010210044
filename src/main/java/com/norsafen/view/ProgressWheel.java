/*
 * Draws a 270-degree stroked arc and turns it by redrawing itself every 30 ms while visible.
 */
package com.norsafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something loads.
 */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xFF3F7FBF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The 6-pixel inset keeps the 6-pixel stroke inside the view's edges.
		bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(bounds, angle, 270, false, paint);
		if (getVisibility() == VISIBLE) {
			// 10 degrees per 30 ms frame is a full turn in 36 frames, about 1.1 s; the modulo
			// keeps the angle between 0 and 350, and a hidden wheel stops scheduling frames.
			angle = (angle + 10) % 360;
			postInvalidateDelayed(30);
		}
	}
}
