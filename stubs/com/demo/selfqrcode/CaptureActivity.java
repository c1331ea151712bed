/*
 * Stand-in for the QR scanner screen (the scan uses the phone's camera, a device). Here the
 * camera's UID, name and password are typed instead of read from its QR code. It receives the
 * UIDs ("id") and names ("name") of the cameras already in the list, and returns the result
 * extras "uid", "name" and "password" (name and password only when typed).
 */
package com.demo.selfqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garletro.camera.R;

public class CaptureActivity extends Activity {

	private EditText uid;
	private EditText name;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_barcode);
		uid = (EditText) findViewById(R.id.uid);
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		Button step2 = (Button) findViewById(R.id.step2);
		step2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});
	}

	// Nothing scanned (no UID) keeps the screen, like a scan that found no code.
	private void returnResult() {
		String id = uid.getText().toString().trim();
		if (id.length() == 0) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("uid", id);
		if (name.getText().length() > 0) {
			data.putExtra("name", name.getText().toString());
		}
		if (password.getText().length() > 0) {
			data.putExtra("password", password.getText().toString());
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
