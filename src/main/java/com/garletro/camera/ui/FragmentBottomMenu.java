/*
 * Hosts the bottom tab bar that switches fragments_container between the camera grid, the local
 * media list and the TF card list. onCreateView checks one button according to
 * HomeActivity.CURRENT_SELECT_RADIO_BUTTON, and BottomMenuController handles later changes. Each
 * show method finds the screen currently shown by its tag, removes it and adds the chosen screen
 * in one transaction. The tags used here must therefore match the ones used when those fragments
 * are added.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletro.camera.R;
import com.garletro.camera.controller.BottomMenuController;

public class FragmentBottomMenu extends Fragment {

    private BottomMenuController controller;
    private View                view;

    /**
     * constructor
     */
    public FragmentBottomMenu() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflator, final ViewGroup container, final Bundle saveInstanceState) {
        this.view = inflator.inflate(R.layout.bottom_menu, container, false);

        this.controller = new BottomMenuController(this);

        final MyRadioButton cameras = (MyRadioButton) this.view.findViewById(R.id.radio_camera);
        final MyRadioButton media = (MyRadioButton) this.view.findViewById(R.id.radio_media);
        final MyRadioButton tfcard = (MyRadioButton) this.view.findViewById(R.id.radio_tfcard);

        // set current radio button status
        if (HomeActivity.CURRENT_SELECT_RADIO_BUTTON == 0) {
            cameras.setChecked(true);
        }
        else if (HomeActivity.CURRENT_SELECT_RADIO_BUTTON == 1) {
            media.setChecked(true);
        }
        else {
            // Any value other than 0 or 1, for example 2, selects the TF card button.
            tfcard.setChecked(true);
        }

        // Listeners are attached only after the initial check, so restoring the selection does not
        // reach the controller as a change.
        cameras.setOnCheckedChangeListener(this.controller);
        media.setOnCheckedChangeListener(this.controller);
        tfcard.setOnCheckedChangeListener(this.controller);

        return this.view;
    }

    /**
     * Show TF card list
     */
    public void showTFCard() {

        final FragmentManager fragmentManager = this.getFragmentManager();
        final FragmentTransaction trans = fragmentManager.beginTransaction();

        // The media tag is checked first and the grid tag only if no media fragment is found, so
        // at most one old fragment is removed.
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Media_View");
        if (oldFragment != null) {
            trans.remove(oldFragment);
        }
        else {
            oldFragment = fragmentManager.findFragmentByTag("Fragment_Grid_View");
            if (oldFragment != null) {
                trans.remove(oldFragment);
            }
        }

        // The TF card list is added whether or not an old fragment was found.
        final Fragment newFrag = new FragmentTFCardList();
        trans.add(R.id.fragments_container, newFrag, "Fragment_TFCard_View");
        trans.commit();
    }

    /**
     * Show local media list
     */
    public void showMedia() {

        final FragmentManager fragmentManager = this.getFragmentManager();
        final FragmentTransaction trans = fragmentManager.beginTransaction();

        // Here the grid tag is checked first, then the TF card tag.
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Grid_View");
        if (oldFragment != null) {
            trans.remove(oldFragment);
        }
        else {
            oldFragment = fragmentManager.findFragmentByTag("Fragment_TFCard_View");
            if (oldFragment != null) {
                trans.remove(oldFragment);
            }
        }

        final Fragment newFrag = new FragmentMediaList();
        trans.add(R.id.fragments_container, newFrag, "Fragment_Media_View");
        trans.commit();
    }

    /**
     * Show camera list
     */
    public void showCameraList() {

        final FragmentManager fragmentManager = this.getFragmentManager();
        final FragmentTransaction trans = fragmentManager.beginTransaction();

        // Unlike the other two methods, the grid is added and committed only when a media or TF
        // card fragment was found. With neither present, the transaction is never committed, so
        // calling this while the grid shows changes nothing.
        Fragment oldFragment = fragmentManager.findFragmentByTag("Fragment_Media_View");
        if (oldFragment != null) {
            trans.remove(oldFragment);
            final Fragment newFrag = new FragmentGridView();
            trans.add(R.id.fragments_container, newFrag, "Fragment_Grid_View");
            trans.commit();
        }
        else {
            oldFragment = fragmentManager.findFragmentByTag("Fragment_TFCard_View");
            if (oldFragment != null) {
                trans.remove(oldFragment);
                final Fragment newFrag = new FragmentGridView();
                trans.add(R.id.fragments_container, newFrag, "Fragment_Grid_View");
                trans.commit();
            }
        }
    }
}
