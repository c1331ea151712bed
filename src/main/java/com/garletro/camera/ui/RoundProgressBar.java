/*
 * View that draws a background circle, a progress arc or wedge over it, and optionally the
 * percentage, with colours and sizes read once in the constructor. setMax and setProgress can be
 * called from any thread: they change the counts under the view's lock and request a redraw with
 * postInvalidate. onDraw turns progress into a whole percentage before drawing.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garletro.camera.R;

/**
 * A ring whose arc (or pie, with style FILL) shows progress over max, with the percentage in the
 * centre. Colours, width, text and max come from the RoundProgressBar attributes.
 */
public class RoundProgressBar extends View {

	/**
	 * The style value for the outlined ring; it is also the default, and any other value draws a
	 * filled wedge.
	 */
	private static final int STROKE = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int roundColor, roundProgressColor, textColor, style;
	private final float roundWidth, textSize;
	private final boolean textIsDisplayable;
	private int max, progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 30);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	/**
	 * A negative maximum becomes 0, which onDraw shows as 0%.
	 */
	public synchronized void setMax(int max) {
		this.max = Math.max(0, max);
		postInvalidate();
	}

	/** Kept within [0, max]: the used figure can pass the allowance. */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is placed from the width alone, centred at (width/2, width/2), so it fits
		// only when the view is at least as tall as it is wide.
		float centre = getWidth() / 2f;
		// Pulling the radius in by half the stroke keeps the ring's outer edge inside the view.
		float radius = centre - roundWidth / 2;

		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// The long product avoids int overflow for large progress. The result is truncated: 30 of
		// 120 gives 25, drawn as a 90 degree arc from the top (-90); 1 of 150 gives 0.
		int percent = max == 0 ? 0 : (int) (progress * 100L / max);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == STROKE) {
			canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
		} else if (percent > 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, 360f * percent / 100, true, paint);
		}

		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			// x is shifted left by half the measured text width. Placing the baseline half a text
			// size below the centre roughly centres the digits vertically.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}
	}
}
