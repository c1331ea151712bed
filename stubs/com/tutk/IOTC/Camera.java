/*
 * Stand-in for Camera of the camera maker's P2P SDK (com.tutk.IOTC), which can't be had, and
 * for the camera device behind it. It is a plain device stand-in, not a camera: the camera's
 * data (its password, its answers to IOCTRL requests, its files, its alarms) are input given
 * by a caller through the static members below, keyed by the camera's UID.
 * - connect/start set the session's state at once and report the session and channel online
 *   (2), or 5 when a device password is set and another one is given, never anything else, to
 *   the listeners later, as a main-looper message, the way the camera's status comes over the
 *   network.
 * - sendIOCtrl keeps each payload (getSent) and delivers the answer given for that request type
 *   (setAnswer) to the listeners later, as a network reply comes: each packet is its own message
 *   on the main looper, so it arrives after the caller's current UI work.
 * - startShow delivers a generated frame every 100 ms on a background thread until stopShow;
 *   Snapshot returns the latest one; startRecord appends the frames (as JPEG) to the file.
 * - startFileTransfer writes the camera's file (setFile) to the path, reporting each chunk as
 *   IOCTRL 11 (chunk size, little-endian, in data[0..3]) and the end as IOCTRL 14; each chunk and
 *   the end are likewise messages on the main looper.
 * - alarm delivers an unsolicited IOCTRL at once, on the calling thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

	private static final int FRAME_WIDTH = 320;
	private static final int FRAME_HEIGHT = 180;
	private static final int FRAME_INTERVAL_MS = 100;
	private static final int TRANSFER_CHUNK = 1024;

	// the cameras' data, given by callers, by UID
	private static final Map<String, Map<Integer, Answer>> answers = new HashMap<String, Map<Integer, Answer>>();
	private static final Map<String, Map<Integer, List<byte[]>>> sent = new HashMap<String, Map<Integer, List<byte[]>>>();
	private static final Map<String, String> devicePasswords = new HashMap<String, String>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	// the connected or showing Camera objects: alarms go to them, reset ends them
	private static final List<Camera> connected = new ArrayList<Camera>();

	private static class Answer {
		final int replyType;
		final byte[][] packets;

		Answer(int replyType, byte[][] packets) {
			this.replyType = replyType;
			this.packets = packets;
		}
	}

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private volatile String sessionUid;
	private volatile boolean passwordAccepted;
	private volatile int channel;
	private volatile Bitmap latestFrame;
	private volatile Thread showThread;
	private volatile boolean recording;
	private OutputStream recordStream;
	private volatile boolean listening;
	private volatile boolean speaking;
	// the running file transfer; stopFileTransfer or a new transfer ends it
	private volatile Object transfer;

	public Camera() {
	}

	/**
	 * The app calls it once at start. Nothing to set up here.
	 */
	public static int init() {
		return 0;
	}

	// ---- the camera's data, for callers (tests, the start command) ----

	public static synchronized void setAnswer(String uid, int requestType,
			int replyType, byte[]... packets) {
		Map<Integer, Answer> map = answers.get(uid);
		if (map == null) {
			map = new HashMap<Integer, Answer>();
			answers.put(uid, map);
		}
		map.put(requestType, new Answer(replyType, packets));
	}

	public static synchronized List<byte[]> getSent(String uid, int ioctrlType) {
		Map<Integer, List<byte[]>> map = sent.get(uid);
		if (map == null || !map.containsKey(ioctrlType)) {
			return new ArrayList<byte[]>();
		}
		return new ArrayList<byte[]>(map.get(ioctrlType));
	}

	public static synchronized void setDevicePassword(String uid, String password) {
		devicePasswords.put(uid, password);
	}

	public static synchronized void setFile(String uid, byte[] content) {
		files.put(uid, content);
	}

	/**
	 * The camera sends an IOCTRL of its own (e.g. 61635, an alarm) to the connected Camera
	 * objects of that UID now.
	 */
	public static void alarm(String uid, int replyType, byte[] data) {
		List<Camera> cameras;
		synchronized (Camera.class) {
			cameras = new ArrayList<Camera>(connected);
		}
		for (Camera camera : cameras) {
			if (uid.equals(camera.sessionUid) && camera.passwordAccepted) {
				camera.deliverIOCtrl(replyType, data.clone());
			}
		}
	}

	/**
	 * Forgets the cameras' data and ends the sessions and the video of the Camera objects so far.
	 */
	public static void reset() {
		List<Camera> cameras;
		synchronized (Camera.class) {
			answers.clear();
			sent.clear();
			devicePasswords.clear();
			files.clear();
			cameras = new ArrayList<Camera>(connected);
		}
		for (Camera camera : cameras) {
			camera.stopShow(camera.channel);
			camera.disconnect();
		}
	}

	// ---- the SDK's members the app calls ----

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	public void connect(String uid, String password) {
		String devicePassword;
		synchronized (Camera.class) {
			devicePassword = devicePasswords.get(uid);
			sessionUid = uid;
			if (!connected.contains(this)) {
				connected.add(this);
			}
		}
		passwordAccepted = devicePassword == null || devicePassword.equals(password);
		final int status = passwordAccepted ? 2 : 5;
		later(new Runnable() {
			public void run() {
				for (IRegisterIOTCListener listener : listeners) {
					listener.receiveSessionInfo(Camera.this, status);
				}
			}
		});
	}

	public void start(final int avChannel, String account, String password) {
		channel = avChannel;
		String devicePassword;
		synchronized (Camera.class) {
			devicePassword = devicePasswords.get(sessionUid);
		}
		passwordAccepted = devicePassword == null || devicePassword.equals(password);
		final int status = passwordAccepted ? 2 : 5;
		later(new Runnable() {
			public void run() {
				for (IRegisterIOTCListener listener : listeners) {
					listener.receiveChannelInfo(Camera.this, avChannel, status);
				}
			}
		});
	}

	public void disconnect() {
		sessionUid = null;
		passwordAccepted = false;
		forgetIfIdle();
	}

	private void forgetIfIdle() {
		synchronized (Camera.class) {
			if (sessionUid == null && showThread == null) {
				connected.remove(this);
			}
		}
	}

	public void sendIOCtrl(int avChannel, int ioctrlType, byte[] payload) {
		String uid = sessionUid;
		if (uid == null || !passwordAccepted) {
			return;
		}
		Answer answer;
		synchronized (Camera.class) {
			Map<Integer, List<byte[]>> map = sent.get(uid);
			if (map == null) {
				map = new HashMap<Integer, List<byte[]>>();
				sent.put(uid, map);
			}
			List<byte[]> list = map.get(ioctrlType);
			if (list == null) {
				list = new ArrayList<byte[]>();
				map.put(ioctrlType, list);
			}
			list.add(payload.clone());
			Map<Integer, Answer> uidAnswers = answers.get(uid);
			answer = uidAnswers == null ? null : uidAnswers.get(ioctrlType);
		}
		if (answer != null) {
			for (byte[] packet : answer.packets) {
				final int type = answer.replyType;
				final byte[] data = packet.clone();
				later(new Runnable() {
					public void run() {
						deliverIOCtrl(type, data);
					}
				});
			}
		}
	}

	/** a reply of the camera: a message on the main looper, after what runs there now */
	private static void later(Runnable reply) {
		new Handler(Looper.getMainLooper()).post(reply);
	}

	private void deliverIOCtrl(int type, byte[] data) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveIOCtrlData(this, channel, type, data);
		}
	}

	public void startShow(final int avChannel, boolean b) {
		synchronized (Camera.class) {
			if (!connected.contains(this)) {
				connected.add(this);
			}
		}
		synchronized (this) {
			if (showThread != null) {
				return;
			}
			showThread = new Thread(new Runnable() {
				public void run() {
					int count = 0;
					while (!Thread.currentThread().isInterrupted()) {
						Bitmap frame = makeFrame(count++);
						latestFrame = frame;
						byte[] jpeg = compress(frame);
						writeRecord(jpeg);
						long bitRate = jpeg.length * 8L * (1000 / FRAME_INTERVAL_MS) / 1000;
						for (IRegisterIOTCListener listener : listeners) {
							listener.receiveFrameData(Camera.this, avChannel, frame);
							listener.receiveFrameInfo(Camera.this, avChannel, bitRate,
									1000 / FRAME_INTERVAL_MS, 1, count, 0);
						}
						try {
							Thread.sleep(FRAME_INTERVAL_MS);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "Camera-show-" + avChannel);
			showThread.setDaemon(true);
			showThread.start();
		}
	}

	public void stopShow(int avChannel) {
		synchronized (this) {
			if (showThread != null) {
				showThread.interrupt();
				showThread = null;
			}
		}
		forgetIfIdle();
	}

	public Bitmap Snapshot(int avChannel) {
		Bitmap frame = latestFrame;
		return frame != null ? frame : makeFrame(0);
	}

	/** a generated picture: a colour that changes with time and a bar that moves across */
	private static Bitmap makeFrame(int count) {
		Bitmap bmp = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.HSVToColor(new float[] { (count * 6) % 360, 0.5f, 0.6f }));
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		int x = (count * 8) % FRAME_WIDTH;
		canvas.drawRect(x, 0, x + 16, FRAME_HEIGHT, paint);
		return bmp;
	}

	private static byte[] compress(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	private synchronized void writeRecord(byte[] jpeg) {
		if (recordStream != null) {
			try {
				recordStream.write(jpeg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void startRecord(int avChannel, String path, int type) {
		stopRecord(avChannel);
		try {
			recordStream = new FileOutputStream(path);
			recording = true;
			writeRecord(compress(Snapshot(avChannel)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void stopRecord(int avChannel) {
		recording = false;
		if (recordStream != null) {
			try {
				recordStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			recordStream = null;
		}
	}

	public boolean isRecord() {
		return recording;
	}

	/**
	 * Only a flag is set here, so no audio ever arrives, unlike the SDK's Camera, which starts
	 * receiving the camera's audio on that channel.
	 */
	public void startListening(int avChannel) {
		listening = true;
	}

	public void stopListening(int avChannel) {
		listening = false;
	}

	public boolean isListening() {
		return listening;
	}

	/**
	 * Only a flag is set, so nothing is captured or sent, unlike the SDK's Camera, which sends the
	 * phone's microphone audio to the camera.
	 */
	public void startSpeaking(int avChannel) {
		speaking = true;
	}

	public void stopSpeaking(int avChannel) {
		speaking = false;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	/**
	 * Writes the camera's file to localPath, one main-looper message per chunk (IOCTRL 11) and
	 * one for the end (IOCTRL 14); stopFileTransfer from a listener ends it early.
	 */
	public void startFileTransfer(int avChannel, String localPath, int type) {
		byte[] content;
		synchronized (Camera.class) {
			content = files.get(sessionUid);
		}
		final byte[] bytes = content == null ? new byte[0] : content;
		final Object token = new Object();
		transfer = token;
		File file = new File(localPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		final OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		for (int pos = 0; pos < bytes.length; pos += TRANSFER_CHUNK) {
			final int from = pos;
			final int size = Math.min(TRANSFER_CHUNK, bytes.length - pos);
			later(new Runnable() {
				public void run() {
					if (transfer != token) {
						return;
					}
					try {
						out.write(bytes, from, size);
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					deliverIOCtrl(11, Packet.intToByteArray_Little(size));
				}
			});
		}
		later(new Runnable() {
			public void run() {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (transfer == token) {
					transfer = null;
					deliverIOCtrl(14, new byte[4]);
				}
			}
		});
	}

	public void stopFileTransfer(int avChannel, int type) {
		transfer = null;
	}

	public byte[] getIp() {
		return "127.0.0.1".getBytes();
	}
}
