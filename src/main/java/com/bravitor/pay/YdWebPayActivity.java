package com.bravitor.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravitor.pay.util.Logger;
import com.bravitor.pay.util.ResourceHelper;

import java.net.URISyntaxException;

public class YdWebPayActivity extends Activity {
	/**
	 * Both codes start at RESULT_FIRST_USER, so they never match RESULT_OK or RESULT_CANCELED.
	 */
	static public final int RESULT_BACK_PRESS_CHANNEL = RESULT_FIRST_USER;
	static public final int RESULT_PAY_FINISH = RESULT_FIRST_USER + 1;
	
	/**
	 * Static, so a value from an earlier screen stays until overwritten; payWay, for example, is
	 * set only for the pay action.
	 */
	private static String url;
	private static String action;
	private static String payWay;
	
	private WebView webView = null;
	
	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, so the caller receives it.
		setResult(RESULT_BACK_PRESS_CHANNEL);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置布局
		setContentView(ResourceHelper.getLayout("ydpay_activity_webpay"));
		
		action = this.getIntent().getStringExtra("action");
		if ("agreement".equalsIgnoreCase(action)){
			url = "https://agreement.example/PaymentAgreement.html";
		} else if ("pay".equalsIgnoreCase(action)) {
			payWay = this.getIntent().getStringExtra("payway");
		}		
		
		// The url extra is used when given; the agreement action without one keeps its own
		// address. When the url is empty, the screen closes without setting a result.
		if (!"agreement".equalsIgnoreCase(action) || this.getIntent().hasExtra("url")) {
			url = this.getIntent().getStringExtra("url");
		}
		
		if (TextUtils.isEmpty(url)) {
			Logger.info("pay web's url is null!!!");
			finish();
			return;
		}
		
		webView = findViewById(ResourceHelper.getId("contenter"));

		WebSettings ws = webView.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failing URL containing the marker still counts as finished, so the marker page
				// does not need to exist.
				if (failingUrl.contains("ydpay.finish")) {
					setResult(RESULT_PAY_FINISH);					
					finish();
				} else {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Activity act = YdWebPayActivity.this;
				Logger.debug("shouldOverrideUrlLoading --------- url : " + url);
				
				// These links are handed to an external app. If starting one throws, the link
				// falls through to the checks below and is never loaded in the view.
				if (url.startsWith("alipays:") ||
					url.startsWith("ydpay_alipay")) {
					try {
						act.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
						return true;
					} catch (Exception ignore) {
					}
				}
				if (url.startsWith("intent://")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing component and selector and adding BROWSABLE limits the parsed
						// intent to handlers that accept links from a browser.
						intent.setComponent(null);
						intent.setSelector(null);
						act.startActivity(intent);
					} catch (URISyntaxException | ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Checked after any external launch, so a marker URL still closes the screen.
				if (url.contains("ydpay.finish")) {
					setResult(RESULT_PAY_FINISH);					
					finish();
				} else if(url.startsWith("http") || url.startsWith("https")){					
					view.loadUrl(url);
				}
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient());
		webView.setVerticalScrollBarEnabled(true);
		webView.loadUrl(url);
	}
}
