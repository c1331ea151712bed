package com.garletro.camera.sdk;

import static org.junit.Assert.*;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.app.Activity;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.utilities.PhotoUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

@RunWith(RobolectricTestRunner.class)
public class ScratchShowTest {
	@Test
	public void show() throws Exception {
		Camera.reset();
		CPPCamera cam = new CPPCamera("SCR", "n", "p", "m", 0);
		cam.initConnect();
		for (int i = 0; i < 50 && !"Online".equals(cam.getStatus()); i++) Thread.sleep(50);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Monitor m = new Monitor(a, null);
		m.attachCamera(cam, 0);
		cam.startShow(0, true);
		Thread.sleep(350);
		assertNotNull(m.getFrame());
		assertNotNull(cam.resolution);
		System.out.println("res " + cam.resolution + " speed " + cam.speed + " ip " + cam.ip);
		cam.startRecord();
		System.out.println("isRecord " + cam.isRecord());
		Thread.sleep(300);
		cam.stopRecord();
		cam.snapshot();
		cam.setSnapshot();
		System.out.println("snap " + cam.getSnapshot());
		cam.closeAVStream();
		byte[] b = PhotoUtils.getByteArrayFromBitmap(cam.Snapshot(0));
		System.out.println("bytes " + b.length + " back " + PhotoUtils.getBitmapFromByteArray(b));
		System.out.println("name " + PhotoUtils.getFileNameWithTime(".jpg"));
		Camera.reset();
	}
}
