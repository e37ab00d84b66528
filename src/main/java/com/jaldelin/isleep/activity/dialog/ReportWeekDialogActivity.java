package com.jaldelin.isleep.activity.dialog;

import android.os.Bundle;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;

/**
 * 新周报告提示：查看或关闭都回到周报告页
 */
public class ReportWeekDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report_week);
		findViewById(R.id.panel).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
