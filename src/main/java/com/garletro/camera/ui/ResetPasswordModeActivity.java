/*
 * Lets the user choose how a password reset is delivered, using three check boxes, and then opens
 * the reset screen with that choice. ResetModeController listens to the Next button and to each
 * box, and it can call the public methods isValidSelect, setChecked and gotoNextScreen on this
 * screen.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.garletro.camera.R;
import com.garletro.camera.controller.ResetModeController;

/**
 * Mode selection for password found
 * 
 * 
 */
public class ResetPasswordModeActivity extends Activity{
	private ResetModeController controller;
	private CheckBox email,mobile,both;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_mode);
		
		controller=new ResetModeController(this);
		
		Button  validation=(Button) findViewById(R.id.next);
		validation.setOnClickListener(controller);
		
		email=(CheckBox) findViewById(R.id.email);
		mobile=(CheckBox) findViewById(R.id.mobile);
		both=(CheckBox) findViewById(R.id.both);
		
		email.setOnCheckedChangeListener(controller);
		mobile.setOnCheckedChangeListener(controller);
		both.setOnCheckedChangeListener(controller);
	}
	
	public boolean isValidSelect(){
		return email.isChecked()||mobile.isChecked()||both.isChecked();
	}
	
	/**
	 * Index 0 leaves only mobile checked, 1 only email and 2 only both, and any other index
	 * changes nothing. Each box whose state changes reports the change to the controller's check
	 * listener.
	 */
	public void setChecked(int index){
		switch (index){
		case 0:
			email.setChecked(false);
			mobile.setChecked(true);
			both.setChecked(false);
			break;
		case 1:
			email.setChecked(true);
			mobile.setChecked(false);
			both.setChecked(false);
			break;
		case 2:
			email.setChecked(false);
			mobile.setChecked(false);
			both.setChecked(true);
			break;
			default:
				break;
		}
		
	}
	
	public void gotoNextScreen(int mode){
		Intent intent=new Intent(this,ResetPasswordActivity.class);
		// The choice travels to the next screen as the "mode" extra, and finish drops this screen
		// from the back stack.
		intent.putExtra("mode", mode);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes this screen, and Back then opens the login screen.
		Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
