/*
 * Runs an NFC card top-up through a server web page. When a tag intent arrives, it reads the card
 * with NfcCardReader and loads a recharge page in the WebView, choosing the servlet by payType.
 * The page's JavaScript reaches GetMessage as "handler". When the page calls show, the card is
 * authenticated for the amount and a query URL is built from the card's keys and MAC;
 * RechargeResultThread is started on that URL three seconds later. The saved intent is shared by
 * card reading and the JavaScript calls, while canRecharge and canLeave gate a repeat recharge and
 * leaving the page.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

public class JxECardBigWebRechargeActivity extends BaseActivity {
	WebView webView;
	/**
	 * Static, so every instance shares it; it is appended as the orderid parameter of the recharge
	 * URL.
	 */
	static String orderId;
	Intent intent;
	String message, param, sessionKey, ranStr, rechargeUrl;
	HttpURLConnection connection = null;
	private String cost = "";
	private String payType = "2";
	/**
	 * Cleared on the first accepted show call, so any later call skips the recharge work.
	 */
	private boolean canRecharge = true;
	boolean isReady = true;

	/**
	 * While true, back asks for confirmation; once containsResult clears it, back only shows a
	 * toast.
	 */
	private boolean canLeave = true;
	
	/**
	 * Message 2 signals a failed read, a failed authentication or an exception in show; the
	 * delayed recharge start is also posted here.
	 */
	Handler uiHandler = new RechargeResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecard_activity_webview);
		webView = (WebView) findViewById(R.id.mywebview);
		try {
			Bundle bundle = this.getIntent().getExtras();
			intent = getIntent();
			if (bundle != null) {
				cost = bundle.getString("cost");
				payType = bundle.getString("payType");
				// With no tag in the extras, tag is null and getTechList throws; the catch below
				// then shows the shared error message.
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				if (tag.getTechList() != null && tag.getTechList().length > 0) {
					// Handles the launching tag at once, so a start from NFC dispatch reads the
					// card without waiting for a new intent.
					onNewIntent(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageUtil.showMessage(this, JxECardBigMainActivity.errorMessage);
		}
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	final class GetMessage {

		private GetMessage() {
		}

		@JavascriptInterface
		public void show(String str) {
			try {
				if (str.contains("") && canRecharge) {
					canRecharge = false;
					JxECardBigWebRechargeActivity.this.showProgressDialog(false, "正在进行充值操作。。。");
					// cost is taken as a whole number and scaled by 100, e.g. "20" becomes 2000; a
					// value such as "20.5" throws NumberFormatException and ends in the catch,
					// which sends message 2.
					int in = Integer.parseInt(cost) * 100;
					// Re-reads the saved tag intent to confirm the card is still readable before
					// authenticating.
					NfcCardReader.readCardSerial(intent);
					if (!NfcCardReader.readSuccess) {
						uiHandler.sendEmptyMessage(2);
						return;
					}
					int re = NfcCardReader.authenticate(in + "", intent);
					// A result of 1 is handled as an authentication failure.
					if (re == 1) {
						uiHandler.sendEmptyMessage(2);
					} else {
						// In the amt segment, the card's mac1 is parsed as hex and written back in
						// decimal, e.g. "0A" becomes "10", before HexUtil.padLeft pads it to 8.
						rechargeUrl = AppConfig.hcyktServerUrl
								+ "/api?optype=01&cardid="
								+ NfcCardReader.cardInfo.getCardId()
								+ "&cardseq="
								+ HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),
										6) + "&amt="
								+ HexUtil.padLeft(Integer.parseInt(NfcCardReader.cardInfo.getMac1(), 16)+"", 8)
								+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
								+ HexUtil.padLeft(NfcCardReader.cardSeq, 8)
								+ NfcCardReader.cardId + "&ka="
								+ NfcCardReader.cardKeys.getSessionKey()
								+ NfcCardReader.cardKeys.getStan()
								+ "&rand="
								+ NfcCardReader.cardKeys.getRand() + "&mac1="
								+ NfcCardReader.cardKeys.getMac1()
								+ "&cardvaldate="
								+ NfcCardReader.cardInfo.getCardValidDate()
								+ "&orderid="+orderId;
						// The network call starts 3000 ms later on a new thread, not on the
						// JavaScript thread.
						uiHandler.postDelayed(new Runnable(){

							@Override
							public void run() {
								JxECardBigWebRechargeActivity.this.startRechargeThread(JxECardBigWebRechargeActivity.this.rechargeUrl);
								
							}
							
						}, 3000);
					}
				}
			} catch (Exception e) {
				uiHandler.sendEmptyMessage(2);
			}
		}

		@JavascriptInterface
		public void containsResult(String data) {
			if (data.contains("")) {
				canLeave = false;
			}
		}
	}

	

	public void startRechargeThread(String rechargeUrl) {
		Thread rechargeThread = new RechargeResultThread(this, rechargeUrl);
		rechargeThread.start();
	}
	
	private String readFirstChar(InputStream is) {
		Scanner s = new Scanner(is).useDelimiter("");
		return s.hasNext() ? s.next() : "";
	}

	
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	public void confirmExit(){
		if(canLeave)
			showExitConfirm("充值尚未完成，是否离开当前页面？");
		else
			Toast.makeText(this, "正在对卡片进行写卡操作，请勿操作", Toast.LENGTH_LONG).show();
	}

	/**
	 * orderTime is accepted but only orderId is passed to the query thread.
	 */
	public void startQueryThread(String orderId, String orderTime) {
		Thread rechargeRequestThread = new RechargeRequestThread(this, orderId);
		rechargeRequestThread.start();
	}

	@Override
	protected void onResume() {
		// The NFC helper is re-initialised against this activity on every resume, before
		// super.onResume.
		NfcCardReader.initNfc(this);
		NfcCardReader.enableDispatch(this);
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			// A missing tag throws here and is ignored; the read below still runs.
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			if (tag.getTechList() != null && tag.getTechList().length > 0) {
				dismissProgress();
			}
		} catch (Exception e) {

		}
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		// Saved so that show can later re-read and authenticate the same tag.
		this.intent = intent;
		NfcCardReader.readCardSerial(intent);
		if (NfcCardReader.readSuccess) {
			NfcCardReader.readCardId(intent);
			// The JavaScript bridge and the page are set up only after a successful serial read.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new GetMessage(), "handler");
			webView.setWebChromeClient(new RechargeWebChromeClient(this));
			webView.setWebViewClient(new RechargeWebViewClient2(this));

			final String url;
			// "1" selects RechargeServlet; any other payType, including null when the extra was
			// absent, selects HeRechargeServlet.
			if ("1".equals(payType))
				url = AppConfig.hcyktServerUrl + "/RechargeServlet?cost=" + cost
						+ "&phone=" + HttpRequest.primaryPhone + "&cardid="
						+ NfcCardReader.cardInfo.getCardId();
			else
				url = AppConfig.hcyktServerUrl + "/HeRechargeServlet?cost="
						+ cost + "&phone=" + HttpRequest.primaryPhone
						+ "&cardid=" + NfcCardReader.cardInfo.getCardId();
			webView.loadUrl(url);
		}

	}
	
}
