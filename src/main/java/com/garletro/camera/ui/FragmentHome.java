/*
 * Shows the side settings menu and turns its taps into screen changes. On creation it follows the
 * system auto-rotate setting for orientation, inflates the menu layout and sends clicks on every
 * row and on the back button to one HomeController that holds this fragment. The public methods
 * are the actions that controller can reach. The traffic and version screens open as separate
 * activities. Logout clears the stay-signed-in preference, opens login and finishes the host, and
 * showLogoutDialog asks for confirmation first. Every other action swaps this fragment for another
 * screen in the shared fragments container in one transaction.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.HomeController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.utilities.DialogCreator;

/**
 * 侧滑菜单的Fragment
 */
public class FragmentHome extends Fragment {
   
    /**
     * The one click listener for all menu rows and the back button, made again on each
     * onCreateView with a reference to this fragment.
     */
    private HomeController _HomeController;
    private View view;
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on, and the screen then follows the
        // sensor. A missing setting reads as the default 0, so the screen is locked to portrait.
        int flag = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if (flag == 1) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        _HomeController = new HomeController(this);
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.sliding_menu, container, false);
        RelativeLayout logout = (RelativeLayout) view.findViewById(R.id.logout);
        logout.setOnClickListener(_HomeController);
        RelativeLayout traffic = (RelativeLayout) view.findViewById(R.id.traffic);
        traffic.setOnClickListener(_HomeController);
        RelativeLayout app_version = (RelativeLayout) view.findViewById(R.id.app_version);
        app_version.setOnClickListener(_HomeController);
        Button back = (Button)view.findViewById(R.id.left_bt);
        // The title bar's left button is reused as a back button, so it gets the back image and is
        // made visible here.
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(_HomeController);
        RelativeLayout contact = (RelativeLayout)view.findViewById(R.id.contact);
        contact.setOnClickListener(_HomeController);
        RelativeLayout feedback = (RelativeLayout)view.findViewById(R.id.feedback);
        feedback.setOnClickListener(_HomeController);
        RelativeLayout change_pwd = (RelativeLayout)view.findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(_HomeController);
        RelativeLayout manual_add = (RelativeLayout)view.findViewById(R.id.manual_add);
        manual_add.setOnClickListener(_HomeController);
        TextView username = (TextView)view.findViewById(R.id.username);
        // The stored user name is read once when the view is built and is not refreshed while the
        // view exists.
        username.setText(SharedPreferencesUtils.getInstance().getUserName());
        TextView title = (TextView)view.findViewById(R.id.title_name);
        title.setText(R.string.local_setting);
        return view;
    }
    
    public void gotoTrafficScreen()
    {
        // The host activity is not finished here, so leaving the traffic or version screen returns
        // to it.
        Intent intent = new Intent(getActivity(),TrafficManageActivity.class);
        startActivity(intent);
    }
    
    public void gotoAppVersionScreen()
    {
        Intent intent = new Intent(getActivity(),APPVersionActivity.class);
        startActivity(intent);
    }
    
    public void logout()
    {
        // The next launch shows the login screen again.
        SharedPreferencesUtils.getInstance().setStaySignIn(false);
        // The host is finished after login starts so that pressing back on the login screen cannot
        // return to this signed-in menu.
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    public void back()
    {
        // Removing this fragment and adding the new one in a single transaction swaps screens
        // inside fragments_container. Nothing goes on the back stack, so system back does not undo
        // the swap. The tag lets the new fragment be found with findFragmentByTag.
        Fragment newFrag = new FragmentGridView();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Grid_View");
        trans.commit();
    }
    public void gotoContactScreen()
    {
        Fragment newFrag = new FragmentContactUs();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Contact_Us");
        trans.commit();
    }
    public void gotoFeedbackScreen()
    {
        Fragment newFrag = new FragmentFeedback();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Feedback");
        trans.commit();
    }
    
    public void gotoChangePasswordScreen() {
        Fragment newFrag = new FragmentChangePwd();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        // The static flag is set before commit, so it is already true when FragmentChangePwd is
        // created.
        HomeActivity.isChangeUserPassword = true;
        trans.add(R.id.fragments_container,newFrag,"Fragment_Change_Password");
        trans.commit();
    }
    
    public void gotoAddCameraScreen() {
        // The static flag and setWirelessMode(false) are both set before the guide fragment is
        // added, so that fragment starts on the manual path with wireless mode off.
        HomeActivity.isManullAdd = true;
        HomeActivity.homeActivity.setWirelessMode(false);
        Fragment newFrag = new FragmentAddCameraGuide2();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Add_Camera_Guide2");
        trans.commit();
    }
    
    public void showLogoutDialog()
    {
        OnClickListener dialogButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // The dialog closes for any button, and only the positive one goes on to logout.
                dialog.dismiss();
                switch (which) 
                {
                    case DialogInterface.BUTTON_POSITIVE:// 确认
                        logout();
                        break;
                    default:
                        break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        // The logout title and tips text are shown with yes and no labels, and the listener above
        // receives the chosen button.
        alertDialog
                .showDialog(
                        getActivity(),                 
                        getString(R.string.logout),    
                        getString(R.string.logout_tips),      
                        getString(R.string.yes),     
                        getString(R.string.no),      
                        dialogButtonClickListener);          
    }
    
}
