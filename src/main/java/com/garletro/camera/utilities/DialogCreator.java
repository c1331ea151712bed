package com.garletro.camera.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garletro.camera.logger.VCLog;

/**
 * <p/>
 * Dialog creator class provides utility to show and hide dialogs.
 */
public class DialogCreator {

    /**
     * Both fields are static, so every DialogCreator instance shares one tracked dialog; a new
     * instance still dismisses the dialog shown by any other. Calls must run on the UI thread.
     */
    private static AlertDialog.Builder builder;
    private static AlertDialog alertDialog;

    /**
     * This method creates and shows an AlertDialog.
     *
     * @param context                   - contains activity context.
     * @param title                     - contains title of the dialog.
     * @param message                   - contains dialog message.
     * @param positiveButtonLabel       - contains positive button label.
     * @param alertDialogClickListener - positive button click listener.
     */
    public void showDialog(Context context, String title, String message, String positiveButtonLabel, DialogInterface.OnClickListener alertDialogClickListener) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonLabel, alertDialogClickListener);

        // The previous dialog is dismissed before its reference is overwritten, otherwise it would
        // stay on screen with nothing left to dismiss it. A failure here is logged and the new
        // dialog is still shown.
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            // Neither an outside tap nor the back key closes this dialog, so the positive button
            // is the only way out.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

            // Views and buttons are looked up after show(), because an AlertDialog installs its
            // content only then and earlier lookups give null.
            alertDialog.show();

            // The title view has no public id constant, so it is resolved by name at runtime;
            // getIdentifier returns 0 when no such id exists.
            int alterTitleId = context.getResources().getIdentifier(
                    "alertTitle", "id", "android");
            TextView alterTitle = (TextView) alertDialog
                    .findViewById(alterTitleId);

            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);

            Button button1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }

    }

    /**
     * This method creates and shows an AlertDialog.
     *
     * @param context                   - contains activity context.
     * @param title                     - contains title of the dialog.
     * @param message                   - contains dialog message.
     * @param positiveButtonLabel - contains positive button label.
     * @param negativeButtonLabel   - contains negative button label.
     * @param alertDialogClickListener  - negative and positive button click listener.
     */
    public void showDialog(Context context, String title,
                           String message, String positiveButtonLabel, String negativeButtonLabel,
                           DialogInterface.OnClickListener alertDialogClickListener) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonLabel, alertDialogClickListener);
        // One listener serves both buttons and tells them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setNegativeButton(negativeButtonLabel, alertDialogClickListener);

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.show();


            int alterTitleId = context.getResources().getIdentifier(
                    "alertTitle", "id", "android");
            TextView alterTitle = (TextView) alertDialog
                    .findViewById(alterTitleId);


            // If the message view is not found this is null, the next call throws, and the catch
            // below logs it after the dialog is already showing.
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            // make web links in the message clickable
            messageView.setAutoLinkMask(Linkify.WEB_URLS);
            // The text is set again because the autolink mask only applies to text set after it;
            // without this the links in the message stay plain.
            messageView.setText(message);

            Button button1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            Button button2 = alertDialog
                    .getButton(AlertDialog.BUTTON_NEGATIVE);
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * This method creates and shows an AlertDialog with list of items.
     *
     * @param context                   - contains activity context.
     * @param title                     - contains title of the dialog.
     * @param positiveButtonLabel       - contains positive button label.
     * @param items                     - contains array of list items in the dialog.
     * @param index                     - contains index of item selected by default.
     * @param alertDialogClickListener  - item and button click listener.
     */
    public void showDialog(Context context, String title,
                           String positiveButtonLabel, String[] items, int index,
                           DialogInterface.OnClickListener alertDialogClickListener) {

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setPositiveButton(positiveButtonLabel, alertDialogClickListener);

        // Item taps reach the same listener with the item position as which, and they do not close
        // the dialog. index preselects an item, and -1 selects none.
        builder.setSingleChoiceItems(items, index, alertDialogClickListener);

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }
    }


    /**
     * This method creates and shows an AlertDialog.
     *
     * @param context                   - contains activity context.
     * @param title                     - contains title of the dialog.
     * @param message                   - contains dialog message.
     * @param container                 - contains view shown in the dialog.
     * @param positiveButtonLabel       - contains positive button label.
     * @param negativeButtonLabel       - contains negative button label.
     * @param alertDialogClickListener  - negative and positive button click listener.
     */
    public void showDialog(Context context, String title,
                           String message, View container,
                           String positiveButtonLabel, String negativeButtonLabel,
                           DialogInterface.OnClickListener alertDialogClickListener) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setView(container);

        // A null message leaves the message area out, so only the title, the container view and
        // the buttons are shown.
        if (message != null)
            builder.setMessage(message);

        builder.setPositiveButton(positiveButtonLabel, alertDialogClickListener);
        builder.setNegativeButton(negativeButtonLabel, alertDialogClickListener);

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * This method creates and shows an AlertDialog.
     *
     * @param context                   - contains activity instance.
     * @param title                     - contains title of dialog.
     * @param adapter                   - contains adapter containing list items.
     * @param positiveButtonLabel       - contains positive button label, may be null.
     * @param negativeButtonLabel       - contains negative button label.
     * @param alertDialogClickListener  - contains click listener for list items and button click.
     */
    public void showDialog(Context context, String title,
                           ListAdapter adapter, String positiveButtonLabel, String negativeButtonLabel,
                           DialogInterface.OnClickListener alertDialogClickListener) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        // Tapping a list item dismisses the dialog and calls the listener with the item position
        // as which.
        builder.setAdapter(adapter, alertDialogClickListener);

        // A null positive label adds no positive button; the negative button is always added.
        if (positiveButtonLabel != null)
            builder.setPositiveButton(positiveButtonLabel, alertDialogClickListener);
        builder.setNegativeButton(negativeButtonLabel, alertDialogClickListener);

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            // Unlike the other overloads, this dialog can be closed by the back key or an outside
            // tap, which dismisses it without calling the listener.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * This methods creates and shows an AlertDialog with custom view.
     *
     * @param context    - Context of an activity.
     * @param customView - contains custom view instance.
     */
    public void showDialog(Context context, View customView) {

        // No title and no buttons, and it cannot be cancelled, so the custom view itself or
        // cancelDialog() must close it.
        builder = new AlertDialog.Builder(context);
        builder.setView(customView);

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG
                        + "showDialog1: Exception->" + e.getMessage());
            }
        }

        try {
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            VCLog.error("GUI", TAG
                    + "showDialog1: Exception->" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * used to cancel dialog, if is showing.
     */
    public void cancelDialog() {
        // Dismisses the most recent dialog from any instance. The reference is not cleared, so the
        // next showDialog dismisses it again before replacing it.
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                VCLog.error("GUI", TAG +
                        "cancel: Exception->" + e.getMessage());
            }
        }
    }

    /**
     * used for class name logging.
     */
    private final static String TAG = "DialogCreator: ";


}
