/*
 * Stand-in for the xys ZXingLib QR scanner (it drives the camera, a device that is not rebuilt here):
 * a plain screen where a person types the code printed under the device's QR code. It returns it the
 * way AddDeviceActivity reads the patched scanner's result: result code 204, the text in the extra "result".
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText code = new EditText(this);
		code.setHint("请输入设备二维码下方的编号");
		code.setSingleLine(true);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (code.getText().length() == 0) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("result", code.getText().toString());
				setResult(204, intent);
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
