/*
 * Lists the photos or videos of one media folder in a grid and handles selection, deletion and
 * opening. The folder path and the photo/video flag are read from HomeActivity.homeActivity when
 * the view is built and passed to a PhotoGridViewController. The controller acts as listener for
 * the delete, back and select views and supplies the file list through setImageList. Item taps go
 * back to the controller, which then calls playPhoto, playVideo, updateSelectUI or the delete
 * dialog. The methods that use the adapter need setImageList to have run first.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.controller.PhotoGridViewController;
import com.garletro.camera.utilities.DialogCreator;

import java.io.File;
import java.util.List;

/**
 * 
 * Media 内的图片列表
 * 
 */

public class FragmentPhotoGridView extends Fragment {
	
	private PhotoGridViewController contorller;
	private PhotoWallAdapter adapter;
	private GridView gridview;
	private View view;
	private ImageView deleteBt;
	/**
	 * Decides the title and is passed with every item tap so the controller can tell photos from
	 * videos.
	 */
	private boolean isPhoto;
	private String path;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.photo_grid_view, container, false);
		
		// HomeActivity.homeActivity must already hold the path and flag before this fragment's
		// view is created.
		path = HomeActivity.homeActivity.path;
		isPhoto =  HomeActivity.homeActivity.isPhoto;
		
		contorller = new PhotoGridViewController(this,path);
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		if (isPhoto) {
			title_name.setText(R.string.photos);
		} else {
			title_name.setText(R.string.videos);
		}
		
		deleteBt = (ImageView) view.findViewById(R.id.deleteBt);
		deleteBt.setOnClickListener(contorller);
		
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(contorller);
		
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		right_tv.setText(R.string.select);
		right_tv.setOnClickListener(contorller);
		right_tv.setVisibility(View.VISIBLE);
		
		return view;
	}

	public void setImageList(List<String> objects) {
		// 展示图片
		gridview = (GridView) view.findViewById(R.id.gridview);
		// A new adapter is built on each call, replacing the old one and any selection state it
		// held.
		adapter = new PhotoWallAdapter(CppApplication.getAppContext(), 0,
				objects, gridview,path);
		gridview.setAdapter(adapter);
		
		this.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				contorller.clickItem(position,isPhoto);
			}
		});
		adapter.notifyDataSetChanged();
	}
	
	public void backLastScreen(){
		Fragment newFrag = new FragmentMediaList();
		FragmentTransaction trans = getFragmentManager().beginTransaction();

		trans.remove(this);
		trans.add(R.id.fragments_container,newFrag,"Fragment_Media_View");
		trans.commit();
	}

	/**
	 * Toggles selection mode: shows or hides the delete bar, swaps the right label between cancel
	 * and select, and turns item check marks on or off.
	 */
	public void showDeleteLayout(boolean isShow) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.delete_layout);
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);

		if(isShow){
			layout.setVisibility(View.VISIBLE);
			right_tv.setText(R.string.cancel);
			adapter.setCheckItem(true);
		} else {
			layout.setVisibility(View.GONE);
			right_tv.setText(R.string.select);
			adapter.setCheckItem(false);
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the adapter is told; no notifyDataSetChanged here, unlike setCheck and
	 * showDeleteLayout.
	 */
	public void updateSelectUI(int position) {
		
		adapter.clickItem(position);
		
	}

	public void setCheck(boolean isCheck) {
		
		adapter.setCheckItem(isCheck);
		adapter.notifyDataSetChanged();
	}
	public void playVideo(String temp_url){
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(temp_url);
		intent.setDataAndType(Uri.fromFile(file),"video/*");
		startActivity(intent);
	}
	public void playPhoto(int position){
		Fragment newFrag = new FragmentPhotoView();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// The keys path and Index must match what FragmentPhotoView reads from its arguments.
		bundle.putString("path", path);
		bundle.putInt("Index", position);
		newFrag.setArguments(bundle); 

		trans.remove(this);
		trans.add(R.id.fragments_container,newFrag,"Fragment_Photo");
		trans.commit();
	}
	public void showDeleteDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
					// Only the yes button deletes; no just closes the dialog.
					contorller.deleteFiles();
				}
					break;
		
				case DialogInterface.BUTTON_NEGATIVE: {
				}
					break;
				}

			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.delete),
				getString(R.string.delete_file_tips), getString(R.string.yes),
				getString(R.string.no), dialogButtonClickListener);
	}
}
