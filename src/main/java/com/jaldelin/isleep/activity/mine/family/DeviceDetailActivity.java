/*
 * Shows the details of one attached device. onCreate reads the Attached passed as "item" and
 * registers with EventBus. If a user is signed in, it queries device info using the user's token
 * and the attachment's user id. The reply comes as a DeviceInfoEvent on the main thread and fills
 * four text views, each of which has its own progress view that is hidden once any reply arrives.
 */
package com.jaldelin.isleep.activity.mine.family;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.DeviceInfoEvent;
import com.jaldelin.isleep.function.family.DeviceInfoFunction;
import com.jaldelin.isleep.utils.StatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailActivity extends BaseActivity {

	private TextView devid, imei, sim, state;
	private View devidProgressBar, imeiProgressBar, simProgressBar, stateProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_detail);

		devid = (TextView) findViewById(R.id.devid);
		imei = (TextView) findViewById(R.id.imei);
		sim = (TextView) findViewById(R.id.sim);
		state = (TextView) findViewById(R.id.state);

		devidProgressBar = findViewById(R.id.devidProgressBar);
		imeiProgressBar = findViewById(R.id.imeiProgressBar);
		simProgressBar = findViewById(R.id.simProgressBar);
		stateProgressBar = findViewById(R.id.stateProgressBar);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Registration happens before the query is sent, so the reply already has a subscriber
		// when it is posted.
		EventBus.getDefault().register(this);
		// Callers must pass an Attached under "item"; its user id is read whenever a user is
		// signed in.
		Attached attached = (Attached) getIntent().getSerializableExtra("item");
		User user = Constants.getCurrentUser(this);
		if (user == null) {
			doLogin();
		} else {
			DeviceInfoFunction fun = new DeviceInfoFunction();
			fun.doQuery(user.getToken(), attached.getUserId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceInfo(DeviceInfoEvent event) {
		if (event.isError()) {
			// Error code 9001 sends the user to login instead of showing the server message.
			if (event.getErrorCode() == 9001) {
				doLogin();
			} else {
				showMessage(event.getErrorMessage());
			}
		} else {
			if (event.isTimeOut()) {
				showMessage(R.string.error_timeout);
			} else if (event.isException()) {
				showMessage(R.string.error_exception);
			} else {
				Attached attached = event.getAttached();
				// A successful reply without an attachment leaves the text views unchanged.
				if (attached != null) {
					devid.setText(attached.getDeviceid());
					imei.setText(attached.getDeviceimei());
					sim.setText(attached.getDevicetelephone());
					// The raw status value is turned into display text by StatusUtils.
					state.setText(StatusUtils.getDeviceStatus(attached.getDevicestatus()));
				}
			}
		}
		// The progress views are hidden for every outcome, including errors and timeouts, so none
		// of them keeps spinning.
		devidProgressBar.setVisibility(View.GONE);
		imeiProgressBar.setVisibility(View.GONE);
		simProgressBar.setVisibility(View.GONE);
		stateProgressBar.setVisibility(View.GONE);
	}
}
