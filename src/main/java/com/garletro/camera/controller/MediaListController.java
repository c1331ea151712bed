/*
 * Builds the media gallery list. reflashList scans the snapshot or recording root, keeps each
 * non-empty subdirectory whose name matches a known camera id, and passes the names to the
 * fragment. The photo/video toggle rescans and sets isPhoto, which onItemClick uses to choose the
 * root when opening a camera's folder.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentMediaList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaListController implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	private FragmentMediaList fragmentMediaList;
	private List<String> file_list = new ArrayList<String>();
	private boolean isPhoto = true;

	public MediaListController(FragmentMediaList fragmentMediaList) {
		this.fragmentMediaList = fragmentMediaList;
		// Starts on photos, matching the isPhoto default of true.
		reflashList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if(isPhoto)
		{
			// position indexes file_list, which is the same list last passed to updateList.
			fragmentMediaList.gotoWallScreen(AppConstants.SD_CARD_SNAPSHOT_PATH+"/"+file_list.get(position), true);
		}else
		{
			fragmentMediaList.gotoWallScreen(AppConstants.SD_CARD_RECORD_PATH+"/"+file_list.get(position), false);
		}
	}

	public void reflashList(boolean isPhoto) 
	{
		// The list is cleared first, so if the root is missing, unreadable or empty, the fragment
		// receives an empty list.
		file_list.clear();
		String rootPath = null;
		if (isPhoto) {
			rootPath = AppConstants.SD_CARD_SNAPSHOT_PATH;
		} else {
			rootPath = AppConstants.SD_CARD_RECORD_PATH;
		}
		File fileAll = new File(rootPath);
		File[] subDir = fileAll.listFiles();
		if (subDir != null && subDir.length > 0) 
		{
			for (int i = 0; i < subDir.length; i++) 
			{
				if (subDir[i].isDirectory()) 
				{
					File fileDir = new File(subDir[i].getAbsolutePath());
					File[] files = fileDir.listFiles();
					if (files != null && files.length > 0)
						setList(subDir[i].getName());
				}
			}
		}

		fragmentMediaList.updateList(file_list);
	}
	
	public void setList(String uid)
	{
		System.out.println("uid--------="+uid);
		// The comparison ignores case. A directory name is added once for each camera whose id
		// matches, so duplicate ids in the camera list produce duplicate entries.
		for(int i = 0;i<CameraList.getInstance()._cameraList.size();i++)
		{
			if(CameraList.getInstance()._cameraList.get(i).id.equalsIgnoreCase(uid))
			{
				file_list.add(uid);
			}
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.photo:
				reflashList(true);
				fragmentMediaList.checkPhotoOrVideo(true);
				// isPhoto changes only after the rescan, and only when the button becomes checked.
				isPhoto = true;
				break;
			case R.id.video:
				reflashList(false);
				fragmentMediaList.checkPhotoOrVideo(false);
				isPhoto = false;
				break;
			default:
				break;
			}
		}
	}

}
