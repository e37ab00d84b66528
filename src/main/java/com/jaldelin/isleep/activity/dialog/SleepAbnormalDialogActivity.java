/*
 * Shows a dialog-styled screen with one of two sleep warnings, chosen by the boolean "item" extra.
 * For the abnormal-sleep warning, part of the text becomes a link that broadcasts a request to
 * open a questionnaire and then closes the dialog. Tapping the close button or the panel also
 * closes it, and every close fades out.
 */
package com.jaldelin.isleep.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.hot.HotEvaluate;

public class SleepAbnormalDialogActivity extends BaseActivity implements View.OnClickListener{
    private String threeDayTxt = "小主人已经三天没有监测睡眠了，针对睡眠状况进行分析，可以找出影响睡眠质量、心理健康、大脑恢复的因素，通过睡眠质量分析和睡眠专家指导，改善睡眠质量，达到帮助孩子们健康成长，助力学业，快乐生活的目的。";
    private String abnormalTxt = "警告！小主人连续三天低于预警值，提示睡眠障碍，建议小主人测一测《睡不好，问题在哪？》（此名为问卷链接可以点击名字直接跳转）评估睡眠不好的原因及心理状态。请主人及时采取调理方式，如有必要及时就医。";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_abnormal);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.panel).setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.text);
        // The extra defaults to false, so a launch without "item" shows the abnormal-sleep warning
        // with the link, not the three-day reminder.
        boolean threeDay = getIntent().getBooleanExtra("item",false);
        if(threeDay){
            text.setText(threeDayTxt);
        }else{
            // The span offsets 32 and 41 below are character indexes into abnormalTxt, so any edit
            // to that text must move them too or the link will cover the wrong characters.
            SpannableString spannableString = new SpannableString(abnormalTxt);

            // Makes the questionnaire title inside the 《》 brackets clickable
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The broadcast carries a HotEvaluate holding only a fixed gid, plus type 1,
                    // and is sent with a permission, so only receivers holding
                    // Constants.Action.switchTestPermission get it.
                    Intent intent = new Intent(Constants.Action.switchTest);
                    HotEvaluate hotEvaluate = new HotEvaluate();
                    hotEvaluate.setGid("be55db11-8454-41aa-83ac-afdbdfe0d816");
                    intent.putExtra("item",hotEvaluate);
                    intent.putExtra("type",1);
                    sendBroadcast(intent, Constants.Action.switchTestPermission);
                    finish();
                }
            }, 32, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setText(spannableString);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
            // without this line the text shows but does nothing when tapped.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
       finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish itself is overridden, every exit path, including the link's finish call,
        // gets the same fade transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
