package com.jaldelin.isleep.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.hot.HotEvaluate;

/**
 * 热门评测
 */
public class TestActivity extends BaseActivity implements OnClickListener {

	private String hotEvaluatePageUrl = Constants.getServiceUrl() + "pages/startCS.html?token=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		findViewById(R.id.back).setOnClickListener(this);

		HotEvaluate hot = (HotEvaluate) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.title)).setText(hot.getEvaluationname());
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		User user = Constants.getCurrentUser(this);
		if (user != null) {
			webView.loadUrl(hotEvaluatePageUrl + user.getToken() + "&gid=" + hot.getGid() + "&time="
					+ System.currentTimeMillis());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
