/*
 * Shows a ringing screen for an incoming call. It reads uid, name and isForeground from the intent
 * extras, wakes the screen, lifts the keyguard and loops the default ringtone. Two background
 * threads run until cancel: one posts a GlowPadView ping every 500 ms, and one vibrates for 500 ms
 * every 600 ms. GlowPadView triggers go to an IncomingCallController built with this activity.
 * cancel clears both loop flags, stops and releases the player, releases the wake lock and locks
 * the keyguard again.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.IncomingCallController;
import com.garletro.camera.incomingcall.GlowPadView;

public class IncomingCallActivity extends Activity{
	private GlowPadView glowPad;
	private IncomingCallController controller;
	private Vibrator vibrator;
	/**
	 * Volatile because the loop threads read these flags while cancel clears them from another
	 * thread.
	 */
	private volatile boolean isvibrator = true;
	private volatile boolean isping = true;
	private MediaPlayer mp;
	private String uid = "";
	private String name = "";
	private boolean isForeground;
	private PowerManager.WakeLock wake_lock;
	private KeyguardManager.KeyguardLock kl;
	public String getUid(){
		return uid;
		
	}
	public boolean getisForeground(){
		return isForeground;
	}
	
	public String getName(){
		return name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming_call);
		
		// The intent must carry extras; getExtras() returning null would throw here.
		uid = getIntent().getExtras().getString("uid");
		isForeground = getIntent().getExtras().getBoolean("isForeground");
		name = getIntent().getExtras().getString("name");
		
		controller = new IncomingCallController(this);
		glowPad = (GlowPadView) findViewById(R.id.incomingCallWidget);
		glowPad.setOnTriggerListener(controller);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		TextView uid_tv = (TextView)findViewById(R.id.uid);
		uid_tv.setText(uid);
		
		TextView name_tv = (TextView)findViewById(R.id.name);
		name_tv.setText(name);
		
		// Created here and loaded in setview; cancel later sets it to null to mark that teardown
		// has run.
		mp = new MediaPlayer();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is
		// acquired; the lock is held until cancel.
		wake_lock = pm.newWakeLock(   
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK |   
					PowerManager.ACQUIRE_CAUSES_WAKEUP  , "IN_COMING_CALL");
		wake_lock.acquire(); 
		
		
		KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);  
			 
		kl = km.newKeyguardLock("unLock");  
			 
		// Unlock the keyguard while the call rings; cancel() locks it again
		kl.disableKeyguard();
		
		setview();
	}
	
	// Starts the ringtone, the target animation and the vibration
	public void setview(){
		// A failure to load or prepare the ringtone is ignored, so the screen still shows and
		// vibrates.
		try {
			mp.setDataSource(IncomingCallActivity.this,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		     mp.setLooping(true);
		     mp.prepare();
		} catch (Exception e) {
			
		}
		// The first thread shows the targets and starts the ringtone on the UI thread, then posts
		// a ping after each 500 ms sleep while isping holds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						glowPad.showTargets(true);
						mp.start();	
					}
				});
				
				try {
					while(isping){
						Thread.sleep(500);
						runOnUiThread(new Runnable() {
							public void run() {
								glowPad.ping();
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// The second thread sleeps 600 ms and then vibrates for 500 ms, leaving about a 100 ms gap
		// each cycle.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				while(isvibrator){
					
						try {
							Thread.sleep(600);
							isCanvibrator();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				    
				}
				
			}
		}).start();
		
	}
	
	// Vibrates if the device has a vibrator
	public void isCanvibrator(){
		if (vibrator.hasVibrator()) {
			vibrator.vibrate(500);
		}
	}
	
	
	
	public void cancel(){
		isping = false;
		isvibrator = false;
		if (vibrator != null) {
			vibrator.cancel();
		}
		glowPad.reset(true);
		if(mp != null){
			mp.stop();
		    mp.release();
		    mp = null;
		}
		// Pairs with the acquire in onCreate.
		wake_lock.release();
		kl.reenableKeyguard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closed without an answer (the back key): the call stops ringing
		if (mp != null) {
			// mp is null once cancel has run, so this path runs teardown only when the call was
			// never answered or refused.
			cancel();
		}
	}
}
