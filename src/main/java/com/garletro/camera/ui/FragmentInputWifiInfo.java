/*
 * Collects the Wi-Fi name and password used for camera setup. On creation it follows the system
 * auto-rotate setting for orientation, masks the password field and sends taps on the next button
 * and the eye icon to an InputWifiInfoController made for this fragment. Each onResume refills the
 * fields from the current Wi-Fi connection and the saved one-key credentials. getSSID and
 * getPassword return the field text, with empty text as null. gotoAddCameraGuide8 swaps this
 * fragment for the next guide step in the shared container.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.InputWifiInfoController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.utilities.WifiAdmin;

@SuppressLint("InflateParams") public class FragmentInputWifiInfo extends Fragment 
{
    private InputWifiInfoController inputWifiInfoController;
   
    private TextView wifiSSIDTV;   
    private TextView wifiPwdTV;
    private View view;
	
    @SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
        int flag = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if (flag == 1) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    	inputWifiInfoController = new InputWifiInfoController(this);
        view = inflater.inflate(R.layout.input_wifi_info, container, false);
        wifiSSIDTV = (TextView)view.findViewById(R.id.wifi_ssid);
        wifiPwdTV = (TextView)view.findViewById(R.id.wifi_password);
        // The password starts masked, and setPasswordHide switches between masked and plain text.
        wifiPwdTV.setTransformationMethod(new PasswordTransformationMethod());
        Button next = (Button)view.findViewById(R.id.next);
        next.setOnClickListener(inputWifiInfoController);
        ImageView eye = (ImageView)view.findViewById(R.id.eye);
        eye.setOnClickListener(inputWifiInfoController);
        setHasOptionsMenu(false);
        return view;
    }
    
    /**
     * isHide true masks the password; false shows the text in plain form.
     */
    public void setPasswordHide(boolean isHide) {
        if (isHide) {
            wifiPwdTV.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        else {
            wifiPwdTV.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }
    
    /**
     * This runs on every resume, so it can overwrite what was typed before leaving the screen. The
     * saved password is restored only when the saved SSID equals the current one.
     */
    private void initUI() {
        String oldSSID = SharedPreferencesUtils.getInstance().getOneKeyWifiSSID();
        String oldPassword = SharedPreferencesUtils.getInstance().getOneKeyWifiPASSWORD();
        WifiAdmin wifi = new WifiAdmin(getActivity());
        // The fields are filled only when openWifi reports true; otherwise both keep their current
        // text.
        if (wifi.openWifi()) {
            // If the saved SSID matches the current network, both fields come from preferences. On
            // a different network only its name is set, and the password field is left as it was.
            if (oldSSID != null && oldSSID.equals(wifi.getSSID())) {
                wifiSSIDTV.setText(oldSSID);
                if (oldPassword != null) {
                    wifiPwdTV.setText(oldPassword);
                }
            }
            else {
                wifiSSIDTV.setText(wifi.getSSID());
            }
        }
    }

    public String getSSID() {
        // Returns null rather than an empty string, so an untouched field can be caught with a
        // null check.
        return wifiSSIDTV.getText().toString().length() > 0 ? wifiSSIDTV.getText().toString():null;
        }

    public String getPassword() {
        return wifiPwdTV.getText().toString().length() > 0 ? wifiPwdTV.getText().toString():null;
    }

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The fields are filled here rather than in onCreateView, so returning to this screen
	    // picks up a network change made meanwhile.
	    initUI();
	}

    public void gotoAddCameraGuide8() {
        Fragment newFrag = new FragmentAddCameraGuide8();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Add_Camera_Guide8");
     
        trans.commit();
    }
   
}
