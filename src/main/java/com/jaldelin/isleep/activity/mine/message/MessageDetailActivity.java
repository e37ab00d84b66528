package com.jaldelin.isleep.activity.mine.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.message.Message;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		Message message = (Message) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.title)).setText(message.getTitle());
		((TextView) findViewById(R.id.time)).setText(message.getCreatetime());
		((TextView) findViewById(R.id.content)).setText(message.getContent());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
