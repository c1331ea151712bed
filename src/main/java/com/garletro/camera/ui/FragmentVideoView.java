/*
 * Live-view screen for one camera. It inflates a portrait or landscape layout and wires every
 * button, grid cell and popup point to a single VideoViewController, which calls back into the
 * setters and dialogs here to update the screen. Streaming follows the lifecycle: onResume keeps
 * the display on, registers the controller's notifier and starts the stream through initVideoInfo,
 * and onPause undoes each of these steps. In portrait a draggable grid of function items is filled
 * before initUI binds it, and changeUI swaps that grid with the info panel. Going to settings, the
 * camera grid or full screen replaces this fragment in the shared container.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.VideoViewController;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.utilities.DialogCreator;
import com.tutk.IOTC.Monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentVideoView extends Fragment {
	private VideoViewController _videoViewController;
	private DragGridView mDragGridView;
	private TextView textUp, textDown, textLeft, textRight;
	private TextView statusTV;
	private TextView nameTV;
	private TextView uidTV;
	private TextView resolutionTV;
	private TextView speedTV;
	private TextView ipTV;
	private TextView wifiTV;
	private TextView storageTV;
	private Button infoRB;
	private Button operRB;
	private TextView record;
	private TextView listen;
	private LinearLayout infoLayout;
	private View view;
	private Monitor monitor;
	private PopupWindow popupWindow;
	private DragAdapter mDragAdapter;
	/**
	 * Backing rows for the function grid, one map per item with "item_image" and "item_text" keys;
	 * initSupportFunction fills it and initUI hands it to DragAdapter.
	 */
	private List<HashMap<String, Object>> supporList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Each text setter skips the call when its view was not found, as before initUI has run or
	 * with a layout that lacks that view.
	 */
	public void setWifiTV(String wifi) {
		if (wifiTV != null) {
			wifiTV.setText(wifi);
		}
	}

	public void setStorageTV(String storage) {
		if (storageTV != null) {
			storageTV.setText(storage);
		}
	}

	public void setStatusTV(String status) {
		if (statusTV != null) {
			statusTV.setText(status);
		}
	}

	public void setResolutionTV(String resolution) {
		if (resolutionTV != null) {
			resolutionTV.setText(resolution);
		}
	}

	public void setSpeedTV(String speed) {
		if (speedTV != null) {
			speedTV.setText(speed);
		}
	}

	public void setIpTV(String ip) {
		if (ipTV != null) {
			ipTV.setText(ip);
		}
	}

	public void setId(String id) {
		if (uidTV != null) {
			uidTV.setText(id);
		}
	}

	public void setName(String name) {
		if (nameTV != null) {
			nameTV.setText(name);
		}
	}

	/**
	 * Unlike the text setters, showRec and showListen have no null check, so the record and listen
	 * views must exist in the inflated layout.
	 */
	public void showRec(boolean isShow) {
		if (isShow) {
			record.setVisibility(View.VISIBLE);
		} else {
			record.setVisibility(View.GONE);
		}
	}

	/**
	 * The text is set even when the label is hidden, so it is already current when the label is
	 * shown again.
	 */
	public void showListen(String text, boolean isShow) {
		if (isShow) {
			listen.setVisibility(View.VISIBLE);
		} else {
			listen.setVisibility(View.GONE);
		}
		listen.setText(text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The controller is created first because initSupportFunction and initUI both ask it
		// whether PTZ is supported.
		_videoViewController = new VideoViewController(this);
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			view = inflater.inflate(R.layout.video_view, container,false);
			// Function items are built only for the portrait layout; in landscape nothing is added
			// to supporList.
			initSupportFunction();
		} else {
			view = inflater.inflate(R.layout.video_view_land, container,false);
		}
		initUI();
		return view;
	}

	/**
	 * Looks up the views of whichever layout was inflated and routes clicks, grid item clicks and
	 * grid reorder events to the one controller. Most lookups are null-checked so the same code
	 * serves both layouts.
	 */
	public void initUI() {
		monitor = (Monitor) view.findViewById(R.id.monitor);
		statusTV = (TextView) view.findViewById(R.id.status);
		nameTV = (TextView) view.findViewById(R.id.name);
		uidTV = (TextView) view.findViewById(R.id.uid);
		resolutionTV = (TextView) view.findViewById(R.id.resolution);
		speedTV = (TextView) view.findViewById(R.id.speed);
		ipTV = (TextView) view.findViewById(R.id.ip);
		wifiTV = (TextView) view.findViewById(R.id.wifi);
		storageTV = (TextView) view.findViewById(R.id.storage);
		infoRB = (Button) view.findViewById(R.id.info);
		operRB = (Button) view.findViewById(R.id.operation);
		record = (TextView) view.findViewById(R.id.recordimage);
		listen = (TextView) view.findViewById(R.id.listen);
		if (infoRB != null) {
			infoRB.setOnClickListener(_videoViewController);
		}
		if (operRB != null) {
			operRB.setOnClickListener(_videoViewController);
		}
		Button right_bt = (Button) view.findViewById(R.id.right_bt);
		if (right_bt != null) {
			right_bt.setVisibility(View.VISIBLE);
			right_bt.setBackgroundResource(R.drawable.live_settings);
			right_bt.setOnClickListener(_videoViewController);
		}
		TextView title = (TextView) view.findViewById(R.id.title_name);
		if (title != null) {
			title.setText(R.string.live);
		}
		Button back = (Button) view.findViewById(R.id.left_bt);
		if (back != null) {
			back.setBackgroundResource(R.drawable.back_bt);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(_videoViewController);
		}
		TextView multiple = (TextView) view.findViewById(R.id.multiple);
		if (multiple != null) {
			multiple.setOnClickListener(_videoViewController);
		}
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		mDragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
		// The adapter is created even when the layout has no grid, so mDragAdapter is set after
		// every initUI.
		mDragAdapter = new DragAdapter(getActivity(), supporList);
		if (mDragGridView != null) {
			mDragGridView.setAdapter(mDragAdapter);
			mDragGridView.setOnItemClickListener(_videoViewController);
			mDragGridView.setOnItemChangListen(_videoViewController);
		}
		textUp = (TextView) view.findViewById(R.id.text_up);
		if (textUp != null) {
			textUp.setOnClickListener(_videoViewController);
		}
		textDown = (TextView) view.findViewById(R.id.text_down);
		if (textDown != null) {
			textDown.setOnClickListener(_videoViewController);
		}
		textLeft = (TextView) view.findViewById(R.id.text_left);
		if (textLeft != null) {
			textLeft.setOnClickListener(_videoViewController);
		}
		textRight = (TextView) view.findViewById(R.id.text_right);
		if (textRight != null) {
			textRight.setOnClickListener(_videoViewController);
		}
		// Without PTZ support the four direction arrows are hidden, but only when all four were
		// found; if any one is missing, all keep their layout visibility.
		if (!_videoViewController.isShowPTZ() && textUp != null
				&& textDown != null && textLeft != null && textRight != null) {
			textUp.setVisibility(android.view.View.GONE);
			textDown.setVisibility(android.view.View.GONE);
			textLeft.setVisibility(android.view.View.GONE);
			textRight.setVisibility(android.view.View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes onResume. Registration and the stream start there and stop here, so every
		// pause/resume cycle restarts the stream.
		_videoViewController.unregisterNotifier();
		_videoViewController.stopStream(monitor);
		System.out.println("on pause video ");
		// Clears the flag set in onResume so the display may sleep again once the live view is no
		// longer in front.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("on resume video ");
		// Relies on the static HomeActivity.homeActivity reference being set before this screen
		// resumes.
		HomeActivity.homeActivity.hideHomeBottomMenu();
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_videoViewController.registerNotifier();
		// Runs on every resume, not only the first, so returning to this screen restarts the
		// stream and refreshes its info.
		initVideoInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The stream starts only when the layout provided a Monitor; the controller's info refresh
	 * runs either way.
	 */
	public void initVideoInfo() {
		if (monitor != null) {
			_videoViewController.startStream(monitor);
		}
		_videoViewController.initVideoInfo();
	}

	/**
	 * With PTZ the first 10 entries of the AppConstants image and text arrays become grid items,
	 * without it the first 6, so both arrays need at least 10 entries. Each call appends to
	 * supporList rather than replacing it.
	 */
	public void initSupportFunction() {
		if (this._videoViewController.isShowPTZ()) {
			for (int i = 0; i < 10; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap
						.put("item_image", AppConstants.support_function_image_id[i]);
				itemHashMap
						.put("item_text",
								getResources().getString(
										AppConstants.support_function_text_id[i]));
				supporList.add(itemHashMap);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap
						.put("item_image", AppConstants.support_function_image_id[i]);
				itemHashMap
						.put("item_text",
								getResources().getString(
										AppConstants.support_function_text_id[i]));
				supporList.add(itemHashMap);
			}
		}
	}

	/**
	 * Exactly one of the info panel and the function grid is visible afterwards. There is no null
	 * check here, so both views must have been found by initUI.
	 */
	public void changeUI(boolean isShowInfo) {
		if (isShowInfo) {
			infoLayout.setVisibility(View.VISIBLE);
			mDragGridView.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.GONE);
			mDragGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Single-choice dialog with the select index preselected. The listener filters out only
	 * BUTTON_POSITIVE (-1); any other which value is cast to a byte and passed on, so picking the
	 * third mode sends 2.
	 */
	public void showVideoModeDialog(int select) {
		final OnClickListener dialogButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which != DialogInterface.BUTTON_POSITIVE) {
					_videoViewController.setVideoMode((byte) which);
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(),
				getString(R.string.text_setting_videomode),
				getString(R.string.cancel),
				getResources().getStringArray(R.array.video_mode), select,
				dialogButtonClickListener);
	}

	/**
	 * Same flow as showVideoModeDialog with the quality list; picking index 1 calls
	 * setVideoQuality((byte) 1).
	 */
	public void showVideoQualityDialog(int select) {
		final OnClickListener dialogButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which != DialogInterface.BUTTON_POSITIVE) {
					_videoViewController.setVideoQuality((byte) which);
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(),
				getString(R.string.camear_operate_imgquality),
				getString(R.string.cancel),
				getResources().getStringArray(R.array.video_quality), select,
				dialogButtonClickListener);
	}

	/**
	 * Delegates to the adapter; position is the grid cell index.
	 */
	public void updateButtonBg(int position, int drawableID) {
		mDragAdapter.updateItemBackground(position, drawableID);
	}

	public void showPopupWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.point, null);
		// A MeasureSpec of 0 means UNSPECIFIED on both axes, so getMeasuredHeight gives the
		// content's natural height, which is used as the popup height.
		popupView.measure( 0,  0);
		Button onePointBtn = (Button) popupView.findViewById(R.id.one);
		Button twoPointBtn = (Button) popupView.findViewById(R.id.two);
		Button threePointBtn = (Button) popupView.findViewById(R.id.three);
		Button fourPointBtn = (Button) popupView.findViewById(R.id.four);
		Button fivePointBtn = (Button) popupView.findViewById(R.id.five);
		Button sixPointBtn = (Button) popupView.findViewById(R.id.six);
		Button sevenPointBtn = (Button) popupView.findViewById(R.id.seven);
		Button eightPointBtn = (Button) popupView.findViewById(R.id.eight);
		Button ninePointBtn = (Button) popupView.findViewById(R.id.nine);
		// The window is built once, sized to the screen width and content height of that first
		// call; later calls reuse it and only swap in the freshly inflated content view.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView, dm.widthPixels,
					popupView.getMeasuredHeight());
		}
		// The background drawable, outside-touchable and focusable settings together let a touch
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupView);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		// The nine preset point buttons are new on each call, so their listeners are attached
		// every time; all of them report to the controller.
		onePointBtn.setOnClickListener(_videoViewController);
		twoPointBtn.setOnClickListener(_videoViewController);
		threePointBtn.setOnClickListener(_videoViewController);
		fourPointBtn.setOnClickListener(_videoViewController);
		fivePointBtn.setOnClickListener(_videoViewController);
		sixPointBtn.setOnClickListener(_videoViewController);
		sevenPointBtn.setOnClickListener(_videoViewController);
		eightPointBtn.setOnClickListener(_videoViewController);
		ninePointBtn.setOnClickListener(_videoViewController);
	}

	public void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The local view shadows the fragment's view field. Length is checked on the untrimmed text
	 * and the trimmed text goes to the controller to reconnect; cancel or empty input does
	 * nothing.
	 */
	public void showWrongPasswordDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.password_wrong, null);
		final EditText et = (EditText) view.findViewById(R.id.input_pwd);
		final OnClickListener dialogButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (et.getText().toString().length() > 0) {
						_videoViewController.changePasswordReConnect(et
								.getText().toString().trim());
					}
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(),
				getString(R.string.wrong_password), null, view,
				getString(R.string.btn_ok), getString(R.string.cancel),
				dialogButtonClickListener);
	}
	/**
	 * Closes the AV stream and resets the HomeActivity flags before the swap. Remove and add in
	 * one transaction replace this fragment in fragments_container, and the tag names the new one.
	 */
	public void showSettingCameraScreen(){
		_videoViewController.closeCameraAVStream();
		HomeActivity.isFromGridView=false;
		HomeActivity.isRecording=false;
		FragmentSettingCamera newFrag = new FragmentSettingCamera();
		FragmentTransaction fTrans = getFragmentManager().beginTransaction();
		fTrans.remove(this);
		fTrans.add(R.id.fragments_container, newFrag,
				"Fragment_Setting_Camera");
		fTrans.commit();
	}
	/**
	 * Same replacement as showSettingCameraScreen, but isFromGridView is left unchanged.
	 */
	public void goBackToGridView(){
		_videoViewController.closeCameraAVStream();
		HomeActivity.isRecording=false;
		FragmentGridView newFrag = new FragmentGridView();
		FragmentTransaction fTrans = getFragmentManager().beginTransaction();
		fTrans.remove(this);
		fTrans.add(R.id.fragments_container, newFrag,"Fragment_Grid_View");
		fTrans.commit();
	}
	/**
	 * Stops recording by closing the whole AV stream, the same call the navigation methods make.
	 */
	public void stopRecord(){
		_videoViewController.closeCameraAVStream();
	}
	/**
	 * Does not close the stream first; removing a resumed fragment runs onPause, which stops it.
	 */
	public void showFullScreen(){
		FragmentFullScreen newFrag = new FragmentFullScreen();
		FragmentTransaction fTrans = getFragmentManager().beginTransaction();
		fTrans.remove(this);
		fTrans.add(R.id.fragments_container, newFrag,"Fragment_Full_Screen");
		fTrans.commit();
	}
}
