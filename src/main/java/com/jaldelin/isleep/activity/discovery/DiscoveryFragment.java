/*
 * Shows server web pages in a WebView, either the discovery index or a single repository article.
 * Both URLs are built from the service URL, the current user's token and a millisecond timestamp.
 * currentUrl records the page last requested, and the back handling checks it to decide whether to
 * return to the index page.
 */
package com.jaldelin.isleep.activity.discovery;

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
import com.jaldelin.isleep.entity.hot.HotRepository;

public class DiscoveryFragment extends BaseFragment{
    private WebView webView;
    private String url = Constants.getServiceUrl() + "pages/index_wz.html?token=";
    private String hotRepositoryUrl = Constants.getServiceUrl() + "pages/smwz.html?token=";
    private String currentUrl = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, null);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link clicks load inside this WebView instead of an external browser, and the new
                // address is recorded in currentUrl.
                currentUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing history after each visit keeps the WebView back stack empty or nearly
                // so, which means onBackPressed normally depends on the currentUrl check.
                webView.clearHistory();
            }
        });
        return view;
    }

    @Override
    public void resetData(){
        load();
    }

    /**
     * Appending the current time in milliseconds makes each load a distinct URL. When no user is
     * stored, nothing loads and the previous page stays.
     */
    public void load(){
        User user =  Constants.getCurrentUser(getContext());
        if(null != user){
            currentUrl = url +  user.getToken() + "&time=" + System.currentTimeMillis();
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * The URL has the form hotRepositoryUrl + token + "&repositoryid=" + id + "&time=" + millis. A
     * null hotRepository would fail at getRepositoryid.
     */
    public void load(HotRepository hotRepository){
        User user =  Constants.getCurrentUser(getContext());
        if(null != user){
            currentUrl = hotRepositoryUrl +  user.getToken()+ "&repositoryid=" + hotRepository.getRepositoryid() + "&time=" + System.currentTimeMillis();
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns true when the fragment handled back itself, either by stepping back in the WebView
     * or by reloading the index from a non-index page. It returns false only on the index page
     * with no history.
     */
    @Override
    public boolean onBackPressed() {
        boolean _return = false;
        if(webView.canGoBack()){
            webView.goBack();
            currentUrl = webView.getOriginalUrl();
            _return = true;
        }else if(currentUrl.indexOf("pages/index_wz.html?token=") < 0){
            _return = true;
            load();
        }
        return _return;
    }


}
