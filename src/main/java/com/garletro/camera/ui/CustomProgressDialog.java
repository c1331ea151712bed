/*
 * Shows one progress dialog at a time, tracked in a static field, and builds and dismisses it on
 * the activity's UI thread. Each show first queues a dismiss of the current dialog. Both go
 * through runOnUiThread in call order, so the old dialog is dismissed before the new one is built.
 * Failures are only logged.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.garletro.camera.logger.VCLog;

public class CustomProgressDialog {
	private static ProgressDialog _progressDialog = null;
	public static void showProgressDialog(final Activity activity, final String message) {
		dismissProgressDialog(activity);
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						_progressDialog = new ProgressDialog(activity);
						_progressDialog.setMessage(message);
						// Touching outside does not close the dialog, but the back key can cancel
						// it.
						_progressDialog.setCanceledOnTouchOutside(false);
						_progressDialog.setCancelable(true);
						_progressDialog.show();
					} catch (Exception ex) {
						VCLog.error("GUI","CustomProgressDialog: showProgressDialog: run: Exception->"+ex.getMessage());
					}
				}
			});
		} catch (Exception e) {
			VCLog.error("GUI","CustomProgressDialog: showProgressDialog: Exception->"+e.getMessage());
		}
	}
	
	public static void dismissProgressDialog(final Activity activity) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The field is cleared only when the dialog is still showing. A dialog
						// already cancelled by the back key stays referenced until the next show
						// replaces it.
						if(_progressDialog != null && _progressDialog.isShowing()) {
							_progressDialog.dismiss();
							_progressDialog = null;
						}
					} catch (Exception ex) {
						VCLog.error("GUI","CustomProgressDialog: dismissProgressDialog: run: Exception->"+ex.getMessage());
					}
				}
			});
		} catch (Exception e) {
			VCLog.error("GUI","CustomProgressDialog: dismissProgressDialog: Exception->"+e.getMessage());
		}
		
	}
	
}
