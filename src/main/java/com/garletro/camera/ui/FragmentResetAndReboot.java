/*
 * Shows Reset and Reboot buttons whose clicks, along with the back button's, go to a
 * ResetAndRebootController that is handed this fragment. resetDialog and rebootDialog ask for
 * confirmation. On OK they call the controller's reset or reboot and then show a sixty-second
 * countdown dialog that closes itself. backToSetting replaces this screen with the camera settings
 * fragment.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ResetAndRebootController;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentResetAndReboot extends Fragment{
	
    private ResetAndRebootController controller;
	private View view;
	/**
	 * Runs 60000 ms with a tick every 1000 ms and shows whole seconds left, so 59500 ms shows
	 * "59s". It reads the countdown and alertDialog fields, so they must be set before start; one
	 * instance is reused for every countdown.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
        	countdown.setText((millisUntilFinished / 1000) + "s");
        }

        public void onFinish() {
        	// Closes the countdown dialog kept in the field when the sixty seconds run out.
        	alertDialog.cancelDialog();
        }
	};
	
	private TextView countdown;
	private DialogCreator alertDialog;


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
	  controller = new ResetAndRebootController(this);
      view = inflater.inflate(R.layout.reset_reboot_view, container, false);
      Button reboot = (Button) view.findViewById(R.id.reboot);
      Button reset = (Button) view.findViewById(R.id.reset);
      reboot.setOnClickListener(controller);
      reset.setOnClickListener(controller);
      TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.reset);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
      return view;
	}
	
	public void resetDialog() {
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the positive button acts; any other button just dismisses.
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                	// The request goes to the controller first, then the countdown dialog is
                	// shown.
                	controller.reset();
                	CountDownTimerDialog(R.string.reset_tips);
                    break;

                default:
                    break;
                }
            }
        };
        // A local dialog for the confirmation; the alertDialog field holds only the countdown
        // dialog that the timer closes.
        DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(getActivity(), getString(R.string.reset_bt), getString(R.string.isReset), 
        		getString(R.string.btn_ok),  getString(R.string.cancel), dialogButtonClickListener);
	}
	
	public void rebootDialog() {
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                	controller.reboot();
                	CountDownTimerDialog(R.string.reboot_tips);
                    break;

                default:
                    break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(getActivity(), getString(R.string.reboot_bt), getString(R.string.isReboot), 
        		getString(R.string.btn_ok),  getString(R.string.cancel), dialogButtonClickListener);
	}
	
	/**
	 * text is a string resource id. countdown and alertDialog are assigned before timer.start()
	 * because onTick and onFinish read them.
	 */
	public void CountDownTimerDialog(int text) {
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.count_down_view, null);
         
         countdown = (TextView) view.findViewById(R.id.time);
         TextView message = (TextView) view.findViewById(R.id.message);
         message.setText(text);
         alertDialog = new DialogCreator();
         alertDialog.showDialog(getActivity(), view);
         timer.start();
	}
	/**
	 * Same swap back to the camera settings fragment as on the schedule screen, also without a
	 * back stack entry.
	 */
	public void backToSetting() {
        Fragment newFrag = new FragmentSettingCamera();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
        trans.commit();
    }
}
