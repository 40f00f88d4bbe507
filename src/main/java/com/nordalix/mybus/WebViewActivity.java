/*
 * Shows a web page in a WebView with back, forward, home and refresh buttons, but only when
 * AppConfig.checkLoggedIn passes. The start page comes from the HomeUrl intent extra and is loaded
 * again by the home button. Page scripts reach the app through the JavaScript object MyBus, which
 * returns user and location values and starts sharing through ShareHelper; downloads are handed to
 * the browser. The WebView is resumed and paused along with the activity, and activity results are
 * forwarded to the share SSO handler.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity implements OnClickListener {

	private String homeUrl;
	WebView webView;
	private ImageView homeButton = null;
	ImageView prePageButton = null;
	ImageView nextPageButton = null;
	private ImageView refreshButton = null;

	String currentUrl = "";

	protected Handler handler = new WebViewMessageHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// ShareHelper is given this activity and initialised before anything else, since the share
		// bridge and onActivityResult both go through its controller.
		ShareHelper.activity = this;
		ShareHelper.init();

		// When the login check fails, no view is bound and webView stays null; onResume and
		// onPause then raise an exception inside their try blocks, which is caught.
		if (AppConfig.checkLoggedIn(this)) {
			webView = (WebView) this.findViewById(R.id.webview);

			homeUrl = getIntent().getStringExtra("HomeUrl");
			// A setup failure is only logged, and the home URL is still loaded with whatever
			// settings took effect.
			try {
				initWebView();
			} catch (Exception ex) {
				Log.i("MyBus", "InitWebView异常");
				ex.printStackTrace();
			}
			webView.loadUrl(homeUrl);

			homeButton = (ImageView) findViewById(R.id.homePage);
			prePageButton = (ImageView) findViewById(R.id.prePage);
			nextPageButton = (ImageView) findViewById(R.id.nextPage);
			refreshButton = (ImageView) findViewById(R.id.refreshPage);

			homeButton.setOnClickListener(this);
			prePageButton.setOnClickListener(this);
			nextPageButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			try
			{
				// Hardware acceleration is requested for the window on SDK 14 and above; any
				// exception here is ignored.
				if ( NetworkUtils2.getSdkVersion() >= 14 )
				{
					this.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}
			}catch(Exception ex){				
			}
		}

	}

	/**
	 * Enables JavaScript, installs the MyBus bridge, the page and chrome clients and download
	 * handling, turns off the HTTP cache and enables DOM storage.
	 */
	private void initWebView() throws Exception {
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new MyBusJavascriptInterface(), "MyBus");

		webView.setWebChromeClient(new WebViewInitialChromeClient(this));

		webView.setWebViewClient(new WebViewPageClient(this));

		// A WebView holds one chrome client, so this call replaces the WebViewInitialChromeClient
		// set above.
		webView.setWebChromeClient(new WebViewChromeClient(this));

		webView.setDownloadListener(new DownloadStartListener());
		// LOAD_NO_CACHE makes every load go to the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);    
		webView.getSettings().setDomStorageEnabled(true);
	}

	/**
	 * Picks a default zoom from screen density: 120 and 160 dpi get MEDIUM, 240 dpi gets CLOSE,
	 * and any other density keeps the WebView default.
	 */
	private void initZoom() {

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		if (mDensity == 160) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {// 缩放
			webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == 120) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == 160) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		}

	}

	/**
	 * Back and forward move only when the history allows it; home loads homeUrl, and refresh loads
	 * the URL currently shown again.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.prePage) {
			if (webView.canGoBack())
				webView.goBack();
		} else if (v.getId() == R.id.nextPage) {
			if (webView.canGoForward())
				webView.goForward();

		} else if (v.getId() == R.id.homePage) {
			webView.loadUrl(homeUrl);
		} else if (v.getId() == R.id.refreshPage) {
			webView.loadUrl(webView.getUrl());
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirmation dialog whose buttons go to ActionDialogConfirmListener and
	 * ActionDialogCancelListener.
	 */
	private void showActionDialog() {
		MessageDialog dialog = new MessageDialog.Builder(this).setTitle("")
				.setMessage("")
				.setPositiveButton("", new ActionDialogConfirmListener(this))
				.setNegativeButton("", new ActionDialogCancelListener(this)).create();

		dialog.show();
	}

	class MyBusJavascriptInterface {
		final WebViewActivity activity = WebViewActivity.this;

		private MyBusJavascriptInterface() {
		}

		@JavascriptInterface
		public void login(String userPhone) {
			// The register screen is always opened; this page is also closed when the script
			// passes a non-empty phone.
			AppConfig.openRegisterActivity(WebViewActivity.this);
			if (userPhone != null && !userPhone.equals("")) {
				WebViewActivity.this.finish();
			}
		}

		@JavascriptInterface
		public String getUserImsi() {
			return HttpRequest.getSecondaryPhone();
		}

		@JavascriptInterface
		public String getUserPhone() {
			return HttpRequest.getPrimaryPhone();
		}

		@JavascriptInterface
		public String getDeviceImei() {
			return HttpRequest.imei;
		}

		@JavascriptInterface
		public String getUserName() {
			return HttpRequest.lastPhone;
		}

		@JavascriptInterface
		public String getUserSex() {
			return HttpRequest.mode;
		}

		@JavascriptInterface
		public String getLocation() {
			// Returns latitude and longitude joined by a comma, so 26.08 and 119.3 give
			// "26.08,119.3", or an empty string before any location is known.
			if (MapSearchActivity.currentLocation != null) {
				return (new StringBuilder(
						String.valueOf(String
								.valueOf(MapSearchActivity.currentLocation
										.getLatitude())))).append(",")
						.append(String.valueOf(MapSearchActivity.currentLocation
								.getLongitude())).toString();
			} else {
				return "";
			}
		}

		@JavascriptInterface
		public void share(String title, String content, String url) {

			// An empty title or content falls back to text built from the app name, while an empty
			// url stays empty.
			if ("".equals(title)) {
				title = getResources().getString(com.nordalix.mybus.R.string.app_name);
			}

			if ("".equals(content)) {
				content = "" + getResources().getString(com.nordalix.mybus.R.string.app_name)
						+ "";
			}

			if ("".equals(url)) {
				url = "";
			}

			ShareHelper.share(title, content, R.drawable.icon, url);
			// A new ShareResultListener is registered on every share call.
			ShareHelper.controller
					.getConfig()
					.registerListener(
							new ShareResultListener(this));
		}
	}

	/**
	 * Any download link is opened in the browser instead of being fetched by the WebView.
	 */
	private class DownloadStartListener implements DownloadListener {

		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			NotifyBanner.openInBrowser(WebViewActivity.this, url);
		}
	}

	/**
	 * WebView.onResume is looked up and invoked by reflection; any failure, a null webView
	 * included, is printed and the activity still resumes.
	 */
	@Override
	protected void onResume() {
		try {
			Method med = webView.getClass().getMethod("onResume",
					new Class[] {});
			med.invoke(webView, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The same reflective call for onPause, made before super.onPause.
		try {
			Method med = webView.getClass().getMethod("onPause", new Class[] {});
			med.invoke(webView, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Lets the SSO handler registered for this request code finish the share login; request
		// codes without a handler are ignored.
		UMSsoHandler ssoHandler = ShareHelper.controller.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
