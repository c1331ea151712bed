/*
 * Until a long press, the GridView works as usual. Once onItemLongClick has recorded the item and
 * drawn it into a bitmap, onTouchEvent takes every event and reorders through the adapter as the
 * finger crosses items. dispatchDraw paints the bitmap above the grid, and up or cancel ends the
 * drag.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose items a long press picks up and a move drags to a new place. The adapter must
 * implement DragGridBaseAdapter: the picked item is hidden and a picture of it follows the finger;
 * over another item the adapter moves it there and the listener hears the same pair of positions.
 */
public class DragGridView extends GridView {

	public interface OnItemChangListen {
		public void onItemChangListen(int oldPosition, int newPosition);
	}

	private OnItemChangListen onItemChangListen;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	/**
	 * The last finger position, and where in the picked item the finger grabbed it.
	 */
	private int downX, downY, offsetX, offsetY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				offsetX = downX - view.getLeft();
				offsetY = downY - view.getTop();
				// At least 1×1 px, since createBitmap rejects a zero width or height.
				dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
						Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(dragBitmap));
				((DragGridBaseAdapter) getAdapter()).setHideItem(position);
				return true;
			}
		});
	}

	public void setOnItemChangListen(OnItemChangListen onItemChangListen) {
		this.onItemChangListen = onItemChangListen;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the down point before the GridView sees it, because the long-press callback
		// needs it to compute the grip offset.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		// While dragging, events never reach the GridView, so it neither scrolls nor clicks; the
		// position read here is the finger's current one.
		downX = (int) ev.getX();
		downY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(downX, downY);
			if (position != INVALID_POSITION && position != dragPosition) {
				((DragGridBaseAdapter) getAdapter()).reorderItems(dragPosition, position);
				if (onItemChangListen != null) {
					onItemChangListen.onItemChangListen(dragPosition, position);
				}
				// The moved item now sits at the new position, so that cell is hidden instead.
				// Dragging item 0 over item 2 calls reorderItems(0, 2), then the listener with (0,
				// 2), and leaves dragPosition at 2.
				dragPosition = position;
				((DragGridBaseAdapter) getAdapter()).setHideItem(position);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			dragBitmap = null;
			((DragGridBaseAdapter) getAdapter()).setHideItem(-1);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn at the finger minus the grip offset, so the picture keeps the spot where it
			// was grabbed.
			canvas.drawBitmap(dragBitmap, downX - offsetX, downY - offsetY, null);
		}
	}
}
