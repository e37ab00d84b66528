/*
 * Shows server pages in a JavaScript-enabled WebView, passing the current user's token in the
 * query string. `load()` opens the index page, and `load(HotEvaluate)` opens the startCS page for
 * a given gid. Both store the address in `currentUrl`, which `onBackPressed` reads to decide
 * whether to leave the fragment or reload the index.
 */
package com.jaldelin.isleep.activity.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.hot.HotEvaluate;

public class TestFragment extends BaseFragment {

	private WebView webView;
	/**
	 * `load()` appends the token and then "&time=" with the current milliseconds, so repeated
	 * loads give different URLs.
	 */
	private String url = Constants.getServiceUrl() + "pages/index.html?token=";
	private String hotEvaluatePageUrl = Constants.getServiceUrl()
			+ "pages/startCS.html?token=";
	private String currentUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_test, null);

		webView = (WebView) v.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links inside pages load in this same WebView and are recorded in `currentUrl`; returning
		// true marks the load as handled here.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				currentUrl = url;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// History is wiped after each recorded visit, so back navigation relies on
				// `currentUrl` rather than the WebView's own stack.
				webView.clearHistory();
			}
		});

		return v;
	}

	@Override
	public void resetData() {
		load();
	}

	public void load() {
		User user = Constants.getCurrentUser(getContext());
		// With no signed-in user nothing loads and `currentUrl` keeps its previous value.
		if (user != null) {
			currentUrl = url + user.getToken() + "&time="
					+ System.currentTimeMillis();
			webView.loadUrl(currentUrl);
		}
	}

	public void load(HotEvaluate hot) {
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			currentUrl = hotEvaluatePageUrl + user.getToken() + "&gid="
					+ hot.getGid() + "&time=" + System.currentTimeMillis();
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public boolean onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			currentUrl = webView.getOriginalUrl();
		} else {
			// Only on the index page is the back press passed to the host; any other page reloads
			// the index, and true consumes the press.
			if (currentUrl.indexOf("pages/index.html?token=") >= 0) {
				return super.onBackPressed();
			}
			load();
		}
		return true;
	}

}
