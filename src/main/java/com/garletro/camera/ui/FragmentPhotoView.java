/*
 * Shows photos one page at a time in a ViewPager, starting at the index given in the arguments.
 * onCreateView reads the Index and path arguments, sets up the adapter and hands both values to a
 * PhotoViewController. The controller listens to the upload button and page changes. It supplies
 * the list through setList and the page text through setIndex. showDelete shows or hides the
 * delete-and-send bar.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.PhotoViewController;

import java.util.List;

public class FragmentPhotoView extends Fragment {
	private PhotoViewController controller;
	private ViewPager mViewPager;
	private int index;
	private ViewPagerAdapter adapter;
	private View view;
	/**
	 * Points to the last instance whose view was created, letting other code reach it without a
	 * reference.
	 */
	public static FragmentPhotoView fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.photo_view, container, false);
		fragment = this;
		// getArguments() must be set, as playPhoto in the grid screen does, or these calls fail.
		index= getArguments().getInt("Index");		
		String path = getArguments().getString("path");
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getActivity());
		mViewPager.setAdapter(adapter);
		
		controller = new PhotoViewController(this,path,index);		
		
		ImageButton upload = (ImageButton) view.findViewById(R.id.upload);
		upload.setOnClickListener(controller);	
		mViewPager.setOnPageChangeListener(controller);
		return view;
	}
	public void setList(List<String> list) {
		adapter.setList(list);
		// The list is set first so the starting page exists when the pager jumps to index.
		mViewPager.setCurrentItem(index);
	}
	public void setIndex(String indexStr) {
		TextView pageText = (TextView) view.findViewById(R.id.page_text);
		pageText.setText(indexStr);
	}
	public void showDelete(boolean isShow){
		RelativeLayout deleteAndsend = (RelativeLayout) view.findViewById(R.id.deleteAndsend);
		if(!isShow){
			deleteAndsend.setVisibility(View.GONE);
		} else {
			deleteAndsend.setVisibility(View.VISIBLE);
		}
		
	}
}
