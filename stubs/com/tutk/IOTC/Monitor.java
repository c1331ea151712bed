/*
 * Stand-in for Monitor of the camera maker's P2P SDK (com.tutk.IOTC), which can't be had: the
 * view that shows a camera's live video. Attached to a Camera it listens to it and draws the
 * latest frame, scaled to fit.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View implements IRegisterIOTCListener {

	public boolean isBaby820;

	private Camera camera;
	private int avChannel;
	private volatile Bitmap frame;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		deattachCamera();
		this.camera = camera;
		this.avChannel = avChannel;
		camera.registerIOTCListener(this);
	}

	public void deattachCamera() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
			camera = null;
		}
	}

	/**
	 * The body is empty, so this view never zooms, unlike the SDK's Monitor, which caps its pinch
	 * zoom at this factor.
	 */
	public void setMaxZoom(float maxZoom) {
	}

	/** the frame shown last, or null before the first */
	public Bitmap getFrame() {
		return frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bmp = frame;
		if (bmp != null) {
			canvas.drawBitmap(bmp, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (avChannel == this.avChannel) {
			frame = bmp;
			postInvalidate();
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
	}
}
