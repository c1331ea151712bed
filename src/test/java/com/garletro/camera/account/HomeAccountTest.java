/*
 * Checks the Home screen with a signed-in account and with local use. It covers the camera grid
 * filled from the account server or from the phone's database, a second load when another Home
 * opens, and logout leading to login both at once and at the next launch. It also covers a
 * password change from the side menu that the server and later sign-ins honour. Each test seeds
 * the server and the saved credentials, builds Home with Robolectric, then waits on grid text,
 * dialogs or started activities.
 */
package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.LoginActivity;
import com.garletro.camera.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest extends AccountTestSupport {

	/**
	 * Asks the adapter for a fresh view instead of a laid-out child, so it works before the grid
	 * has drawn anything. It returns null while the name is hidden, and the waits below treat that
	 * as not filled yet.
	 */
	private static String gridName(HomeActivity home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.gv);
		View item = grid.getAdapter().getView(position, null, grid);
		TextView name = (TextView) item.findViewById(R.id.name);
		return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
	}

	@Test
	public void accountCamerasLoadOnEnteringHomeOnceEach() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		server.addCamera("ann@example.com", "AAAAAAAAAAAAAAAAAAA1", "Door", "pw1", "EPK-E10");
		server.addCamera("ann@example.com", "AAAAAAAAAAAAAAAAAAA2", "Garden", "pw2", "EPK-H20");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword("ann@example.com", "secret1");
		AtomicInteger loads = new AtomicInteger();
		// Counts events numbered 1012 on notifier 1. The waits below read this count as the number
		// of list loads.
		NotifierFactory.getInstance().getNotifier(1).registerListener((event, data) -> {
			if (event == 1012)
				loads.incrementAndGet();
			return 0;
		}, 0);

		HomeActivity home = startHome();
		// The wait is on position 1, so the list holds both cameras before the first cell and the
		// stored model are checked.
		waitFor("grid shows both cameras", () -> "Garden".equals(gridName(home, 1)));
		assertEquals("Door", gridName(home, 0));
		assertEquals("EPK-H20", CameraList.getInstance()._cameraList.get(1).model);
		// an alarm opening a new Home while the process holds the list loads it again
		startHome();
		// The second Home must bring the count to 2 even though the list is already in memory.
		waitFor("second load", () -> loads.get() == 2);
		// The second load replaces the entries rather than adding to them: two loads still leave
		// two cameras.
		assertEquals(2, CameraList.getInstance()._cameraList.size());
	}

	@Test
	public void accountWithoutCamerasShowsTheGridWithoutTheLoadingDialog() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword("ann@example.com", "secret1");
		HomeActivity home = startHome();
		// An account with no cameras ends the wait once no dialog text is shown, and the grid
		// fragment must still be added under its tag.
		waitFor("the list loaded and its dialog closed", () -> dialogMessage() == null);
		assertNotNull(home.getFragmentManager().findFragmentByTag("Fragment_Grid_View"));
	}

	@Test
	public void localUseOpensHomeWithThePhonesCameras() throws Exception {
		DatabaseManager dm = new DatabaseManager(CppApplication.getAppContext());
		dm.addDevice("Hall", "BBBBBBBBBBBBBBBBBBB1", "pw1", "EPK-E10");
		// Built with no uid extra, unlike the signed-in tests.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The local button opens Home without asking the account server and turns on the
		// local-mode setting.
		click(login, R.id.local);
		Intent next = waitForStarted(login, HomeActivity.class);
		assertTrue(SharedPreferencesUtils.getInstance().isLocalMode());

		// Home is built from the exact intent the login screen started, so it gets whatever extras
		// local use passes.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		waitFor("grid shows the stored camera", () -> "Hall".equals(gridName(home, 0)));
		assertEquals(1, CameraList.getInstance()._cameraList.size());
	}

	@Test
	public void logoutOpensLoginNowAndAtNextLaunch() throws Exception {
		SharedPreferencesUtils.getInstance().setStaySignIn(true);
		HomeActivity home = startHome();
		// The side menu is opened first, since its entries are clicked inside it.
		click(home, R.id.left_bt);
		click(home, R.id.logout);
		waitForDialog(home, R.string.logout_tips);
		pressOk();
		waitForStarted(home, LoginActivity.class);
		// Logout also finishes Home, so back cannot return to it.
		assertTrue(home.isFinishing());

		// Stay-signed-in was set before the logout, yet a fresh Splash must still go to login.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForStarted(splash, LoginActivity.class);
	}

	@Test
	public void accountPasswordChangedFromTheSideMenu() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword("ann@example.com", "secret1");
		SharedPreferencesUtils.getInstance().setRememberPwd(true);
		SharedPreferencesUtils.getInstance().setStaySignIn(true);
		HomeActivity home = startHome();
		click(home, R.id.left_bt);
		click(home, R.id.change_pwd);
		type(home, R.id.old_pwd, "secret9");
		type(home, R.id.new_pwd, "newpass1");
		type(home, R.id.con_pwd, "newpass1");
		click(home, R.id.save);
		waitForDialog(home, R.string.old_pwd_incorrect);
		// A wrong old password must leave the server's stored password unchanged.
		assertEquals("secret1", server.getUser("ann@example.com").password);

		// Only the old password is retyped; both new-password fields keep their text from the
		// first try.
		type(home, R.id.old_pwd, "secret1");
		click(home, R.id.save);
		waitForDialog(home, R.string.change_user_password_success);
		pressOk();
		// Remember-password is on, so the login screen opened after the change must show the new
		// password in its field.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStarted(home, LoginActivity.class)).setup().get();
		assertEquals("newpass1", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		// After the change, the next launch goes to login instead of straight to Home.
		waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);

		// The old password is refused by the server, and the new one opens Home.
		waitForDialog(signIn("ann@example.com", "secret1"), R.string.login_error);
		waitForStarted(signIn("ann@example.com", "newpass1"), HomeActivity.class);
	}
}
