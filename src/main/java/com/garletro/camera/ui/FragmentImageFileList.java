/*
 * Lists alarm image files and hands taps on items, the back button and the title-bar menu button
 * to an ImageFileListController made for this fragment. A loading footer stays under the list
 * until results come through updateListView, or until noResult swaps it for a no-result footer.
 * The controller's notifier is registered only between onResume and onPause. On request the
 * fragment shows a download confirmation, a horizontal progress dialog from 0 to 100 and a
 * file-type picker. Navigation replaces this fragment in the shared fragments container with the
 * card list, image view or card file list screen.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ImageFileListController;
import com.garletro.camera.model.AlarmImageInfo;
import com.garletro.camera.utilities.DialogCreator;

import java.util.List;

public class FragmentImageFileList extends Fragment {
    
    private ImageFileListAdapter adapter;
    private ListView listView;
    private ImageFileListController controller;
    private ProgressDialog progressDialog;
    private View view;
    /**
     * Footer shown while the list loads; it is removed once results or the no-result state arrive.
     */
    private View loadingView = null;
    /**
     * Footer shown in place of the loading view when there is nothing to list.
     */
    private View noResultView = null;
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
        view = inflater.inflate(R.layout.tf_card_file_list_view,
                container, false);
        // Both footers are inflated without a parent because ListView gives footer views their
        // layout params when they are added.
        loadingView = getActivity().getLayoutInflater().inflate(
                R.layout.loading_view, null);
        noResultView = getActivity().getLayoutInflater().inflate(
                R.layout.no_result, null);
        adapter = new ImageFileListAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.list);
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(loadingView);
        listView.setAdapter(adapter);
        controller = new ImageFileListController(this);
        listView.setOnItemClickListener(controller);
        Button back = (Button)view.findViewById(R.id.left_bt);
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(controller);
        TextView title = (TextView)view.findViewById(R.id.title_name);
        title.setText(R.string.tfcard_files);
        Button menu = (Button)view.findViewById(R.id.right_bt);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(controller);
        return view;
    }
    
    public void updateListView(List<AlarmImageInfo> list) {
        // removeFooterView changes nothing if the loading footer is already gone, so later updates
        // only replace the adapter's list.
        listView.removeFooterView(loadingView);
        adapter.setList(list);
    }
    
    public void noResult() {
        listView.removeFooterView(loadingView);
        listView.addFooterView(noResultView);
        // The adapter keeps whatever list it already held. Only the footer changes, and
        // notifyDataSetChanged redraws the rows around it.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The notifier is registered while the fragment is resumed and unregistered in onPause, so
        // controller callbacks stop once the screen pauses.
        controller.registerNotifier();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        controller.unregisterNotifier();
    }
    
    public void backToLastScreen() {
        // Removing this fragment and adding the card list in one transaction swaps the screen,
        // with no back stack entry.
        Fragment newFrag = new FragmentTFCardList();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_TFCard_View");
        trans.commit();
    }
    
    public void goToImageViewScreen() {
        Fragment newFrag = new FragmentImageView();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Image_View");
        trans.commit();
    }
    
    public void showDownloadDialog()
    {
        OnClickListener dialogButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
                switch (which) 
                {
                    case DialogInterface.BUTTON_POSITIVE:// 确认
                        // Only OK calls controller.download(true), and cancel just closes the
                        // dialog.
                        controller.download(true);
                        break;
                    default:
                        break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        alertDialog
                .showDialog(
                        getActivity(),                 
                        getString(R.string.tfcard_files),    
                        getString(R.string.is_download_fils),      
                        getString(R.string.btn_ok),     
                        getString(R.string.cancel),         
                        dialogButtonClickListener);          
    }
   
    public void startProgressDialog() {
        // Each call makes a new dialog and replaces the reference. setProgress and
        // cancelProgressDialog act only on the latest dialog and do nothing before the first call.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a max of 100 the value reads as a share of 100. For example, setProgress(45) fills
        // the bar just under halfway.
        progressDialog.setMax(100);
        progressDialog.show();
    }
    
    public void setProgress(int value) {
        if(progressDialog != null)
            progressDialog.setProgress(value);
    }
    
    public void cancelProgressDialog() {
        // The reference is kept after cancel, so a later setProgress still goes to the cancelled
        // dialog.
        if(progressDialog != null)
            progressDialog.cancel();
    }
    
    public void playVideo(String url) {
    }
    
    public void showSearchTypeDialog(int select)
    {
        OnClickListener dialogButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
                // which is the tapped position in the search_type array. Position 0 leaves for the
                // card file list, and any other position only closes the dialog.
                switch (which) 
                {
                    case 0:
                        goToTFCardListScreen();
                        break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        alertDialog
                .showDialog(
                        getActivity(),                 
                        getString(R.string.file_type),    
                        getString(R.string.cancel),      
                        getResources().getStringArray(R.array.search_type),   
                        select,                      
                        dialogButtonClickListener);          
    }
    
    public void goToTFCardListScreen() {
        // Swapped in the same way as the other screens, under its own tag, with no back stack
        // entry.
        Fragment newFrag = new FragmentTFCardFileList();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_TF_File_List_View");
        trans.commit();
    }
    
}
