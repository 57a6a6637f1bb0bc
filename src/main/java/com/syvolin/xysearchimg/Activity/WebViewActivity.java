/*
 * Shows a web page whose title and address arrive as the "title" and "url" intent extras, under a
 * back title bar with immersive status-bar padding. A loading dialog is shown before the first
 * load and hidden when a page finishes, and every link is loaded inside this same WebView.
 */
package com.syvolin.xysearchimg.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_webview);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        String m_title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        initBackTitleBar(m_title);
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        // JavaScript must be enabled before loadUrl so the loaded page's scripts run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the dialog shown before loading; onPageFinished also fires for pages
                // reached through links.
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
    }
}
