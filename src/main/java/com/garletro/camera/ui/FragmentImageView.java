/*
 * Shows one image from a local file, while an ImageViewController made for this fragment handles
 * the back button and is wired in as the progress source. Until setImage is called, a progress bar
 * and a number stay visible. setImage decodes the file, shows the picture if decoding worked, and
 * hides both indicators either way. The notifier is registered in onResume and unregistered in
 * onPause. goBackLastScreen swaps this fragment back to the image file list in the shared
 * container.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ImageViewController;

public class FragmentImageView extends Fragment {
    
    private ImageViewController controller;
    private TextView pro;
    private View view;
    private ProgressBar progress;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
        controller = new ImageViewController(this);
        view = inflater.inflate(R.layout.iamge_view,
                container, false);
        pro = (TextView)view.findViewById(R.id.progress);
        progress = (ProgressBar)view.findViewById(R.id.progressBar1);
        Button back = (Button)view.findViewById(R.id.left_bt);
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(controller);
        TextView title = (TextView)view.findViewById(R.id.title_name);
        title.setText(R.string.tfcard_files);
        return view;
    }
    
    public void setImage(String url) {
        ImageView iv = (ImageView)view.findViewById(R.id.event_img);
        iv.setVisibility(View.VISIBLE);
        // decodeFile returns null for a missing or undecodable file. The image view then stays
        // empty, but the progress indicators are still hidden below.
        Bitmap bm = BitmapFactory.decodeFile(url);
        if (bm != null) {
            iv.setImageBitmap(bm);
        }
        pro.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
    
    public void setProgress(int progress) {
        // Only the bare number is shown. For example, 37 becomes the text 37 with no percent sign.
        pro.setText(progress + "");
    }
    
    public void goBackLastScreen() {
        Fragment newFrag = new FragmentImageFileList();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Image_List");
        trans.commit();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause to match registration in onResume, so progress callbacks stop once
        // the screen pauses.
        controller.unregisterNotifier();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        controller.registerNotifier();
    }
    
}
