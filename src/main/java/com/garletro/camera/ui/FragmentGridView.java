/*
 * Shows the saved cameras as a grid and routes the user to other screens. A CameraListController
 * handles the edit, multiple, back and item clicks and is registered as notifier from onStart to
 * onStop. It calls back into this fragment to toggle delete mode, confirm a deletion or switch
 * fragments. Each onStart rebuilds the adapter with a height equal to the screen height minus the
 * title bar, the status bar and a bottom bar. The static gridview field and the HomeActivity
 * statics let other code reach this instance and the home menu state.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.controller.CameraListController;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentGridView extends Fragment
{
	/**
	 * Holds the most recently created instance; it is set in onCreateView and never cleared in
	 * this class.
	 */
	public static FragmentGridView gridview;
	private GridView listView;
	private GridViewListAdapter adapter;
	private View view;
	private CameraListController cameraListController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Reads the system auto-rotate setting, using 0 when the setting is absent.
		int flag = Settings.System.getInt(
				getActivity().getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);

		// Follow the sensor only when auto-rotation is enabled
		if (flag == 1)
		{
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else
		{
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		gridview = this;
		cameraListController = new CameraListController(this);
		view = inflater.inflate(R.layout.gridview_list, container, false);
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);

		right_tv.setText(R.string.edit);

		right_tv.setOnClickListener(cameraListController);
		right_tv.setVisibility(View.VISIBLE);

		TextView title = (TextView) view.findViewById(R.id.title_name);

		title.setText(R.string.camera_list);

		TextView multiple = (TextView) view.findViewById(R.id.multiple);
		multiple.setOnClickListener(cameraListController);
		multiple.setText(R.string.multiple);
		multiple.setVisibility(View.VISIBLE);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Marks the first home tab as selected and shows the bottom menu only while this screen is
		// resumed; onPause hides it again.
		HomeActivity.CURRENT_SELECT_RADIO_BUTTON = 0;
		HomeActivity.homeActivity.showHomeBottomMenu();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		HomeActivity.homeActivity.hideHomeBottomMenu();
		System.out.println("Fragment Grid view pause");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		cameraListController.unregisterNotifier();

		System.out.println("Fragment Grid view stop");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// initUI runs before the notifier is registered, so updates from the controller always
		// find an adapter in place.
		initUI();
		cameraListController.registerNotifier();
		System.out.println("Fragment Grid view start");
	}

	private void initUI()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Zero-size UNSPECIFIED specs let the title bar measure its natural height before layout
		// has run.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		RelativeLayout tt = (RelativeLayout) view.findViewById(R.id.tt);
		tt.measure(w, h);

		listView = (GridView) view.findViewById(R.id.gv);

		// The bottom menu is assumed to be as tall as the title bar, not measured. Example: a 1920
		// px screen with a 144 px title bar and a 72 px status bar gives 1920 - 144 - 72 - 144 =
		// 1560 px for the adapter.
		int bottomHeight = tt.getMeasuredHeight();

		int height = 0;
		height = dm.heightPixels - tt.getMeasuredHeight()
				- getStutasBarHeight() - bottomHeight;

		// Built from the application context, not the activity.
		adapter = new GridViewListAdapter(CppApplication.getAppContext(),
				height);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(cameraListController);

		Button left_bt = (Button) view.findViewById(R.id.left_bt);
		left_bt.setVisibility(View.VISIBLE);
		left_bt.setOnClickListener(cameraListController);
	}

	/**
	 * Synchronized on this fragment, so overlapping controller callbacks are applied one at a
	 * time. It sets the adapter flag and the right-hand label (cancel while deleting, edit
	 * otherwise), then redraws the grid. The adapter only exists after onStart has run initUI.
	 */
	public synchronized void updateGridViewList(boolean isDelete)
	{
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		if (isDelete)
		{
			adapter.isShowDeleteButton = true;
			right_tv.setText(R.string.cancel);
		} else
		{
			adapter.isShowDeleteButton = false;
			right_tv.setText(R.string.edit);
		}
		adapter.notifyDataSetChanged();
	}

	public void gotoSettingScreen()
	{
		// Sets HomeActivity.isFromGridView before switching, and hides the bottom menu right away
		// instead of waiting for onPause.
		HomeActivity.isFromGridView = true;
		HomeActivity.homeActivity.hideHomeBottomMenu();
		Fragment newFrag = new FragmentSettingCamera();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Setting_Camera");
		trans.commit();
	}

	// Reads the system status bar height through the internal dimen resource
	private int getStutasBarHeight()
	{
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try
		{
			// Reads status_bar_height from the platform's internal dimen class by reflection and
			// converts that resource id to pixels. Any failure is printed and returns 0, so initUI
			// then subtracts nothing for the status bar.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public void startAddCameraScreen()
	{

		// Clears HomeActivity.isManullAdd before opening the add-camera guide.
		HomeActivity.isManullAdd = false;
		Fragment newFrag = new FragmentAddCameraGuide2();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Add_Camera_Guide2");
		trans.commit();

	}

	public void startVideoViewScreen()
	{
		Fragment newFrag = new FragmentVideoView();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Video_View");
		trans.commit();
	}

	public void startMultipleScreen()
	{
		Fragment newFrag = new FragmentMultipleView();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Multiple_View");
		trans.commit();

	}
	public void showHomeSettings()
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.remove(this);
		Fragment fragmentHome = new FragmentHome();
	
		trans.add(R.id.fragments_container, fragmentHome, "Fragment_Home");
		trans.commit();
	}

	/**
	 * Asks the user to confirm the deletion. The camera is passed to the controller's deleteCamera
	 * only on the positive button, and the dialog closes whichever button is pressed.
	 */
	public void showDeleteDialog(final CPPCamera camera)
	{
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					cameraListController.deleteCamera(camera);
					break;
				}
			}
		};

		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.delete),
				getString(R.string.delete_tips), getString(R.string.yes),
				getString(R.string.no), dialogButtonClickListener);
	}

}
