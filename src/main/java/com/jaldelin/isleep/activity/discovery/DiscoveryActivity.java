package com.jaldelin.isleep.activity.discovery;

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
import com.jaldelin.isleep.entity.hot.HotRepository;

/**
 * 睡眠知识文章
 */
public class DiscoveryActivity extends BaseActivity implements OnClickListener {

	private String hotRepositoryUrl = Constants.getServiceUrl() + "pages/smwz.html?token=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		findViewById(R.id.back).setOnClickListener(this);

		HotRepository hotRepository = (HotRepository) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.title)).setText(hotRepository.getTitle());
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		User user = Constants.getCurrentUser(this);
		if (user != null) {
			webView.loadUrl(hotRepositoryUrl + user.getToken() + "&repositoryid=" + hotRepository.getRepositoryid()
					+ "&time=" + System.currentTimeMillis());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
