/*
 * Shows a help dialog for one sleep metric, picked by the "item" string extra. onCreate fills a
 * map from metric key to a table of strings, then looks up the extra. It sets the heading from the
 * table's first row and inflates one lettered row into the list for each remaining entry. A blank
 * or unknown extra shows five placeholder rows instead. Tapping the panel or the close view
 * finishes the activity with a fade.
 */
package com.jaldelin.isleep.activity.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HelpDialogActivity extends BaseActivity {
	/**
	 * Callers pass these keys as the "item" extra, and initContent stores one table under each of
	 * the eight.
	 */
	public final static String Humidity = "Humidity";
	public final static String Temperature = "Temperature";
	public final static String StartTime = "StartTime";
	public final static String EndTime = "EndTime";
	public final static String SleepSpeed = "SleepSpeed";
	public final static String BodyMovementTimes = "BodyMovementTimes";
	public final static String Curve = "Curve";
	public final static String Sleeptotaltimer = "Sleeptotaltimer";
	private LinearLayout list;
	private TextView title;
	/**
	 * In each table, row 0 holds only the heading and every later row holds a label followed by
	 * its text. Rows are read as content[i][0] and content[i][1].
	 */
	private Map<String, String[][]> contentMap = new ConcurrentHashMap<String, String[][]>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_help);
		title = (TextView) findViewById(R.id.title);
		list = (LinearLayout) findViewById(R.id.list);
		// This must run before the lookup below, because the map starts empty and every key would
		// otherwise miss.
		initContent();
		String tmp = getIntent().getStringExtra("item");
		if (!StringUtils.isNullOrBlank(tmp)) {
			Log.i("isleep", tmp);
			String[][] content = contentMap.get(tmp);
			if (content != null) {
				// The heading comes from row 0 with a fixed prefix. For BodyMovementTimes, the
				// prefix goes before "体动次数".
				title.setText("关于" + content[0][0]);				
				// The loop starts at 1 so the heading row is not drawn as an entry. A four-row
				// table gives three list rows.
				for (int i = 1; i < content.length; i++) {
					View view = getLayoutInflater().inflate(
							R.layout.adapter_home_dialog, null);
					TextView number = (TextView) view.findViewById(R.id.number);
					// This local shadows the title field, so each row's label goes to the inflated
					// row and leaves the dialog heading alone.
					TextView title = (TextView) view.findViewById(R.id.title);
					TextView contentTxt = (TextView) view.findViewById(R.id.content);
					// Rows are lettered from 'A' (code 65) and shifted back by one because i
					// starts at 1. For example, i=1 gives 65 'A' and i=3 gives 67 'C'.
					number.setText(Character.toString((char) (i + 65 - 1)));
					title.setText(content[i][0]);
					contentTxt.setText(content[i][1]);
					list.addView(view);
				}
			} else {
				// A key with no table falls back to the placeholder rows, as does a missing or
				// blank extra below.
				initDemo();
			}
		} else {
			initDemo();
		}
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
	}
		
    /**
     * Adds five rows lettered A to E (i + 65 for i = 0 to 4). It sets only the letter, so the
     * title and content views keep whatever the inflated layout holds.
     */
    private void initDemo(){
    {
        for (int i = 0; i < 5; i++) {
            View view = getLayoutInflater().inflate(R.layout.adapter_home_dialog, null);
            TextView number = (TextView) view.findViewById(R.id.number);
            TextView titleTxt = (TextView) view.findViewById(R.id.title);
            TextView contentTxt = (TextView) view.findViewById(R.id
                    .content);

            number.setText(Character.toString((char) (i + 65)));
            list.addView(view);
        }
    }
    }

	/**
	 * Keys are the class constants, so a caller using a constant always finds a table. Each table
	 * has four rows: the heading, then the explanation, the standard value and the effect.
	 */
	private void initContent(){
		//体动次数
		String[][] bodyMovementTimes = new String[][] {
				{"体动次数"}, {"指标解释", "睡眠过程中身体大体动的次数"}, 
				{"标准值","4-9次"}, {"指标影响","睡眠中适当的体动次数既可以保证睡眠质量，又有助于调节睡眠中的肌肉及骨骼受力，有利于睡眠中体循环的畅通，以及呼吸阻塞时的睡姿调节。"}};
		contentMap.put(HelpDialogActivity.BodyMovementTimes, bodyMovementTimes);
		//环境温度
		String[][] Temperature = new String[][] {
				{"环境温度"}, {"指标解释", "睡眠环境周围的温度"}, 
				{"标准值","22℃"}, {"指标影响","睡眠的环境温度太高容易使人身心烦躁而不易入睡，或者半夜容易因躁热而翻动及醒来，严重影响睡眠的品质；太低容易让人手脚感到冰冷而难以入眠，也有可能因为过冷而中断了睡眠"}};
		contentMap.put(HelpDialogActivity.Temperature, Temperature);
		//环境湿度
		String[][] Humidity = new String[][] {
				{"环境湿度"}, {"指标解释", "睡眠环境周围的湿度"}, 
				{"标准值","55%"}, {"指标影响","睡眠的环境湿度不会直接影响睡眠，它通常会改变个人主观的身体感受，进而干扰整体的睡眠品质。"}};
		contentMap.put(HelpDialogActivity.Humidity, Humidity);
				
		String[][] StartTime = new String[][] {
				{"就寝时间"}, {"指标解释", "就寝时间"}, 
				{"标准值","21:30 -22:30"}, {"指标影响","入睡过晚，上课时经常会头昏脑胀、注意力无法集中，甚至会出现头痛的现象。长期熬夜对记忆力也有无形的损伤，人体的免疫力也会跟着下降。"}};
		contentMap.put(HelpDialogActivity.StartTime, StartTime);	
				
		String[][] EndTime = new String[][] {
				{"醒来时间"}, {"指标解释", "醒来时间"}, 
				{"标准值", "6-8点"}, {"指标影响", "醒来时间太晚会影响肠胃功能，醒来太早可能是压力过大，长久下去，会影响人体生物钟。"}};
		contentMap.put(HelpDialogActivity.EndTime, EndTime);
		
		String[][] SleepSpeed = new String[][] {
				{"入睡时长"}, {"指标解释", "从开启睡眠监测到进入熟睡所需的时间。"}, 
				{"标准值", "≤15分钟" }, {"指标影响", "影响入睡的因素有入睡前玩手机、傍晚的小憩、白天思虑过多、学习压力过大、考前紧张、入睡前的饱食和饮茶饮酒喝咖啡行为、睡眠环境不佳等。"}};
		contentMap.put(HelpDialogActivity.SleepSpeed, SleepSpeed);
		String[][] Curve = new String[][] {
				{"睡眠结构"}, 
				{"指标解释", "睡眠结构是睡眠的整体特征和变化趋势，包括觉醒、浅睡、中睡、深睡的比例和分布以及睡眠周期性等特征。"}, 
				{"标准值", "-22（偏差值）"}, 
				{"指标影响", "睡眠结构反映出身体的内分泌水平、身体的自我感知能力和自律神经自我调节能力。"}};
		contentMap.put(HelpDialogActivity.Curve, Curve);	
		
		String[][] Sleeptotaltimer = new String[][] {
				{"睡眠时长"}, 
				{"指标解释", "睡眠的总时长，是衡量睡眠质量的重要系数，所有指标得分之和乘以睡眠时长系数为最终的睡眠评分。"}, 
				{"标准值", "7.5-10小时"}, 
				{"指标影响", "1.睡眠过多或过少，都会增加各种疾病的发生率。睡眠时间长期过短会增加疾病风险。\n\n2.过长的睡眠时间影响身体正常的代谢、内循环和重要器官供血，容易造成相关内脏器官的慢性损伤，大脑供血不足引起的昏沉与判断力下降，肌肉供血供氧不足引起的体力下降。\n\n3.睡眠不足容易导致注意力，记忆力下降，长期睡眠障碍易引发性格突变，叛逆，浮躁，忧郁，自卑，忧郁，残暴，厌学等一系列不良反应。"}};
		contentMap.put(HelpDialogActivity.Sleeptotaltimer, Sleeptotaltimer);
		}
	
	@Override
	public void finish() {
		super.finish();
		// Both click handlers end here, so every close path uses the same fade in and fade out
		// animation.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	
	
}
