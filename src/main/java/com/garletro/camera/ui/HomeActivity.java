/*
 * Hosts the camera app's screens as fragments in one container and swaps them by tag. onCreate
 * builds the controller, registers the alarm receiver and, on a fresh start, adds either the first
 * add-camera guide or the camera grid. onBackPressed finds the shown screen by probing tags and
 * replaces it with its parent through switchToFragment; when no known tag is found, it asks
 * whether to exit. Static flags such as isManullAdd, isFromGridView and isChangeUserPassword are
 * read here to choose between back destinations. The controller's notifier follows onStart and
 * onStop, while the alarm receiver follows onCreate and onDestroy.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.controller.HomeActivityController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.utilities.DialogCreator;

public class HomeActivity extends Activity {

    public final static int QR_CODE_REQ = 0;
    public final static int ONE_KEY_REQ = 1;
    /**
     * Set to the instance in onCreate, so after a recreation it refers to the newest activity;
     * nothing in this class clears it.
     */
    public static HomeActivity homeActivity;
    /**
     * Read only when backing out of camera settings: true returns to the camera grid, false
     * returns to the live video view.
     */
    public static boolean isFromGridView = false;
    /**
     * Read only when backing out of the change-password screen: true returns to FragmentHome,
     * false returns to camera settings.
     */
    public static boolean isChangeUserPassword = false;
    /**
     * Read by onBackPressed only while add-camera guide 5 is shown, and it is checked before the
     * wireless-mode flag.
     */
    public static boolean isManullAdd = false;
    /**
     * Raised by the alarm receiver just before it opens a new video view; this class never lowers
     * it.
     */
    public static boolean isAutoPan = false;

    public static int CURRENT_SELECT_RADIO_BUTTON = 0;

    public static String model = "";
    public static boolean isShowCable = false;
    /**
     * Holds the "uid" extra of the intent that launched this activity, read once in onCreate.
     */
    public static String alarmUid = "";
    public boolean isPhoto;
    public String path;

    /**
     * One Key scanned UID
     */
    private String one_key_scan_uid = "";
    /**
     * Name and password gathered during the one-key scan; like the UID, they start as empty
     * strings rather than null.
     */
    private String one_key_scan_name = "";
    private String one_key_scan_password = "";

    /**
     * The only action in the alarm receiver's IntentFilter, so broadcasts with any other action
     * are not delivered to it.
     */
    public static final String ALARM_RECIVER_BROADCAST = "notification_broadcast";
    /** The app's signature permission that an alarm broadcast's sender must hold. */
    public static final String ALARM_RECIVER_PERMISSION = "com.garletro.camera.permission.ALARM";
    /**
     * Cleared in onBackPressed when leaving the video view, together with the stopRecord call on
     * that fragment.
     */
    public static boolean isRecording = false;

    /**
     * Set by addProgressDialog and set back to null by removeProgressDialog after dismissing, so
     * it refers only to the dialog shown most recently.
     */
    private ProgressDialog _progressDialog;

    /**
     * Created in onCreate before init runs, because init and the lifecycle methods forward their
     * work to it.
     */
    private HomeActivityController controller;

    public String getOne_key_scan_name() {
        return one_key_scan_name;
    }

    public void setOne_key_scan_name(String one_key_scan_name) {
        this.one_key_scan_name = one_key_scan_name;
    }

    public String getOne_key_scan_password() {
        return one_key_scan_password;
    }

    public void setOne_key_scan_password(String one_key_scan_password) {
        this.one_key_scan_password = one_key_scan_password;
    }

    public String getOne_key_scan_uid() {
        return one_key_scan_uid;
    }

    public void setOne_key_scan_uid(String one_key_scan_uid) {
        this.one_key_scan_uid = one_key_scan_uid;
    }

    /**
     * Wireless Mode
     */
    private boolean isWirelessMode = false;

    /**
     * Read by onBackPressed on guide 5: when isManullAdd is false and this is true, back goes to
     * guide 7.
     */
    public boolean isWirelessMode() {
        return isWirelessMode;
    }

    public void setWirelessMode(boolean isWirelessMode) {
        this.isWirelessMode = isWirelessMode;
    }

    // Broadcast reciver to receive alarm message
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        // Runs on the main thread because it is registered without a handler. It selects the
        // alarming camera, replaces the current screen with a fresh live video view and brings
        // this task to the front.
        @Override
        public void onReceive(Context context, Intent intent) {
            // No matching id leaves the earlier selection unchanged. The loop does not stop at the
            // first match, so if two cameras share the id, the later one in the list ends up
            // selected.
            String uid = intent.getExtras().getString("uid");
            for (CPPCamera camera : CameraList.getInstance()._cameraList) {
                if (camera.id.equals(uid)) {
                    CameraList.getInstance().setSelectCamera(camera);
                }
            }
            // This chain finds the screen currently shown by probing known tags in a fixed order,
            // and the first match is the one removed. Only that one fragment is removed; the grid
            // hides its bottom menu itself when it goes.
            FragmentManager fragmentManager = getFragmentManager();
            Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide5");
            if (oldFragment == null) {
                oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide4");
                if (oldFragment == null) {
                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide3");
                    if (oldFragment == null) {
                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide2");
                        if (oldFragment == null) {
                            // The video view is in this chain, so an alarm during live video
                            // replaces that view with a new one for the newly selected camera.
                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Video_View");
                            if (oldFragment == null) {
                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Input_Wifi_Info");
                                if (oldFragment == null) {
                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide8");
                                    if (oldFragment == null) {
                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide7");
                                        if (oldFragment == null) {
                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide6");
                                            if (oldFragment == null) {
                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Home");
                                                if (oldFragment == null) {
                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Setting_Camera");
                                                    if (oldFragment == null) {
                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Change_Password");
                                                        if (oldFragment == null) {
                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_OTA");
                                                            if (oldFragment == null) {
                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Memory");
                                                                if (oldFragment == null) {
                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_TF_File_List_View");
                                                                    if (oldFragment == null) {
                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Photo");
                                                                        if (oldFragment == null) {
                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Record_Schedule");
                                                                            if (oldFragment == null) {
                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_PTZ");
                                                                                if (oldFragment == null) {
                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Volume");
                                                                                    if (oldFragment == null) {
                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Reset_Reboot");
                                                                                        if (oldFragment == null) {
                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Email_Select");
                                                                                            if (oldFragment == null) {
                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Email_Setting");
                                                                                                if (oldFragment == null) {
                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Time_Setting");
                                                                                                    if (oldFragment == null) {
                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_WiFi_Setting");
                                                                                                        if (oldFragment == null) {
                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Full_Screen");
                                                                                                            if (oldFragment == null) {
                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Contact_Us");
                                                                                                                if (oldFragment == null) {
                                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Feedback");
                                                                                                                    if (oldFragment == null) {
                                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Motion_Detection");
                                                                                                                        if (oldFragment == null) {
                                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide1");
                                                                                                                            if (oldFragment == null) {
                                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Image_List");
                                                                                                                                if (oldFragment == null) {
                                                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Image_View");
                                                                                                                                    if (oldFragment == null) {
                                                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_TFCard_View");
                                                                                                                                        if (oldFragment == null) {
                                                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Media_View");
                                                                                                                                            if (oldFragment == null) {
                                                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Multiple_View");
                                                                                                                                                if (oldFragment == null) {
                                                                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Push_Mode");
                                                                                                                                                    if (oldFragment == null) {
                                                                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Auto_Pan");
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The camera grid and then the photo grid are tried only after every screen in the
            // chain above. They are removed only when none of those tags is present.
            if (oldFragment == null) {
                oldFragment = fragmentManager.findFragmentByTag("Fragment_Grid_View");
            }
            if (oldFragment == null) {
                oldFragment = fragmentManager.findFragmentByTag("Fragment_photo_grid_View");
            }

            // Set before the new video fragment is created, so the flag is already true when that
            // fragment is built.
            isAutoPan = true;
            Fragment newFrag = new FragmentVideoView();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // When no known tag is found, the video view is added on top of whatever the container
            // holds, with nothing removed.
            if (oldFragment != null) {
                trans.remove(oldFragment);
            }
            // The tag lets a later back press, rotation or alarm find this screen again.
            trans.add(R.id.fragments_container, newFrag, "Fragment_Video_View");
            // An alarm can arrive after the activity has saved its state, for example while it is
            // stopped. Plain commit() throws IllegalStateException in that state, and
            // commitAllowingStateLoss does not.
            trans.commitAllowingStateLoss();

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // The flags argument 0 asks for no extra behaviour; the call only moves this
            // activity's task to the foreground.
            am.moveTaskToFront(getTaskId(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because every transaction in this class adds into
        // fragments_container from it.
        setContentView(R.layout.activity_home);

        controller = new HomeActivityController(this);
        homeActivity = this;
        // On the first creation this equals the value the alarm broadcast would carry if the
        // activity was opened from a notification.
        alarmUid = getIntent().getExtras().getString("uid");

        // On recreation the FragmentManager restores the previous fragments by itself, so calling
        // init again would stack a second start screen over them.
        if (savedInstanceState == null) {
            init();
        }
        // Register the receiver for alarm intents, once for this activity
        registerBroadcast();
        // True while alarmReceiver is registered, and set back to false in onDestroy after
        // unregistering.
        CppApplication.isRegistered = true;
    }

    /**
     * Chooses the start screen from the stored first-launch flag and asks the controller to load
     * cameras. For example, the first run sees true, stores false, shows guide 1 and passes true
     * to getCameraFromServer; every later run shows the grid and passes false.
     */
    private void init() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        boolean isFirstLaunch = SharedPreferencesUtils.getInstance().isFirstLaunch();
        if (isFirstLaunch) {
            // The flag is cleared as soon as the guide is shown, so a user who leaves before
            // finishing the guide sees the grid on the next launch.
            SharedPreferencesUtils.getInstance().setFirstLaunch(false);
            trans.add(R.id.fragments_container, new FragmentAddCameraGuide1(), "Fragment_Add_Camera_Guide1");
        } else {
            trans.add(R.id.fragments_container, new FragmentGridView(), "Fragment_Grid_View");
        }
        // The controller is called before commit; the transaction itself is applied later on the
        // main thread, after this method returns.
        controller.getCameraFromServer(isFirstLaunch);
        trans.commit();
    }

    /**
     * Removes the old screen and adds the new one in a single transaction, so both changes happen
     * together. Nothing is put on the back stack, which is why onBackPressed handles all
     * navigation. Because it uses commit(), it must run before the activity saves its state.
     */
    public void switchToFragment(Fragment newFragment, String newFragmentTag, Fragment oldFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.remove(oldFragment);
        // A null tag adds the fragment untagged, and then no findFragmentByTag lookup in this
        // class can find it again.
        if (newFragmentTag != null) {
            trans.add(R.id.fragments_container, newFragment, newFragmentTag);
        } else {
            trans.add(R.id.fragments_container, newFragment);
        }
        trans.commit();
    }

    /**
     * User click the back button, old fragment back to new fragment
     */
    @Override
    public void onBackPressed() {
        // The first tag found decides the destination. For example, from email settings one press
        // goes to email select, the next to camera settings, then to the grid or the video view
        // depending on isFromGridView, and from the video view to the grid.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide5");
        if (oldFragment != null) {
            // The manual-add path does not pass through guide 4, so back from guide 5 returns to
            // guide 2 when isManullAdd is set, and to guide 7 in the one-key Wi-Fi path.
            // Otherwise it goes to guide 4.
            if (isManullAdd) {
                Fragment newFrag = new FragmentAddCameraGuide2();
                switchToFragment(newFrag, "Fragment_Add_Camera_Guide2", oldFragment);
            } else if (isWirelessMode()) {
                Fragment newFrag = new FragmentAddCameraGuide7();
                switchToFragment(newFrag, "Fragment_Add_Camera_Guide7", oldFragment);
            } else {
                Fragment newFrag = new FragmentAddCameraGuide4();
                switchToFragment(newFrag, "Fragment_Add_Camera_Guide4", oldFragment);
            }
        } else {
            // The guide steps go back one at a time: 4 goes to 3, 3 goes to 2, and 2 goes to the
            // grid.
            oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide4");
            if (oldFragment != null) {
                Fragment newFrag = new FragmentAddCameraGuide3();
                switchToFragment(newFrag, "Fragment_Add_Camera_Guide3", oldFragment);
            } else {
                oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide3");
                if (oldFragment != null) {
                    Fragment newFrag = new FragmentAddCameraGuide2();
                    switchToFragment(newFrag, "Fragment_Add_Camera_Guide2", oldFragment);
                } else {
                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide2");
                    if (oldFragment != null) {
                        Fragment newFrag = new FragmentGridView();
                        switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                    } else {
                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Video_View");
                        // Recording is stopped before the view is removed, so a recording in
                        // progress is ended rather than left running after the switch.
                        if (oldFragment != null) {
                            isRecording = false;
                            // The cast depends on the "Fragment_Video_View" tag being given only
                            // to FragmentVideoView instances, which holds for every add in this
                            // class.
                            FragmentVideoView videoview = (FragmentVideoView) oldFragment;
                            videoview.stopRecord();
                            Fragment newFrag = new FragmentGridView();
                            switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                        } else {
                            // On the one-key Wi-Fi path, back retraces guide 3, guide 6, guide 7,
                            // the Wi-Fi input, then guide 8 in reverse: 8 goes to the Wi-Fi input,
                            // the input to 7, 7 to 6, and 6 to 3.
                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Input_Wifi_Info");
                            if (oldFragment != null) {
                                Fragment newFrag = new FragmentAddCameraGuide7();
                                switchToFragment(newFrag, "Fragment_Add_Camera_Guide7", oldFragment);
                            } else {
                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide8");
                                if (oldFragment != null) {
                                    Fragment newFrag = new FragmentInputWifiInfo();
                                    switchToFragment(newFrag, "Fragment_Input_Wifi_Info", oldFragment);
                                } else {
                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide7");
                                    if (oldFragment != null) {
                                        Fragment newFrag = new FragmentAddCameraGuide6();
                                        switchToFragment(newFrag, "Fragment_Add_Camera_Guide6", oldFragment);
                                    } else {
                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide6");
                                        if (oldFragment != null) {
                                            Fragment newFrag = new FragmentAddCameraGuide3();
                                            switchToFragment(newFrag, "Fragment_Add_Camera_Guide3", oldFragment);
                                        } else {
                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Home");
                                            if (oldFragment != null) {
                                                Fragment newFrag = new FragmentGridView();
                                                switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                                            } else {
                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Setting_Camera");
                                                if (oldFragment != null) {
                                                    // Camera settings can be opened from the grid or
                                                    // from the video view. This flag records which, so
                                                    // back returns to the right one.
                                                    if (isFromGridView) {
                                                        Fragment newFrag = new FragmentGridView();
                                                        switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                                                    } else {
                                                        Fragment newFrag = new FragmentVideoView();
                                                        switchToFragment(newFrag, "Fragment_Video_View", oldFragment);
                                                    }
                                                } else {
                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Change_Password");
                                                    if (oldFragment != null) {
                                                        if (isChangeUserPassword) {
                                                            Fragment newFrag = new FragmentHome();
                                                            switchToFragment(newFrag, "Fragment_Home", oldFragment);
                                                        } else {
                                                            Fragment newFrag = new FragmentSettingCamera();
                                                            switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                        }

                                                    } else {
                                                        // From here on, most camera-setting subscreens
                                                        // (firmware, memory, schedule, PTZ, volume, reset,
                                                        // email, time, Wi-Fi, motion, push, auto pan) return
                                                        // to camera settings. Email setting returns one step
                                                        // to email select instead.
                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_OTA");
                                                        if (oldFragment != null) {
                                                            Fragment newFrag = new FragmentSettingCamera();
                                                            switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                        } else {
                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Memory");
                                                            if (oldFragment != null) {
                                                                Fragment newFrag = new FragmentSettingCamera();
                                                                switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                            } else {
                                                                // The storage-card screens step back through the
                                                                // file list to the card view; the image view goes to
                                                                // the image list, and the image list goes to the
                                                                // card view.
                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_TF_File_List_View");
                                                                if (oldFragment != null) {
                                                                    Fragment newFrag = new FragmentTFCardList();
                                                                    switchToFragment(newFrag, "Fragment_TFCard_View", oldFragment);
                                                                } else {
                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Photo");
                                                                    if (oldFragment != null) {
                                                                        Fragment newFrag = new FragmentPhotoGridView();
                                                                        switchToFragment(newFrag, "Fragment_photo_grid_View", oldFragment);
                                                                    } else {
                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Record_Schedule");
                                                                        if (oldFragment != null) {
                                                                            Fragment newFrag = new FragmentSettingCamera();
                                                                            switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                        } else {
                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_PTZ");
                                                                            if (oldFragment != null) {
                                                                                Fragment newFrag = new FragmentSettingCamera();
                                                                                switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                            } else {
                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Volume");
                                                                                if (oldFragment != null) {
                                                                                    Fragment newFrag = new FragmentSettingCamera();
                                                                                    switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                } else {
                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Reset_Reboot");
                                                                                    if (oldFragment != null) {
                                                                                        Fragment newFrag = new FragmentSettingCamera();
                                                                                        switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                    } else {
                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Email_Select");
                                                                                        if (oldFragment != null) {
                                                                                            Fragment newFrag = new FragmentSettingCamera();
                                                                                            switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                        } else {
                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Email_Setting");
                                                                                            if (oldFragment != null) {
                                                                                                Fragment newFrag = new FragmentEmailSelect();
                                                                                                switchToFragment(newFrag, "Fragment_Email_Select", oldFragment);
                                                                                            } else {
                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Time_Setting");
                                                                                                if (oldFragment != null) {
                                                                                                    Fragment newFrag = new FragmentSettingCamera();
                                                                                                    switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                                } else {
                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_WiFi_Setting");
                                                                                                    if (oldFragment != null) {
                                                                                                        Fragment newFrag = new FragmentSettingCamera();
                                                                                                        switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                                    } else {
                                                                                                        // Leaving full screen builds a new video view
                                                                                                        // instead of reusing the old one.
                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Full_Screen");
                                                                                                        if (oldFragment != null) {
                                                                                                            Fragment newFrag = new FragmentVideoView();
                                                                                                            switchToFragment(newFrag, "Fragment_Video_View", oldFragment);
                                                                                                        } else {
                                                                                                            // Contact and feedback both return to FragmentHome,
                                                                                                            // the same place the change-password screen returns
                                                                                                            // to when isChangeUserPassword is set.
                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Contact_Us");
                                                                                                            if (oldFragment != null) {
                                                                                                                Fragment newFrag = new FragmentHome();
                                                                                                                switchToFragment(newFrag, "Fragment_Home", oldFragment);
                                                                                                            } else {
                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Feedback");
                                                                                                                if (oldFragment != null) {
                                                                                                                    Fragment newFrag = new FragmentHome();
                                                                                                                    switchToFragment(newFrag, "Fragment_Home", oldFragment);
                                                                                                                } else {
                                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Motion_Detection");
                                                                                                                    if (oldFragment != null) {
                                                                                                                        Fragment newFrag = new FragmentSettingCamera();
                                                                                                                        switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                                                    } else {
                                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Add_Camera_Guide1");
                                                                                                                        if (oldFragment != null) {
                                                                                                                            Fragment newFrag = new FragmentGridView();
                                                                                                                            switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                                                                                                                        } else {
                                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Image_List");
                                                                                                                            if (oldFragment != null) {
                                                                                                                                Fragment newFrag = new FragmentTFCardList();
                                                                                                                                switchToFragment(newFrag, "Fragment_TFCard_View", oldFragment);
                                                                                                                            } else {
                                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_Image_View");
                                                                                                                                if (oldFragment != null) {
                                                                                                                                    Fragment newFrag = new FragmentImageFileList();
                                                                                                                                    switchToFragment(newFrag, "Fragment_Image_List", oldFragment);
                                                                                                                                } else {
                                                                                                                                    oldFragment = fragmentManager.findFragmentByTag("Fragment_Multiple_View");
                                                                                                                                    if (oldFragment != null) {
                                                                                                                                        Fragment newFrag = new FragmentGridView();
                                                                                                                                        switchToFragment(newFrag, "Fragment_Grid_View", oldFragment);
                                                                                                                                    } else {
                                                                                                                                        oldFragment = fragmentManager.findFragmentByTag("Fragment_Push_Mode");
                                                                                                                                        if (oldFragment != null) {
                                                                                                                                            Fragment newFrag = new FragmentSettingCamera();
                                                                                                                                            switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                                                                        } else {
                                                                                                                                            oldFragment = fragmentManager.findFragmentByTag("Fragment_Auto_Pan");
                                                                                                                                            if (oldFragment != null) {
                                                                                                                                                Fragment newFrag = new FragmentSettingCamera();
                                                                                                                                                switchToFragment(newFrag, "Fragment_Setting_Camera", oldFragment);
                                                                                                                                            } else {
                                                                                                                                                // The photo grid returns to the media list, which
                                                                                                                                                // has no back entry of its own in this chain.
                                                                                                                                                oldFragment = fragmentManager.findFragmentByTag("Fragment_photo_grid_View");
                                                                                                                                                if (oldFragment != null) {
                                                                                                                                                    Fragment newFrag = new FragmentMediaList();
                                                                                                                                                    switchToFragment(newFrag, "Fragment_Media_View", oldFragment);
                                                                                                                                                } else {
                                                                                                                                                    // Reached when no probed tag is present. This
                                                                                                                                                    // happens on the camera grid, the card view and the
                                                                                                                                                    // media view, because their tags are not checked
                                                                                                                                                    // here.
                                                                                                                                                    showExitDialog();
                                                                                                                                                }

                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    protected void onStop() {
        super.onStop();
        // Saves the flow data each time the activity leaves the screen, so the data survives even
        // if the process is later killed without onDestroy.
        controller.saveFlowsData();
        // Paired with registerNotifier in onStart, so the controller's notifier is active only
        // between start and stop.
        controller.unregisterNotifier();
        System.out.println("Home Activity stop");
    }

    protected void onResume() {
        super.onResume();
        System.out.println("Home Activity resume");
    }

    protected void onDestroy() {
        super.onDestroy();
        // The controller is cleared before the receiver is removed. An alarm that is already being
        // handled on the main thread cannot run in between, because both happen on that thread.
        controller.clear();
        unregisterBroadcast();
        CppApplication.isRegistered = false;
    }

    /**
     * The alarm receiver is registered in onCreate and released only in onDestroy, so alarms are
     * still handled while the activity is stopped. The controller notifier, by contrast, is paired
     * with onStop.
     */
    public void onStart() {
        super.onStart();
        if (controller != null) {
            // Registered again on every start, matching the unregister in every onStop.
            controller.registerNotifier();
        }
        System.out.println("Home Activity start");
    }

    /**
     * Shows a modal spinner with one cancel button, wired to the caller's listener. Since show()
     * is called directly and not posted, callers must be on the main thread, unlike
     * removeProgressDialog.
     */
    public void addProgressDialog(String msg, DialogInterface.OnClickListener cancelButtonClickListener) {
        _progressDialog = new ProgressDialog(this) {
            // Returning false stops the search key from opening search over the dialog.
            public boolean onSearchRequested() {
                return false;
            }
        };
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        _progressDialog.setMessage(msg);
        // A non-cancelable dialog ignores the back key and touches outside it, so it closes only
        // through the button or removeProgressDialog.
        _progressDialog.setCancelable(false);
        // The cancel action uses the positive button slot, so the listener receives
        // BUTTON_POSITIVE when cancel is pressed.
        _progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel), cancelButtonClickListener);
        _progressDialog.show();
    }

    public void removeProgressDialog() {
        // Posting to the main thread makes this callable from background threads; on the main
        // thread runOnUiThread runs the code at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing lets repeated calls, or a call with no dialog shown, pass
                // without effect.
                if (_progressDialog != null && _progressDialog.isShowing()) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
            }
        });
    }

    /**
     * Show bottom menu fragment
     */
    public void showHomeBottomMenu() {
        // Adds the menu on top of the current screen in the same container. Each call adds a new
        // instance without checking for an existing one.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(R.id.fragments_container, new FragmentBottomMenu(), "Fragment_Bottom_View");
        // Uses commitAllowingStateLoss so it can be called even after the activity has saved its
        // state.
        trans.commitAllowingStateLoss();
    }

    /**
     * Hide bottom menu fragment
     */
    public void hideHomeBottomMenu() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // findFragmentByTag returns a single fragment, so one call removes at most one menu.
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Bottom_View");
        if (oldFragment != null) {
            trans.remove(oldFragment);
        }
        // When no menu is present, an empty transaction is committed, which changes nothing.
        trans.commitAllowingStateLoss();
    }

    public void showExitDialog() {
        // Only the positive button has an effect beyond closing the dialog; "no" just dismisses it
        // and leaves the activity as it was.
        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        /* User click yes button */
                        finish();
                        // finish() only schedules teardown, while System.exit(0) ends the process
                        // at once and onStop does not run: this run's traffic is saved first.
                        controller.saveFlowsData();
                        System.exit(0);
                        break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(this, "", getString(R.string.exit_tips), getString(R.string.yes), getString(R.string.no), dialogButtonClickListener);
    }

    /**
     * Uses the same single action as the constant above, with a different registration call for
     * each API level.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALARM_RECIVER_BROADCAST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app
            // itself and from the system.
            registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the export flag does not exist: the app's signature permission keeps
            // broadcasts from other apps out.
            registerReceiver(alarmReceiver, filter, ALARM_RECIVER_PERMISSION, null);
        }
    }

    private void unregisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This relies on registerBroadcast having run in onCreate.
        unregisterReceiver(alarmReceiver);
    }

    public void gotoAccountManageScreen() {

    }

    /**
     * Android calls this only for configuration changes the activity declares it handles; other
     * changes recreate the activity instead. Only the video view and the volume screen are rebuilt
     * here, so their layouts are inflated again for the new configuration. Every other screen is
     * left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FragmentManager fragmentManager = getFragmentManager();
        // The video view is checked first, and the volume screen is rebuilt only when no video
        // view is present.
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Video_View");
        if (oldFragment != null) {
            Fragment newFrag = new FragmentVideoView();
            switchToFragment(newFrag, "Fragment_Video_View", oldFragment);
        }else {
            oldFragment = fragmentManager.findFragmentByTag("Fragment_Volume");
            if (oldFragment != null) {
                Fragment newFrag = new FragmentVolumeSetting();
                switchToFragment(newFrag, "Fragment_Volume", oldFragment);
            }
        }
    }
}
