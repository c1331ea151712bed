/*
 * Draws a ring with a centre handle and tracks one drag gesture at a time. A touch near the centre
 * grabs the handle, moves drag it within the ring while moveHandle marks the target under the
 * finger, and lifting reports that target or a plain release. showTargets, ping and reset only set
 * drawing state and ask for a redraw. onDraw renders from that state.
 */
package com.garletro.camera.incomingcall;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garletro.camera.R;

/**
 * A ring of targets around a centre handle. The user drags the handle to a target; letting go in a
 * target's sector (beyond half the ring's radius) triggers that target's index. Targets come from
 * the targetDrawables array (an @null item leaves its place empty); target i sits at i/n of a turn,
 * counter-clockwise from the right.
 */
public class GlowPadView extends View {

	public interface OnTriggerListener {
		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		void onFinishFinalAnimation();
	}

	private static final long PING_DURATION = 400;

	private final Drawable[] targets;
	private final float outerRadius;
	private final float handleRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTriggerListener listener;
	private boolean targetsShown;
	private boolean grabbed;
	private float handleX, handleY;
	private int activeTarget = -1;
	private long pingStart = -1;

	// eases the ping's wave out
	private final TimeInterpolator pingInterpolator = new TimeInterpolator() {
		@Override
		public float getInterpolation(float input) {
			// Ease-out: f = 1 - (1 - t)², so t = 0.5 gives 0.75, and the wave slows as it nears
			// the ring.
			return 1 - (1 - input) * (1 - input);
		}
	};

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
		// Without the attribute, the ring's radius is 110 dp, converted to pixels for this screen.
		outerRadius = a.getDimension(R.styleable.GlowPadView_outerRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, res.getDisplayMetrics()));
		int arrayId = a.getResourceId(R.styleable.GlowPadView_targetDrawables, 0);
		a.recycle();
		handleRadius = outerRadius / 4;
		if (arrayId != 0) {
			TypedArray array = res.obtainTypedArray(arrayId);
			targets = new Drawable[array.length()];
			for (int i = 0; i < targets.length; i++) {
				int id = array.getResourceId(i, 0);
				// An item with no resource (id 0) leaves a null slot; the slot still counts toward
				// the spacing but is never drawn or triggered.
				targets[i] = id == 0 ? null : res.getDrawable(id);
			}
			array.recycle();
		} else {
			targets = new Drawable[0];
		}
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		this.listener = listener;
	}

	/** Shows the targets around the ring. */
	public void showTargets(boolean animate) {
		targetsShown = true;
		redraw();
	}

	/** Sends a wave out from the handle as a hint to drag it. */
	public void ping() {
		pingStart = SystemClock.uptimeMillis();
		redraw();
	}

	/** Puts the handle back in the centre and hides the targets. */
	public void reset(boolean animate) {
		grabbed = false;
		targetsShown = false;
		activeTarget = -1;
		pingStart = -1;
		handleX = getWidth() / 2f;
		handleY = getHeight() / 2f;
		redraw();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for the ring, a target reaching one handle radius past it on each side, and some
		// margin. With the default radius that is 220 + 82.5 dp, truncated to whole pixels;
		// resolveSize lets the parent's spec override it.
		int size = (int) (outerRadius * 2 + handleRadius * 3);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		handleX = w / 2f;
		handleY = h / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch within 1.5 handle radii of the centre grabs; returning false here means
			// this view gets no more events of that gesture.
			if (Math.hypot(x - cx, y - cy) > handleRadius * 1.5) {
				return false;
			}
			grabbed = true;
			if (listener != null) {
				// The handle id passed to the listener is always 1; onGrabbedStateChange gets 1
				// when the handle is grabbed and 0 on release.
				listener.onGrabbed(this, 1);
				listener.onGrabbedStateChange(this, 1);
			}
			moveHandle(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (grabbed) {
				moveHandle(x, y);
			}
			return grabbed;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!grabbed) {
				return false;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				moveHandle(x, y);
			}
			// State is reset before any listener call, so a listener may call reset or ping
			// without having it undone here. The callbacks then run in this order: onTrigger or
			// onReleased, then onGrabbedStateChange(0), then onFinishFinalAnimation.
			int target = activeTarget;
			grabbed = false;
			activeTarget = -1;
			handleX = cx;
			handleY = cy;
			redraw();
			if (listener != null) {
				if (target >= 0) {
					listener.onTrigger(this, target);
				} else {
					listener.onReleased(this, 1);
				}
				listener.onGrabbedStateChange(this, 0);
				listener.onFinishFinalAnimation();
			}
			return true;
		}
		return false;
	}

	// follows the finger within the ring and marks the target whose sector it is in
	private void moveHandle(float x, float y) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		double dist = Math.hypot(x - cx, y - cy);
		// Clamps the handle to the ring: a finger 220 px from the centre with a 110 px radius
		// scales the offset by 0.5.
		double scale = dist > outerRadius ? outerRadius / dist : 1;
		handleX = (float) (cx + (x - cx) * scale);
		handleY = (float) (cy + (y - cy) * scale);
		activeTarget = -1;
		if (dist > outerRadius / 2 && targets.length > 0) {
			// Screen y grows downward, so cy - y turns the angle counter-clockwise from the right,
			// matching where onDraw places the targets.
			double angle = Math.atan2(cy - y, x - cx);
			double step = 2 * Math.PI / targets.length;
			// Picks the nearest target by angle and wraps the last sector to 0. With 4 targets 90°
			// apart, 100° rounds to 1, and 350° rounds to 4, which % 4 makes 0.
			int i = (int) Math.round((angle < 0 ? angle + 2 * Math.PI : angle) / step) % targets.length;
			if (targets[i] != null) {
				activeTarget = i;
			}
		}
		redraw();
	}

	private void redraw() {
		if (Const.IS_JB) {
			postInvalidateOnAnimation();
		} else {
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(handleRadius / 10);
		if (pingStart >= 0) {
			// t runs from 0 at the ping's start to 1 after PING_DURATION; each frame while t < 1
			// schedules the next one, and the ping is cleared once it ends.
			float t = (SystemClock.uptimeMillis() - pingStart) / (float) PING_DURATION;
			if (t < 1) {
				float f = pingInterpolator.getInterpolation(t);
				paint.setColor(Color.argb((int) (255 * (1 - f)), 120, 200, 255));
				// The wave fades as it grows: at f = 0.75 the alpha is 63 and the radius is three
				// quarters of the way from the handle to the ring.
				canvas.drawCircle(cx, cy, handleRadius + (outerRadius - handleRadius) * f, paint);
				redraw();
			} else {
				pingStart = -1;
			}
		}
		if (targetsShown || grabbed) {
			paint.setColor(Color.argb(120, 255, 255, 255));
			canvas.drawCircle(cx, cy, outerRadius, paint);
			double step = 2 * Math.PI / Math.max(1, targets.length);
			for (int i = 0; i < targets.length; i++) {
				Drawable d = targets[i];
				if (d == null) {
					continue;
				}
				// Target i sits at angle i·step, with y negated for screen coordinates; these are
				// the same sectors moveHandle picks from.
				int tx = (int) (cx + outerRadius * Math.cos(i * step));
				int ty = (int) (cy - outerRadius * Math.sin(i * step));
				int r = (int) handleRadius;
				d.setBounds(tx - r, ty - r, tx + r, ty + r);
				d.setAlpha(i == activeTarget ? 255 : 160);
				d.draw(canvas);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(grabbed ? Color.rgb(120, 200, 255) : Color.WHITE);
		canvas.drawCircle(handleX, handleY, handleRadius, paint);
	}
}
