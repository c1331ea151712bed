/*
 * Shows the files on a memory card as a list, with a loading footer that stays until the
 * controller delivers results through updateListView or noResult. List taps, the back button and
 * the menu button all go to TFCardFileListController, which drives downloads, playback, deletion
 * and screen changes through this fragment's public methods. The notifier is registered only while
 * the fragment is resumed. A static field exposes the live instance to code that has no direct
 * reference to it.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.TFCardFileListController;
import com.garletro.camera.model.TFCardFileInfo;
import com.garletro.camera.utilities.DialogCreator;

import java.io.File;
import java.util.List;

public class FragmentTFCardFileList extends Fragment {

	private View view;
	private ListView listView;
	private TFCardFileListController controller;
	private TFCardFileListAdapter adapter;
	/**
	 * Static handle to the most recently created instance, set in onCreateView and cleared when
	 * that instance's view is destroyed.
	 */
	public static FragmentTFCardFileList fragment;
	private View loadingView=null;
	private View noResultView=null;
	private ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			view=inflater.inflate(R.layout.tf_card_file_list_view, container,false);
			// Inflated with no parent because addFooterView attaches them to the list later.
			loadingView=getActivity().getLayoutInflater().inflate(R.layout.loading_view, null);
			noResultView=getActivity().getLayoutInflater().inflate(R.layout.no_result, null);
			fragment=this;
			adapter=new TFCardFileListAdapter(getActivity());
			listView=(ListView) view.findViewById(R.id.list);
			// The footer is added before setAdapter, as older Android versions require for
			// ListView headers and footers.
			listView.addFooterView(loadingView);
			listView.setAdapter(adapter);
			controller=new TFCardFileListController(this);
			listView.setOnItemClickListener(controller);
			Button back=(Button) view.findViewById(R.id.left_bt);
			back.setBackgroundResource(R.drawable.back_bt);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(controller);
			TextView title=(TextView) view.findViewById(R.id.title_name);
			title.setText(R.string.tfcard_files);
			Button menu=(Button) view.findViewById(R.id.right_bt);
			menu.setVisibility(View.VISIBLE);
			menu.setOnClickListener(controller);
	       return view;
	}
	
	/**
	 * Drops the loading footer, then hands the new list to the adapter.
	 */
	public void updateListView(List<TFCardFileInfo> list){
		listView.removeFooterView(loadingView);
		adapter.setList(list);
	}
	
	/**
	 * Replaces the loading footer with the no-result view, then tells the adapter to redraw.
	 */
	public void noResult(){
		listView.removeFooterView(loadingView);
		listView.addFooterView(noResultView);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only clears the static handle if it still points at this instance, so a newer instance
		// that has already replaced it is not wiped.
		if(fragment==this){
			fragment=null;
		}
	}
	
	public void backToLastScreen(){
		Fragment newFrag=new FragmentTFCardList();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_TFCard_View");
		trans.commit();
	}
	
	/**
	 * Only the positive button starts controller.download(true); any other button just dismisses
	 * the dialog.
	 */
	public void showDownloadDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which==DialogInterface.BUTTON_POSITIVE){
					controller.download(true);
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.tfcard_files), getString(R.string.is_download_fils),getString(R.string.btn_ok),getString(R.string.cancel),dialogButtonClickListener);
	}
	
	/**
	 * A new dialog is made on each call and replaces the field. With max 100, setProgress values
	 * act as percentages, so 50 fills half the bar.
	 */
	public void startProgressDialog(){
		progressDialog=new ProgressDialog(getActivity());
		progressDialog.setTitle(R.string.downloading);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.show();
	}
	
	public void setProgress(int value){
		// Progress updates that arrive before startProgressDialog has ever run are dropped rather
		// than failing.
		if(progressDialog!=null){
			progressDialog.setProgress(value);
		}
	}
	
	public void cancelProgressDialog(){
		if(progressDialog!=null){
			progressDialog.cancel();
		}
	}
	
	/**
	 * The url is treated as a local file path and wrapped in a file URI with a generic video type.
	 * startActivity throws ActivityNotFoundException if no installed app can open it.
	 */
	public void playVideo(String url){
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file=new File(url);
		intent.setDataAndType(Uri.fromFile(file), "video/*");
		startActivity(intent);
	}
	
	public void showSearchTypeDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the item at index 1 opens the image list; any other item or button just
				// closes the dialog.
				if(which==1){
					goToImageListScreen();
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.file_type), getString(R.string.cancel),getResources().getStringArray(R.array.search_type),select, dialogButtonClickListener);
	}
	
	public void goToImageListScreen() {
		Fragment newFrag=new FragmentImageFileList();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Image_List");
		trans.commit();
	}
	
	/**
	 * The name bytes and the row position are captured for the listener. On confirm, the
	 * controller deletes the file by name and the adapter removes the row at that position
	 * straight away, without waiting for a result.
	 */
	public void showDeleteDialog(final byte[] name,final int position){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which==DialogInterface.BUTTON_POSITIVE){
					controller.deleteFileByName(name);
					adapter.deleteItemByIndex(position);
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.delete), getString(R.string.delete_file_tips),getString(R.string.yes),getString(R.string.no),dialogButtonClickListener);
	}
	
}
