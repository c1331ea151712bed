/*
 * Shows a contact screen with a title and a back button handled by ContactUsController, and
 * goBackLastScreen replaces it with FragmentHome.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ContactUsController;

public class FragmentContactUs extends Fragment {

    private ContactUsController controller;
    private View                view;

    public FragmentContactUs() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The controller is created before inflation and is then set as the back button's
        // listener.
        this.controller = new ContactUsController(this);

        this.view = inflater.inflate(R.layout.contact_us, container, false);

        final Button back = (Button) this.view.findViewById(R.id.left_bt);
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this.controller);

        ((TextView) this.view.findViewById(R.id.title_name)).setText(R.string.contact_us);
        return this.view;
    }

    /**
     * Always returns to FragmentHome, tagged Fragment_Home, whichever screen opened this one, and
     * removes this fragment in the same transaction.
     */
    public void goBackLastScreen() {
        final Fragment newFrag = new FragmentHome();

        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, newFrag, "Fragment_Home");
        trans.commit();
    }
}
