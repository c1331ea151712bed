package com.garletro.camera.utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.ui.LoginActivity;

/**
 * ErrorDialog provides utility for showing error dialog from anywhere in the app.
 */
public class ErrorDialog {

    /**
     * A dialog creator class object for showing error dialog.
     */
    private static DialogCreator alertDialog;

    /**
     * This static method shows an error dialog with a positive button which is used to dismiss the dialog.
     *
     * @param activity - contains current activity.
     * @param message  - contains error message.
     */
    public static void showErrorDialog(final Activity activity, final String message) {

        /**
         * positive button click listener.
         * this positive button is used to dismiss the error dialog.
         */
        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
            // The dialog has only a positive button, so other which values are ignored and this
            // listener only dismisses.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();

                        break;
                }
            }
        };

        // The dialog is built on the UI thread, so this can be called from a background thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A fresh DialogCreator still shares the static tracked dialog, so showing an
                // error dismisses any dialog currently shown through DialogCreator.
                alertDialog = new DialogCreator();
                alertDialog.showDialog(activity, activity.getString(R.string.title_error),
                        message, activity.getString(R.string.btn_ok),
                        dialogButtonClickListener);
            }
        });
    }

    /**
     * This static method shows an error dialog with custom onclick listener.
     *
     * @param activity                 - contains current activity.
     * @param message                  - contains error message.
     * @param dialogButtonClickListener - custom onclick listener.
     */
    public static void showErrorDialog(final Activity activity, final String message,
                                       final DialogInterface.OnClickListener dialogButtonClickListener) {

        // Unlike the other overloads, the listener is passed through as given, with no default put
        // in for null.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                alertDialog = new DialogCreator();
                alertDialog.showDialog(activity, activity.getString(R.string.title_error),
                        message, activity.getString(R.string.btn_ok),
                        dialogButtonClickListener);
            }
        });
    }

    /**
     * This static method shows an error dialog with custom onclick listener.
     *
     * @param activity                 - contains current activity.
     * @param title                    - custom title of the dialog.
     * @param message                  - contains error message.
     * @param dialogButtonClickListener - custom onclick listener.
     */
    public static void showErrorDialog(final Activity activity, final String title,
                                       final String message,
                                       final DialogInterface.OnClickListener dialogButtonClickListener) {

        /**
         * default positive button click listener, used when no listener is given.
         * this positive button is used to dismiss the error dialog.
         */
        DialogInterface.OnClickListener listener = (dialogButtonClickListener == null) ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();

                        break;
                }
            }
        } : dialogButtonClickListener;

        // The listener is fixed before posting: a null argument falls back to a dismiss-only
        // listener built above.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                alertDialog = new DialogCreator();
                alertDialog.showDialog(activity, title, message, activity.getString(R.string.btn_ok),
                        listener);
            }
        });
    }

    /**
     * This static method is used to show an error dialog specifically for the SSL certificate error.
     *
     * @param activity - contains current activity.
     */
    public static void showSSLCertificateErrorDialog(final Activity activity) {
        /**
         * positive button click listener.
         * this positive button dismisses the error dialog and returns to the login screen.
         */
        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The current activity is finished before the login screen starts, so the
                        // back key does not return to it.
                        dialog.dismiss();
                        activity.finish();
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        // CLEAR_TASK removes every activity in the task and takes effect only
                        // together with NEW_TASK, so the login screen becomes the task's sole
                        // entry.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(loginIntent);
                        break;
                }
            }
        };

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                alertDialog = new DialogCreator();
                // Title and message come from the application context, while the button label
                // comes from the activity.
                alertDialog.showDialog(activity, CppApplication.getAppContext().getString(R.string.title_error),
                        CppApplication.getAppContext().getString(R.string.msg_ssl_certificate_error),
                        activity.getString(R.string.btn_ok),
                        dialogButtonClickListener);
            }
        });

    }

}
