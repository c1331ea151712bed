package com.garletro.camera.utilities;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.garletro.camera.logger.VCLog;

/**
 * <p/>
 * This class provides utility for showing toast messages. If showToast method is called then it
 * will run the toast on UI thread.
 */
public class CustomToast {
    /**
     * This is a static method which shows a toast message. It shows a toast on centre of the screen with a Long
     * duration.
     *
     * @param activity         - contains an activity instance.
     * @param toastMssageResId - contains string resource id of toast message.
     */
    public static void showToast(final Activity activity, final int toastMssageResId) {
        // The outer catch covers failures in posting itself; a null activity throws here and is
        // only logged, so the caller never sees an error.
        try {
            // Posting to the UI thread lets background threads call this; creating a toast on a
            // thread without a looper throws.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast toast = Toast.makeText(activity, toastMssageResId,
                                Toast.LENGTH_LONG);

                        // Only this resource-id overload centres the toast with zero offsets; the
                        // String overload keeps the platform's default position.
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        VCLog.error("GUI",
                                TAG + "showToast: run: Exception->" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            VCLog.error("GUI", TAG + "showToast: Exception->" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * This is a static method which shows a toast message with a Long duration.
     *
     * @param activity - contains an activity instance.
     * @param message  - contains the toast message.
     */
    public static void showToast(final Activity activity, final String message) {
        try {
            // Same UI-thread posting as above; a failure while building or showing the toast is
            // logged and swallowed inside the runnable.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(activity, message,
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        VCLog.error("GUI",
                                TAG + "showToast (message): run: Exception->" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            VCLog.error("GUI", TAG + "showToast (message): Exception->" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * used for class name logging.
     */
    private final static String TAG = "CustomToast: ";
}
