/*
 * Handles the data-allowance screen's buttons. It turns a monthly allowance typed in megabytes
 * into a saved setting plus a maximum label and a daily-average label.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.ui.TrafficManageActivity;

public class TrafficManageController implements View.OnClickListener {
	
	private TrafficManageActivity trafficManageActivity;

	public TrafficManageController(TrafficManageActivity trafficManageActivity) {
		this.trafficManageActivity = trafficManageActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setFlow:
			trafficManageActivity.showDialogAll();
			break;
		case R.id.left_bt:
			trafficManageActivity.finish();
			break;
		}
	}
	
	public void setMonthValue(String monthValue){
		// A value that is not an integer throws here, before anything is saved.
		if(Integer.valueOf(monthValue) != null){
			SharedPreferencesUtils.getInstance().setMonthFlows(Integer.valueOf(monthValue));
			
			//设置最大可用流量
			if(Integer.valueOf(monthValue) >= 1024){
				// Shows whole gigabytes, a dot, then the leftover megabytes: 3000 gives 2 and 952,
				// shown as 2.952G.
				trafficManageActivity.setMaxAvaliableFlows(Integer.valueOf(monthValue) / 1024 + "." + Integer.valueOf(monthValue) % 1024 + "G");
			}else{
				trafficManageActivity.setMaxAvaliableFlows(Integer.valueOf(monthValue) + "MB");
			}
			
			//设置当前可用流量
			String text_aveMonth;
			int aveMonth = Integer.valueOf(monthValue) / 30; 
			if(aveMonth >= 1024){
				text_aveMonth = aveMonth / 1024 + "."+ aveMonth % 1024 + "G";
			}else{
				// The daily share is the allowance divided by 30. Below 1024, the digit after the
				// dot is the leftover times 0.3, so 100 gives 3 and (int)(10 * 0.3) = 3, shown as
				// 3.3MB.
				text_aveMonth = aveMonth + "." + (int)(Integer.valueOf(monthValue) % 30 * 0.3) + "MB";
			}
			trafficManageActivity.setAvaliableFlows(text_aveMonth);
			// initUI also sets the ring to the new allowance
			trafficManageActivity.initUI();
		}
	}

}
