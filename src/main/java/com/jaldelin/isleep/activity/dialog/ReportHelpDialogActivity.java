/*
 * Shows a help dialog holding one paragraph about a report metric, chosen by the "item" string
 * extra. initContent maps six camelCase keys to one-element string arrays. onCreate then writes
 * element 0 of the matching array into the content view. A blank or unknown key leaves that view
 * as the layout sets it.
 */
package com.jaldelin.isleep.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportHelpDialogActivity extends BaseActivity {
	/**
	 * Keys are camelCase, such as "sleepSpeed" or "sStartTime". They differ from
	 * HelpDialogActivity's constants, so a caller must pass this class's spelling.
	 */
	private Map<String, String[]> contentMap = new ConcurrentHashMap<String, String[]>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report_week_help);
		findViewById(R.id.panel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The map must be filled before the extra is looked up below. Otherwise every key misses
		// and the content view is left as the layout sets it.
		initContent();
		String temp = getIntent().getStringExtra("item");
		if (!StringUtils.isNullOrBlank(temp)) {
			String[] content = contentMap.get(temp);
			if (content != null) {
				TextView contentTxt = (TextView) findViewById(R.id.content);
				// Each array holds one string, so only index 0 is read.
				contentTxt.setText(content[0]);
			}
		}
	}
	private void initContent() {
		String[] sleepSpeed = new String[] { "入睡时长是指从就寝到进入熟睡的时间。一般15分钟以内表明睡眠激素分泌正常，作息时间和生物钟吻合。你可以通过以下方法缩短入睡时长：\n\n"
				+ "1. 睡前放松，包括但不局限于沐浴，泡脚，听轻音乐，冥想\n\n"
				+ "2. 睡前不要玩手机、平板电脑等电子产品\n\n"
				+ "3. 睡前禁止剧烈运动和暴饮暴食" };
		contentMap.put("sleepSpeed", sleepSpeed);

		String[] bodyMovementTimes = new String[] { "体动次数是睡眠过程中身体大体动的次数。睡眠中适当的体动次数既可以保证睡眠质量，又有助于调节睡眠中的肌肉及骨骼受力，有利于睡眠中体循环的畅通，以及呼吸阻塞时的睡姿调节。"
				+ "你可以通过以下方法改善体动次数：\n\n"
				+ "1. 适当运动\n\n" + "2. 避免睡前紧张或神经兴奋" };
		contentMap.put("bodyMovementTimes", bodyMovementTimes);

		String[] deepTime = new String[] { "深睡时长是整晚深度睡眠的累计总时间。你可以通过以下方法提高深睡时长：\n\n"
				+ "1. 保持平和心态，避免紧张和压力过大\n\n" + "2. 适量运动\n\n"
				+ "3. 睡前放松，包括但不局限于沐浴，泡脚，听轻音乐，冥想" };
		contentMap.put("deepTime", deepTime);

		String[] sleepDegree = new String[] { "熟睡系数是实际睡眠时间占在床时间的百分比。你可以通过以下方法提高睡眠效率：\n\n"
				+ "1. 睡前做到心无杂念，不胡思乱想\n\n" + "2. 把自己的作息时间、饮食习惯变得有规律\n\n"
				+ "3. 睡前喝一杯热牛奶，平时多吃蔬菜水果" };
		contentMap.put("sleepDegree", sleepDegree);

		String[] sleepTotalTime = new String[] { "睡眠总时长为总的在床时间，是用户开始睡眠监测到终止睡眠监测的时间。过多或过少的睡眠时长都会对身体和大脑产生影响，建议最佳睡眠时长为7.5-8.5小时。" };
		contentMap.put("sleepTotalTime", sleepTotalTime);

		String[] sStartTime = new String[] { "就寝时间为上床睡觉的时间，规律的就寝时间有助于培养良好的作息习惯。建议就寝时间不晚于23点。"};
		contentMap.put("sStartTime", sStartTime);
	}

	@Override
	public void finish() {
		super.finish();
		// Both the panel and the close view call finish, so either dismissal fades out the same
		// way.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
