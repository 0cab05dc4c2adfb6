/*
 * Opens a detail page for the id passed in the intent inside a WebView with JavaScript and DOM
 * storage enabled. The base address comes from the system property hmp.web, falling back to a
 * default host whose port depends on LocalConfig.APP_TYPE.
 */
package com.belvodex.hmp_001.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class JhqWebViewActivity extends BaseActivity {
	private WebView webview;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_jhq_webview);
		setTitleText("交货期详情");
		id = getIntent().getStringExtra("id");
        hideRightButton();
		int port = LocalConfig.APP_TYPE == 0 ? 16666 : 15555;
		// The current time in milliseconds makes each request URL distinct, and Uri.encode escapes
		// the id for the query string.
		String url=System.getProperty("hmp.web", "http://portal.example:" + port) + "/VehicleAnticipateInfo.aspx" + "?datetime="+System.currentTimeMillis()+"&id=" + Uri.encode(id);
		webview = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webview.getSettings();
		//允许使用localstorage ,
		webSettings.setDomStorageEnabled(true);
		//允许执行js
		webSettings.setJavaScriptEnabled(true);
		//设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//设置支持纵向滚动条
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each followed link in this same WebView and returns true so no other app
				// takes it.
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url);
	}

}
