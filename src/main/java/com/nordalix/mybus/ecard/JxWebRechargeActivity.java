/*
 * Reads a transit card through the SIM secure element with the Open Mobile API, shows a recharge
 * web page for it, and writes the recharge back to the card once the page reports payment.
 * onCreate creates the SEService, and its serviceConnected callback runs readCardInfo to fill the
 * static cardInfo before loading the servlet page with cost, phone and card id. When page script
 * calls handler.show with the payment-success text, buildRechargeUrl reopens the card, verifies
 * the PIN, sends the debit-init command and hands a query URL to MacQueryThread. The static
 * debitCard then sends the final command on the channel that buildRechargeUrl left open, and most
 * state lives in static fields shared by these steps.
 */
package com.nordalix.mybus.ecard;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class JxWebRechargeActivity extends BaseActivity implements SEService.CallBack {

	/**
	 * Card, channel and result state is static so the static debitCard and same-package classes
	 * can reach it without an activity reference; a new instance overwrites it.
	 */
	static String sessionToken;
	static String serialNumber;
	static String orderId;
	static String tradeNo;
	static String macResult;
	static SEService seService = null;
	private static Channel logicalChannel = null;
	static Session seSession = null;
	static JxWebRechargeActivity instance = null;
	static String cardCounter;
	static String cardAmount;
	static String tradeAmount;
	static String debitResult;
	static EcardInfo cardInfo = null;
	static CardInfo cardKeys = null;
	static String pendingUrl;
	/**
	 * Rebuilt by every debitCard call, so this initial value only lasts until the first call.
	 */
	private static String debitApdu = "805200000B20141208142925";
	static HttpURLConnection connection = null;
	static String rechargeUrl = "";
	WebView webView;
	private byte[] aidBytes;
	/**
	 * These hex strings become command bytes through HexUtil.hexToBytes; the order they are sent
	 * in is fixed by readCardInfo and buildRechargeUrl.
	 */
	private String aid = "031345465131";
	private String selectFileApdu = "00A40000023F01";
	private String readSerialApdu = "805C000204";
	/**
	 * Overwritten in buildRechargeUrl with the amount spliced into the middle.
	 */
	private String debitCommand = "805000020B010000271073000000000110";
	private String pinApdu = "00200000021234";
	private String selectMfApdu = "00A40000023F00";
	private String readBinaryApdu = "00B0850000";
	/**
	 * Comes from the launching intent; GetMessage multiplies it by 100 before the debit, so "5"
	 * becomes "500".
	 */
	private String cost = "0";
	/**
	 * While false, onBackPressed does nothing.
	 */
	boolean canExit = true;
	private String payType = "1";
	/**
	 * One-shot guard so only the first success message from the page starts the card write.
	 */
	private boolean awaitingPay = true;
	Handler handler = new RechargeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ecard_activity_webview);

		webView = (WebView) findViewById(R.id.mywebview);
		cardInfo = new EcardInfo();
		seSession = null;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Bundle.getString returns null for a missing key, so extras without payType make
				// payType null and serviceConnected picks HeRechargeServlet.
				cost = bundle.getString("cost");
				payType = bundle.getString("payType");
			}
		} catch (Exception ex) {
		}

		try {
			Log.i("SES", "creating SEService object");
			// The service connects asynchronously and then calls serviceConnected on this
			// callback, so all card access waits for that call.
			seService = new SEService(this, this);
		} catch (Exception e) {
			Log.e("SES", "Exception: " + e.getMessage());
		}
		instance = this;
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		isPaused = false;
	}

	/**
	 * Called by the SEService once it is connected: reads the card and loads
	 * the recharge page.
	 */
	public void serviceConnected(SEService service) {
		// The card must be read first because the page URL carries cardInfo's card id; on failure
		// the toast and finish end the activity before the WebView loads anything.
		if (readCardInfo() != 0) {
			Toast.makeText(this, "读卡失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches GetMessage.show as handler.show(...); only methods marked
		// @JavascriptInterface are exposed.
		webView.addJavascriptInterface(new GetMessage(), "handler");
		webView.setWebChromeClient(new RechargeChromeClient(this));
		webView.setWebViewClient(new RechargeWebViewClient(this));
		String url = "";
		// payType "1" selects RechargeServlet; any other value, null included, selects
		// HeRechargeServlet with the same query.
		if ("1".equals(payType)) {
			url = AppConfig.hcyktServerUrl
					+ "/RechargeServlet?cost="
					+ cost
					+ "&phone="
					+ HttpRequest.primaryPhone
					+ "&cardid="
					+ cardInfo.getCardId();
		} else {
			url = AppConfig.hcyktServerUrl
					+ "/HeRechargeServlet?cost="
					+ cost
					+ "&phone="
					+ HttpRequest.primaryPhone
					+ "&cardid="
					+ cardInfo.getCardId();
		}
		webView.loadUrl(url);
	}

	

	/**
	 * Returns 0 on success and 1 on any failure. When no open session exists it opens one on the
	 * first reader plus a logical channel for aid, then sends three commands and slices their hex
	 * replies, two characters per byte, into cardInfo.
	 */
	public int readCardInfo() {
		byte[] response;
		String cardSerial = "";
		Reader[] readers = null;
		int status = 1;

		try {
			if (seSession == null || seSession.isClosed()) {
				// step 1
				try {
					// If getReaders throws, readers stays null and readers.length throws; the
					// outer catch then returns status, still 1.
					readers = seService.getReaders();
				} catch (Exception e) {
					status = 1;
				}
				if (readers.length < 1)
					return 1;
				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aid);
					logicalChannel = seSession.openLogicalChannel(aidBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}
			}
		} catch (Exception e) {
			return status;
		}

		try {
			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				// fail
				return status;
			}
			byte[] selectMfCommand = HexUtil.hexToBytes(selectMfApdu);
			try {
				response = logicalChannel.transmit(selectMfCommand);
			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}
			cardSerial = HexUtil.bytesToHex(response);
			// This reply is only checked for length, at least 5 bytes; its content is not parsed.
			if (cardSerial.length() < 10) {
				return status;
			}
			byte[] readBinaryCommand = HexUtil.hexToBytes(readBinaryApdu);
			try {
				response = logicalChannel.transmit(readBinaryCommand);
			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}
			cardSerial = HexUtil.bytesToHex(response);
			// 60 hex characters cover the last slice below, which ends at index 60.
			if (cardSerial.length() < 60) {
				return status;
			}
			cardInfo.setSessionKey(cardSerial.substring(0, 4));
			cardInfo.setStan(cardSerial.substring(4, 8));
			cardInfo.setRand(cardSerial.substring(8, 12));
			cardInfo.setMac1(cardSerial.substring(14, 16));
			// The card id joins hex chars 16–24 unchanged with the decimal value of chars 24–32
			// passed to padLeft width 8; "000004D2" becomes 1234 before padding. A value above
			// 7FFFFFFF makes parseInt throw and the method return 1.
			cardInfo.setCardId(cardSerial.substring(16, 24)
					+ HexUtil.padLeft(String.valueOf(Integer.parseInt(
							cardSerial.substring(24, 32), 16)), 8));
			cardInfo.setCardSerial(cardSerial.substring(32, 34));
			cardInfo.setBalance(cardSerial.substring(34, 36));
			cardInfo.setTerminalNo(cardSerial.substring(36, 44));
			cardInfo.setPin(cardSerial.substring(44, 56));
			cardInfo.setOrderId(cardSerial.substring(56, 60));

			byte[] bytesOfFile = HexUtil.hexToBytes(selectFileApdu);
			try {
				response = logicalChannel.transmit(bytesOfFile);
			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}
			cardSerial = HexUtil.bytesToHex(response);
			// The check asks for 60 characters but the slices below reach index 100; a shorter
			// reply makes substring throw, and the empty catch returns 1 without closing the
			// session.
			if (cardSerial.length() < 60) {
				return status;
			}

			cardInfo.setCardValidDate(cardSerial.substring(92, 100));
			cardInfo.setCardSeq(cardSerial.substring(84, 92));

			// Because the session is closed here, buildRechargeUrl later finds it closed and opens
			// a new session and channel.
			seSession.close();
			logicalChannel.close();
			status = 0;
		} catch (Exception e) {
		}

		return status;
	}

	/**
	 * Same open logic as readCardInfo, then select, read the counter, verify the PIN and send the
	 * debit-init command for cost. Returns 0 only when the URL was built and passed to loadUrl;
	 * the session and channel stay open for debitCard.
	 */
	public int buildRechargeUrl(String cost, String orderId) {
		byte[] response;
		String cardSerial = "";
		Reader[] readers = null;
		int status = 1;

		try {
			if (seSession == null || seSession.isClosed()) {
				// step 1
				try {
					readers = seService.getReaders();
				} catch (Exception e) {
					status = 1;
				}
				if (readers.length < 1)
					return 1;
				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aid);
					logicalChannel = seSession.openLogicalChannel(aidBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}
			}
		} catch (Exception e) {
			return status;
		}

		try {
			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				// fail
				return status;
			}
			byte[] selectMfCommand = HexUtil.hexToBytes(selectFileApdu);
			try {
				response = logicalChannel.transmit(selectMfCommand);
			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}
			cardSerial = HexUtil.bytesToHex(response);
			if (cardSerial.length() < 60) {
				return status;
			}
			// -- read serial
			byte[] bytesOfSerial = HexUtil.hexToBytes(readSerialApdu);
			try {
				response = logicalChannel.transmit(bytesOfSerial);
			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}
			cardSerial = HexUtil.bytesToHex(response);
			if (cardSerial.length() < 10) {
				return status;
			}
			cardCounter = HexUtil.bytesToHex(response);
			// The first 8 hex chars become decimal before padLeft width 8: "0000000A" gives "10".
			cardCounter = cardCounter.substring(0, 8);
			cardCounter = String.valueOf(Integer.parseInt(cardCounter, 16));
			cardCounter = HexUtil.padLeft(cardCounter, 8);

			// -- verify pin
			byte[] bytesOfPin = HexUtil.hexToBytes(pinApdu);
			try {
				response = logicalChannel.transmit(bytesOfPin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the PIN transmit threw, response still holds the counter reply of at least 10
			// characters, which cannot equal "9000", so the method returns 1.
			cardSerial = HexUtil.bytesToHex(response);
			if (cardSerial.equals("9000")) {
				// cost arrives already multiplied by 100; "500" gives Integer.toHexString "1f4",
				// padded to width 8 and placed between the fixed prefix and suffix.
				String costInFen = Integer.toHexString(Integer.parseInt(cost));
				costInFen = HexUtil.padLeft(costInFen, 8);
				cardAmount = String.valueOf(Integer.parseInt(cost));
				tradeAmount = String.valueOf(Integer.parseInt(cost));
				debitCommand = "805000020B01" + costInFen + "73000000000110";
				bytesOfSerial = HexUtil.hexToBytes(debitCommand);
				try {
					response = logicalChannel.transmit(bytesOfSerial);
				} catch (Exception e) {
					e.printStackTrace();
					return status;
				}
				cardSerial = HexUtil.bytesToHex(response);
				// The last slice needs 32 characters; a 30 or 31 character reply makes substring
				// throw and the method return 1.
				if (cardSerial.length() < 30) {
					return status;
				}

				cardKeys = new CardInfo();
				cardKeys.setCardId(String.valueOf(Integer.parseInt(
						cardSerial.substring(0, 8), 16)));
				cardKeys.setCardSeq(String.valueOf(Integer.parseInt(
						cardSerial.substring(8, 12), 16)));
				cardKeys.setBalance(String.valueOf(cardSerial.substring(12, 14)));
				cardKeys.setMac(cardSerial.substring(14, 16));
				cardKeys.setRandom(cardSerial.substring(16, 24));
				cardKeys.setCardValidDate(cardSerial.substring(24, 32));
				// amt joins four parts: cardInfo's mac1 read as hex and padded to 8, cardAmount
				// and tradeAmount padded to 8, then cardCounter. The mac1 parameter carries the
				// value stored with setCardValidDate from reply chars 24–32.
				rechargeUrl = AppConfig.hcyktServerUrl
						+ "/api?optype=01&cardid=" + cardInfo.getCardId()
						+ "&cardseq="
						+ HexUtil.padLeft(cardKeys.getCardSeq(), 6) + "&amt="
						+ HexUtil.padLeft(String.valueOf(Integer.parseInt(cardInfo.getMac1(), 16)), 8)
						+ HexUtil.padLeft(cardAmount, 8)
						+ HexUtil.padLeft(tradeAmount, 8) + cardCounter
						+ "&ka=" + cardKeys.getBalance() + cardKeys.getMac()
						+ "&rand=" + cardKeys.getRandom() + "&mac1="
						+ cardKeys.getCardValidDate() + "&cardvaldate="
						+ cardInfo.getCardValidDate() + "&orderid=" + orderId;
				loadUrl(rechargeUrl);
				status = 0;
			}
		} catch (Exception e) {
		}

		return status;
	}

	/**
	 * Sends a command built from the amount and mac2 hex strings on the channel left open by
	 * buildRechargeUrl, keeps the first 8 hex characters of the reply in debitResult and closes
	 * session and channel. Returns 0 on success and 1 otherwise; a null logicalChannel throws
	 * inside the inner try and gives 1.
	 */
	public static int debitCard(String mac2, String amount) {
		int result = 1;
		byte[] response = null;
		try {
			debitApdu = "805200000B" + amount + mac2
					+ "00";
			byte[] bytesOfAdpu = HexUtil.hexToBytes(debitApdu);
			try {
				response = logicalChannel.transmit(bytesOfAdpu);
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			String responseHex = HexUtil.bytesToHex(response);
			if (responseHex.length() >= 8) {
				debitResult = responseHex.substring(0, 8);
				seSession.close();
				logicalChannel.close();
				result = 0;
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Only a connected service is shut down; shutdown also releases the sessions and channels
		// opened through it.
		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * Hands the URL to a new MacQueryThread and returns at once; the WebView is not loaded here.
	 */
	public void loadUrl(String urlString) {
		new MacQueryThread(this, urlString).start();
	}

	static String readStream(InputStream iStream) {
		// The \A delimiter matches only at input start, so the single token is the whole stream;
		// an empty stream returns "".
		Scanner s = new Scanner(iStream).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Its method is called by the WebView on a background thread, not the UI thread.
	 */
	private final class GetMessage {

		@JavascriptInterface
		public void show(String msg) {
			try {
				if (msg.contains("支付成功") && awaitingPay) {
					awaitingPay = false;
					showProgressDialog(false, "正在进行充值操作。。。");
					// A cost that does not parse, null included, throws here and is swallowed;
					// awaitingPay is already false, so later messages do nothing.
					int costInFen = Integer.parseInt(cost) * 100;
					buildRechargeUrl(String.valueOf(costInFen), orderId);
				}
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void onBackPressed() {
		// The service is shut down only when exit is allowed, so a blocked back press keeps the
		// card connection alive.
		if (canExit) {
			if (seService != null && seService.isConnected()) {
				try {
					seService.shutdown();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Clearing the static session makes the next readCardInfo open a new one.
			seSession = null;
			finish();
		}
	}

	/**
	 * Starts UrlPingThread for url and returns immediately.
	 */
	public static void runRequest(String url, String cardId) {
		UrlPingThread thread = new UrlPingThread(url);
		thread.start();
	}

}
