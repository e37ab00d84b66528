package com.jaldelin.isleep.activity.ad;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.Ad;

/**
 * 广告页面
 */
public class AdActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		findViewById(R.id.back).setOnClickListener(this);

		// 广告还未加载时为空
		Ad ad = (Ad) getIntent().getSerializableExtra("item");
		if (ad != null) {
			((TextView) findViewById(R.id.title)).setText(ad.getTitle());
			WebView webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(Constants.getServiceUrl() + ad.getUrl());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
