/*
 * Custom view that draws up to seven strings around the selected index and scrolls them by touch.
 * setData resets the wheel to the middle item. Each touch move adds to moveLen, and every time the
 * drag passes half a spacing, currentSelected shifts by one and a full spacing is taken back out
 * of moveLen, so the drawing stays continuous. onDraw turns each string's distance from the centre
 * into its text size and alpha.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that scrolls through a list of strings: the selected one sits large in the middle, its
 * neighbours smaller and fainter. Dragging scrolls it; on release it settles on the nearest string
 * and tells the listener.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> dataList = new ArrayList<String>();
	/**
	 * Index into dataList of the middle string; the drag loops keep it inside the list.
	 */
	private int currentSelected;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float maxTextSize = 80;
	private float minTextSize = 40;
	private float lastDownY;
	/** How far the strings are dragged from their resting place. */
	private float moveLen = 0;
	private onSelectListener selectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(onSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Shows the strings with the middle one selected.
	 */
	public void setData(List<String> datas) {
		dataList = datas;
		currentSelected = datas.size() / 2;
		moveLen = 0;
		invalidate();
	}

	private float spacing() {
		// Gap between neighbouring strings: 112 px with the default 40 px minimum size.
		return minTextSize * 2.8f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		// Without an exact height the view asks for five spacings, 560 px with the defaults;
		// without an exact width it asks for 160 px.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			height = (int) (spacing() * 5);
		int width = getMeasuredWidth();
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			width = (int) (maxTextSize * 2);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dataList.isEmpty())
			return;
		float centerY = getHeight() / 2f;
		// Three strings on either side are enough for the default 560 px height: a fourth would
		// sit 448 px from a centre only 280 px from the edge.
		for (int i = -3; i <= 3; i++) {
			int index = currentSelected + i;
			if (index < 0 || index >= dataList.size())
				continue;
			float offset = i * spacing() + moveLen;
			// Scale falls linearly from 1 at the centre to 0 at half the height. With a 560 px
			// height, a neighbour one spacing away gets about 0.6, so size 64 and alpha about 185,
			// against 80 and 255 in the middle.
			float scale = Math.max(0, 1 - Math.abs(offset) / (getHeight() / 2f + 1));
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
			paint.setColor(Color.argb((int) (80 + 175 * scale), 0x41, 0xb1, 0xe6));
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting the midpoint of top and bottom centres the glyphs on the offset line
			// instead of standing them on it.
			float baseline = centerY + offset - (fm.bottom + fm.top) / 2;
			canvas.drawText(dataList.get(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the change since the previous event is added, so lastDownY is moved along on
			// each event.
			moveLen += event.getY() - lastDownY;
			lastDownY = event.getY();
			// Dragging down by one spacing brings the previous string into the middle.
			while (moveLen > spacing() / 2 && currentSelected > 0) {
				moveLen -= spacing();
				currentSelected--;
			}
			// An upward drag of 70 px leaves moveLen at -70, past -56, so the next string becomes
			// selected and moveLen becomes 42. At either end of the list the loops stop, and
			// moveLen keeps growing until release.
			while (moveLen < -spacing() / 2 && currentSelected < dataList.size() - 1) {
				moveLen += spacing();
				currentSelected++;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The selection already follows the drag, so release only drops the leftover offset,
			// snapping the strings back to rest.
			moveLen = 0;
			invalidate();
			if (selectListener != null && !dataList.isEmpty())
				selectListener.onSelect(dataList.get(currentSelected));
			break;
		}
		// Returning true for the down event is what lets the view receive the moves and the
		// release that follow.
		return true;
	}
}
