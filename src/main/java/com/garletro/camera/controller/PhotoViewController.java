/*
 * Builds, for a paged photo screen, the full paths of the files in a folder that decode as
 * bitmaps, in descending name order. It tracks the current path so it can be shared.
 * onPageSelected updates the "n/total" label and the current path, and the upload button sends
 * that path through a share chooser.
 */
package com.garletro.camera.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhotoViewController implements ViewPager.OnPageChangeListener ,View.OnClickListener{

	private String currentPhotoPath;
	private List<String> imageUrls=new ArrayList<String>();
	private FragmentPhotoView fragmentPhotoView;
	private String path;
	/**
	 * Zero-based starting position in imageUrls, shown to the user as index+1.
	 */
	private int index;
	
	public PhotoViewController(FragmentPhotoView fragmentPhotoView,String path,int index){
		this.fragmentPhotoView=fragmentPhotoView;
		this.path=path;
		this.index=index;
		loadPhoto();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 of 5 photos shows "1/5".
		fragmentPhotoView.setIndex((position+1)+"/"+imageUrls.size());
		System.out.println("arg0------="+position);
		currentPhotoPath=imageUrls.get(position);
	}
	
	private void loadPhoto() {
		File file = new File(path);
		String[] allFiles = file.list();
		if(allFiles!=null&&allFiles.length>0){
			Arrays.sort(allFiles);
			for (int i = 0; i < allFiles.length; i++) {
				// keep only files that decode as images
				Bitmap temp=BitmapFactory.decodeFile(file.getAbsolutePath() + "/"+allFiles[i]);
				// The decoded bitmap is used only for this null test and is not kept.
				if(temp!=null){
					imageUrls.add(file.getAbsolutePath() + "/"+allFiles[i]);
				}
				
			}
			// Ascending sort then reverse gives descending name order, e.g. a,b,c becomes c,b,a.
			Collections.reverse(imageUrls);
		}
		fragmentPhotoView.getActivity().runOnUiThread(new Runnable() {
			public void run() {
			    // index must be a valid position in the filtered list.
			    currentPhotoPath = imageUrls.get(index);
				fragmentPhotoView.setList(imageUrls);
				fragmentPhotoView.setIndex(""+(index+1)+"/"+imageUrls.size());
			}

		});
	}
	
	public void sendPhoto(){
		 if(currentPhotoPath != null)
		 {
	        final Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentPhotoPath)));
	        intent.setType("image/*"); 
	        fragmentPhotoView.getActivity().startActivity(Intent.createChooser(intent, fragmentPhotoView.getActivity().getTitle()));
		 } 
	}
	public void deleteFiles(String path){
		File file=new File(path);
		file.delete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload:
			sendPhoto();
			break;

		default:
			break;
		}
	}
}
