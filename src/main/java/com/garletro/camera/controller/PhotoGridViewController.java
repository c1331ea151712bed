/*
 * Holds the file names from one folder for a grid screen and a second list of names chosen for
 * deletion. The header button toggles selection mode. In that mode, item clicks add or remove
 * names from the selection; outside it, clicks open a photo or video. deleteFiles removes the
 * chosen files from disk and from the name list.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentPhotoGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhotoGridViewController implements View.OnClickListener,AdapterView.OnItemClickListener{
	
private FragmentPhotoGridView fragmentPhotoGridView;
/**
 * Bare file names, not paths, in descending name order; a grid position indexes this list.
 */
private List<String> IMAGE_FILES=new ArrayList<String>();
/**
 * Names picked in selection mode, in click order; cleared after deleteFiles.
 */
private List<String> IMAGE_FILES_TEMP=new ArrayList<String>();
private boolean isSelect;
private String path;
public PhotoGridViewController(FragmentPhotoGridView photoGridView,String path){
	this.fragmentPhotoGridView = photoGridView;
	this.path=path;
	setImagesPath(path);
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentPhotoGridView.backLastScreen();
			break;
		case R.id.right_tv:
			if(isSelect){
				isSelect=false;
				fragmentPhotoGridView.showDeleteLayout(false);
			}else{
				fragmentPhotoGridView.showDeleteLayout(true);
				isSelect=true;
			}
			
			break;
		case R.id.deleteBt:
			// The delete dialog is offered only when at least one name is selected.
			if(IMAGE_FILES_TEMP!=null&&IMAGE_FILES_TEMP.size()!=0){
				fragmentPhotoGridView.showDeleteDialog();
			}
			break;

		default:
			break;
		}
	}
	public void deleteFiles(){
		if(IMAGE_FILES_TEMP!=null&&IMAGE_FILES_TEMP.size()!=0){
			fragmentPhotoGridView.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				fragmentPhotoGridView.setCheck(false);
				fragmentPhotoGridView.setCheck(true);
			}
		});
			for (int i = 0; i < IMAGE_FILES_TEMP.size(); i++) {
				File file=new File(path+"/"+IMAGE_FILES_TEMP.get(i));
				// i-- keeps the loop on the element that slid into the removed slot. For example,
				// removing index 1 from [a,b,c] sets i to 0, then the loop moves to 1, which is
				// now c.
				if(!file.delete()&&file.exists()){
					IMAGE_FILES_TEMP.remove(i--);
				}
			}
			// Removes by name; a file that could not be deleted was dropped from the selection above
			// and stays in the list.
			IMAGE_FILES.removeAll(IMAGE_FILES_TEMP);
			IMAGE_FILES_TEMP.clear();
		}
	}
	
	/**
	 * If the folder is missing or empty, the list stays cleared and the grid is not updated.
	 * Otherwise the names are sorted ascending and then reversed, so [a,c,b] becomes [c,b,a].
	 */
	public void setImagesPath(String path) {
		IMAGE_FILES.clear();
		File file = new File(path);
		String[] images = file.list();
		if(images==null||images.length<=0) return;
		Arrays.sort(images);
		for (int i = 0; i < images.length; i++) {
			IMAGE_FILES.add(images[i]);
		}
		Collections.reverse(IMAGE_FILES);
		fragmentPhotoGridView.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				fragmentPhotoGridView.setImageList(IMAGE_FILES);
			}
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("click");
	}
		/**
		 * position indexes IMAGE_FILES. Photos are opened by position, videos by their full path
		 * in the folder.
		 */
		public void clickItem(final int position,boolean isPhoto){
			if(!isSelect){
				if(isPhoto){
					fragmentPhotoGridView.playPhoto(position);
				}else{
					fragmentPhotoGridView.playVideo(path + "/"+IMAGE_FILES.get(position));
				}
			}else{
				// A second click on a selected item unselects it, so a name is never added twice.
				if(IMAGE_FILES_TEMP.contains(IMAGE_FILES.get(position))){
					IMAGE_FILES_TEMP.remove(IMAGE_FILES.get(position));
				}else{
					IMAGE_FILES_TEMP.add(IMAGE_FILES.get(position));
				}
				fragmentPhotoGridView.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						fragmentPhotoGridView.updateSelectUI(position);
					}
				});
			}
			
		}

		
	
		
}
