/*
 * Drives CPPCamera objects against com.tutk.IOTC.Camera. Its static setAnswer pairs a request type
 * with a reply type and one or more payloads, and its getSent returns, per type, every payload the
 * app sent. One listener records every event as a type and data pair, and eventData filters those
 * pairs by type. Payloads are built little-endian, and text goes into zero-padded fixed-width
 * fields, so each test sets out the byte layout the parser must read.
 */
package com.garletro.camera.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.SDCardInfo;
import com.garletro.camera.model.TFCardFileInfo;
import com.garletro.camera.model.WiFiInfo;
import com.garletro.camera.notification.EventState;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.utilities.Utils;
import com.tutk.IOTC.Camera;

/**
 * A CPPCamera as the app creates it, connected to the camera stand-in, turning the camera's
 * replies into the events of notifier 2. The replies come as main-looper messages, so a test runs
 * the looper after a request.
 */
@RunWith(RobolectricTestRunner.class)
public class CPPCameraTest extends AppTestBase {
	/**
	 * Both the listener and eventData lock this list, so polling through waitFor always reads a
	 * consistent list.
	 */
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final IEventListener listener = new IEventListener() {
		@Override
		public int eventNotify(int eventType, Object eventData) {
			synchronized (events) {
				events.add(new Object[] { eventType, eventData });
			}
			return EventState.EVENT_PROCESSED;
		}
	};

	@Before
	public void setUp() {
		// Registered before each test, so that events from connect onward are captured.
		// PRIORITY_HIGH places it ahead of any lower-priority listener.
		NotifierFactory.getInstance().getNotifier(2).registerListener(listener,
				ListenerPriority.PRIORITY_HIGH);
	}

	private CPPCamera connect(String uid, String pwd) throws Exception {
		CPPCamera camera = new CPPCamera(uid, "Cam", pwd, "C-H10", 0);
		// initConnect returns before the connection settles, so callers poll getStatus or the
		// events afterwards.
		camera.initConnect();
		return camera;
	}

	private List<Object> eventData(int type) {
		List<Object> result = new ArrayList<Object>();
		synchronized (events) {
			for (Object[] event : events) {
				// Unboxes the recorded type. An empty result means no event of that type has
				// arrived yet.
				if ((Integer) event[0] == type) {
					result.add(event[1]);
				}
			}
		}
		return result;
	}

	private static ByteBuffer buffer(int size) {
		// Every int in these payloads is written and read little-endian.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] field(String text, int width) {
		// Pads with zeros or truncates to the given width. For example, "home" in 32 bytes leaves
		// 28 trailing zeros.
		return Arrays.copyOf(text.getBytes(), width);
	}

	@Test
	public void connectsOnlineAndWrongPasswordShowsWrongPassword() throws Exception {
		final CPPCamera online = connect("SDK-ONLINE", "123456");
		// Gives SDK-LOCKED a password that differs from the one used to connect, so its connection
		// must end in Wrong Password.
		Camera.setDevicePassword("SDK-LOCKED", "right");
		final CPPCamera locked = connect("SDK-LOCKED", "wrong");
		waitFor("connected", () -> "Online".equals(online.getStatus())
				&& "Wrong Password".equals(locked.getStatus()));
		// Both cameras report on event type 3, and the codes 2 and 5 must each appear.
		assertTrue(eventData(3).contains(2));
		assertTrue(eventData(3).contains(5));
		// the camera was asked for its state once online
		waitFor("initial requests", () -> Camera.getSent("SDK-ONLINE", 61610).size() == 1);
		assertEquals(1, Camera.getSent("SDK-ONLINE", 816).size());
	}

	@Test
	public void wifiListAndSdCardSize() throws Exception {
		// One count int, then 36 bytes per access point: a 32-byte SSID and four bytes that become
		// mode, enctype, signal and status, as the cafe entry checks with 2, 0, 20 and 0.
		ByteBuffer aps = buffer(4 + 3 * 36).putInt(3);
		aps.put(field("home", 32)).put(new byte[] { 1, 4, 90, 1 });
		aps.put(field("office", 32)).put(new byte[] { 1, 3, 50, 2 });
		aps.put(field("cafe", 32)).put(new byte[] { 2, 0, 20, 0 });
		Camera.setAnswer("SDK-WIFI", 832, 833, aps.array());
		// The ints at offsets 40 and 44 of a 48-byte reply become all_size and available_size.
		Camera.setAnswer("SDK-WIFI", 816, 817,
				buffer(48).putInt(40, 30436).putInt(44, 1024).array());
		CPPCamera camera = connect("SDK-WIFI", "pwd");
		// The 816 request is sent by connecting alone, so the test only waits for its 817 reply.
		waitFor("sd card size", () -> eventData(817).size() == 1);
		SDCardInfo info = (SDCardInfo) eventData(817).get(0);
		assertEquals(30436, info.all_size);
		assertEquals(1024, info.available_size);

		camera.getWiFiList();
		ShadowLooper.idleMainLooper();
		// Event 833 carries only the count, 3. The entries themselves are read through
		// getWifi_list.
		assertEquals(Arrays.asList((Object) 3), eventData(833));
		List<WiFiInfo> list = camera.getWifi_list();
		assertEquals(3, list.size());
		// EffectivePwdLen gives the length up to the padding, so the SSID compares as plain
		// "office".
		assertEquals("office", new String(list.get(1).ssid, 0, Utils.EffectivePwdLen(list.get(1).ssid)));
		WiFiInfo cafe = list.get(2);
		assertEquals(2, cafe.mode);
		assertEquals(0, cafe.enctype);
		assertEquals(20, cafe.signal);
		assertEquals(0, cafe.status);
	}

	private static byte[] recordingsPacket(int total, int end, String... names) {
		// A header of total and end, then 84-byte records: 4 unused bytes, a 24-byte name, a
		// 20-byte start, a 32-byte end and an int size, since 4 + 24 + 20 + 32 + 4 = 84.
		ByteBuffer data = buffer(8 + 84 * names.length).putInt(total).putInt(end);
		for (int i = 0; i < names.length; i++) {
			// Jumps to each record's start plus 4, which leaves the first four bytes of every
			// record zero.
			data.position(8 + 84 * i + 4);
			data.put(field(names[i], 24)).put(field("2024-01-0" + (i + 1) + " 10:00:00", 20))
					.put(field("2024-01-0" + (i + 1) + " 10:05:00", 32)).putInt(1000 * (i + 1));
		}
		return data.array();
	}

	private static byte[] imagesPacket(int total, int end, String... names) {
		// Here the header is 12 bytes with its third int zero. Each record holds a 40-byte name
		// and a 32-byte time, which leaves 12 of its 84 bytes zero.
		ByteBuffer data = buffer(12 + 84 * names.length).putInt(total).putInt(end);
		for (int i = 0; i < names.length; i++) {
			data.position(12 + 84 * i);
			data.put(field(names[i], 40)).put(field("2024-02-0" + (i + 1) + " 08:00:00", 32));
		}
		return data.array();
	}

	@Test
	public void sdCardRecordingsAndAlarmImagesOverSeveralPackets() throws Exception {
		// Packets are served in the order listed. A total of 3 is split into 2 and then 1, with
		// end set to 1 on the last packet.
		Camera.setAnswer("SDK-SD", 61726, 61727, recordingsPacket(3, 0, "a.mp4", "b.mp4"),
				recordingsPacket(3, 1, "c.mp4"));
		Camera.setAnswer("SDK-SD", 61528, 61529, imagesPacket(3, 0, "p1.jpg"),
				imagesPacket(3, 1, "p2.jpg", "p3.jpg"));
		CPPCamera camera = connect("SDK-SD", "pwd");
		waitFor("online", () -> "Online".equals(camera.getStatus()));

		camera.getTFCardFileList();
		ShadowLooper.idleMainLooper();
		// Recordings publish one 61727 event per packet, each carrying 3, while the images below
		// publish only once.
		assertEquals(Arrays.asList((Object) 3, 3), eventData(61727));
		assertEquals(3, camera.TF_Card_File_List.size());
		// newest last on the camera, first in the list
		TFCardFileInfo first = camera.TF_Card_File_List.get(0);
		// The fields are zero-padded, and trim removes the zeros before comparing.
		assertEquals("c.mp4", new String(first.fileName).trim());
		assertEquals("2024-01-01 10:00:00", new String(first.starttime).trim());
		assertEquals("2024-01-01 10:05:00", new String(first.endtime).trim());
		assertEquals(1000, first.fileSize);
		assertEquals("a.mp4", new String(camera.TF_Card_File_List.get(2).fileName).trim());
		// The middle entry is b.mp4, whose size was written as 1000 * 2.
		assertEquals(2000, camera.TF_Card_File_List.get(1).fileSize);

		camera.getImageFileList();
		ShadowLooper.idleMainLooper();
		// published once, when the last packet came
		assertEquals(Arrays.asList((Object) 3), eventData(61529));
		assertEquals(3, camera.Alarm_Image_List.size());
		// The images are reversed too. p3 came last, at index 1 of the second packet, so it
		// carries the second time string.
		assertEquals("p3.jpg", new String(camera.Alarm_Image_List.get(0).fileName).trim());
		assertEquals("2024-02-02 08:00:00",
				new String(camera.Alarm_Image_List.get(0).fileTime).trim());
		assertEquals("p1.jpg", new String(camera.Alarm_Image_List.get(2).fileName).trim());
	}

	@Test
	public void supportedFunctionsEmailSettingsAndFirmwareVersion() throws Exception {
		// 0x80000005 sets bits 0, 2 and 31. support_function_list holds one entry per bit, so
		// indexes 0 to 2 read 1, 0, 1 and index 31 reads 1.
		Camera.setAnswer("SDK-INFO", 61698, 61699, buffer(4).putInt(0x80000005).array());
		// The version is padded with spaces, and the result must come back trimmed and split at
		// the dots into four strings.
		Camera.setAnswer("SDK-INFO", 61617, 61618, field(" 41.04.8.145 ", 32));
		CPPCamera camera = connect("SDK-INFO", "pwd");
		waitFor("initial requests", () -> Camera.getSent("SDK-INFO", 61610).size() == 1);
		// Runs the looper so that the 61698 reply, requested during connect, is parsed.
		ShadowLooper.idleMainLooper();
		assertEquals(1, camera.support_function_list[0]);
		assertEquals(0, camera.support_function_list[1]);
		assertEquals(1, camera.support_function_list[2]);
		assertEquals(1, camera.support_function_list[31]);

		camera.getFirmwareVersion();
		ShadowLooper.idleMainLooper();
		assertArrayEquals(new String[] { "41", "04", "8", "145" },
				(String[]) eventData(61618).get(0));

		// the camera keeps the settings as it was sent them and reports them back
		camera.setEmailInfo(1, "me".getBytes(), "me@mail.example".getBytes(), new byte[0],
				"one@mail.example".getBytes(), "two@mail.example".getBytes(),
				"smtp.mail.example".getBytes(), 465, 1, "me".getBytes(), "secret".getBytes(), 1);
		// The 61509 reply echoes the first 61511 payload that setEmailInfo sent, so reading it
		// back shows that the writer and the parser use the same offsets.
		Camera.setAnswer("SDK-INFO", 61509, 61510, Camera.getSent("SDK-INFO", 61511).get(0));
		camera.getEmailInfo();
		ShadowLooper.idleMainLooper();
		assertEquals(1, eventData(61510).size());
		assertEquals("me@mail.example", camera.email);
		assertEquals("one@mail.example", camera.email_add1);
		assertEquals("two@mail.example", camera.email_add2);
		assertEquals("smtp.mail.example", camera.email_server);
		// The port comes back as the text "465".
		assertEquals("465", camera.email_port);
		assertEquals("secret", camera.email_passowrd);
	}

	@Test
	public void clockInPhoneModeIsSetToThePhoneTimeAndZone() throws Exception {
		CPPCamera camera = connect("SDK-TIME", "pwd");
		waitFor("initial requests", () -> Camera.getSent("SDK-TIME", 61610).size() == 1);
		// A 20-byte clock with ints at offsets 0 and 8 and bytes at 4, 12 and 16.
		byte[] clock = buffer(20).putInt(1000).put(4, (byte) 1).putInt(8, 3600)
				.put(12, (byte) 2).put(16, (byte) 1).array();
		// Installed only after the 61610 sent during connect has gone out, so the later 61611
		// events come only from the loop below, four in all.
		Camera.setAnswer("SDK-TIME", 61610, 61611, clock);
		// The default zone is process-wide, so it is restored in finally even when an assertion
		// fails.
		TimeZone saved = TimeZone.getDefault();
		String[] zones = { "Asia/Kolkata", "Asia/Tokyo", "America/New_York", "UTC" };
		// Offsets are in seconds east of UTC, for example 19800 = 5.5 × 3600.
		int[] offsets = { 19800, 32400, -18000, 0 };
		try {
			for (int i = 0; i < zones.length; i++) {
				TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
				// The time sent must fall within two seconds of this whole-second reading.
				int before = (int) (System.currentTimeMillis() / 1000);
				camera.getTimeInfo();
				ShadowLooper.idleMainLooper();
				List<byte[]> sent = Camera.getSent("SDK-TIME", 61608);
				// The newest 61608 payload is the one that answers this round's reply.
				ByteBuffer set = ByteBuffer.wrap(sent.get(sent.size() - 1))
						.order(ByteOrder.LITTLE_ENDIAN);
				// Offsets 0 and 8 are replaced with the phone's time and zone offset, while 4, 12
				// and 16 are sent back as the reply gave them.
				assertTrue(set.getInt(0) >= before && set.getInt(0) <= before + 2);
				assertEquals(1, set.getInt(4));
				assertEquals(zones[i], offsets[i], set.getInt(8));
				assertEquals(2, set.getInt(12));
				assertEquals(1, set.get(16));
			}
		} finally {
			TimeZone.setDefault(saved);
		}
		assertEquals(zones.length, eventData(61611).size());
		// The event carries the raw reply bytes.
		assertArrayEquals(clock, (byte[]) eventData(61611).get(0));
	}

	@Test
	public void fileTransferReportsProgressAndCompletion() throws Exception {
		// 2500 bytes of a repeating 0 to 255 pattern, so any misplaced chunk shows up in the final
		// comparison.
		byte[] content = new byte[2500];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		Camera.setFile("SDK-FILE", content);
		CPPCamera camera = connect("SDK-FILE", "pwd");
		waitFor("online", () -> "Online".equals(camera.getStatus()));
		byte[] name = field("rec001.mp4", 24);

		camera.downloadTFCardFileByName(name, content.length);
		ShadowLooper.idleMainLooper();
		String path = Utils.getTFCardDownloadPath(name);
		assertTrue(path.endsWith("/rec001.mp4"));
		// The 61728 request is exactly the 24-byte padded name.
		assertArrayEquals(name, Camera.getSent("SDK-FILE", 61728).get(0));
		// Event 11 reports progress three times, ending at 100, and event 12 reports once, with
		// the saved path.
		assertEquals(Arrays.asList((Object) 40, 81, 100), eventData(11));
		assertEquals(Arrays.asList((Object) path), eventData(12));
		assertTrue(camera.isDownLoadCompletely);
		assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));

		// a file that comes shorter than its listed size is not reported complete
		camera.downloadTFCardFileByName(field("rec002.mp4", 24), 5000);
		ShadowLooper.idleMainLooper();
		// The short file adds no event 12, and isDownLoadCompletely returns to false.
		assertEquals(1, eventData(12).size());
		assertFalse(camera.isDownLoadCompletely);
	}
}
