/*
 * Runs a transit-card campaign screen that talks to the SIM's secure element through the Open
 * Mobile API and to a campaign server over HTTP. onCreate creates an SEService. Its
 * serviceConnected callback checks the card, reads the balance and card data, then asks the server
 * whether the card is enrolled. Buttons later send enroll and draw requests, each on a background
 * CampaignResultThread tagged "2", "3" or "4", or "1" for the recharge API. The card methods share
 * one static session and logical channel: each opens them on the first reader when none is open
 * and closes them when done, except applyRecharge, which leaves the channel open so
 * authenticateCard can finish the exchange and close it; all card methods return 0 on success and
 * 1 on failure.
 */
package com.nordalix.mybus.ecard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.NewsTitleService;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * Receives both view clicks and the SEService connection callback.
 */
public class JxCampaignActivity extends BaseActivity implements View.OnClickListener, SEService.CallBack {
	private static Button btnApplyJoin;
	private static ImageView btnGetCoin;
	static View llApplyJoin;
	static View llGetCoin;
	View llGetCoinAll;
	private View llJoinBonus;
	private Button btnRecharge;
	private Button btnRule;

	/**
	 * Holds the fields parsed from the credit response in applyRecharge; stays null until that
	 * method reaches its parse step.
	 */
	static CardInfo cardAuth;
	/**
	 * Overwritten in authenticateCard before every send, so this starting value is not what gets
	 * transmitted.
	 */
	private static String rechargeCommand = "805200000B20141208142925";

	/**
	 * Shared by all card methods, which reopen the session on readers[0] and the channel with
	 * channelAidHex whenever seSession is null or closed.
	 */
	static SEService seService;
	static Session seSession;
	private byte[] aidBytes;
	private static Channel logicalChannel;
	private String channelAidHex = "031345465131";

	/**
	 * Each hex string is turned into bytes by HexUtil.hexToBytes just before transmit;
	 * creditCommand is rebuilt with the amount inside applyRecharge.
	 */
	private String selectMfCommand = "00A40000023F01";
	private String readBalanceCommand = "805C000204";
	private String creditCommand = "805000020B010000271073000000000110";
	private String verifyPinCommand = "00200000021234";

	private String selectMasterFileCommand = "00A40000023F00";
	private String readFileCommand = "00B0850000";

	private String lastStatus = "0";
	
	/**
	 * First 8 hex characters of the authenticateCard reply.
	 */
	static String authResult;
	static String operatorName;
	/**
	 * Both receive the amount's decimal string in applyRecharge and are each padded to width 8
	 * inside the amt parameter.
	 */
	static String rechargeAmountHex;
	static String rechargeAmountCopy;
	/**
	 * The first 8 hex characters of the read-balance reply, converted to decimal and padded to
	 * width 8.
	 */
	static String cardCounter;
	static String requestUrl = "";

	static HttpURLConnection connection = null;

	static EcardInfo cardInfo;

	String resultMessage;
	/**
	 * Set by readBalance to the card balance divided by 100; it keeps its last value when a read
	 * fails.
	 */
	String balanceYuan = "0";
	/**
	 * When false, the claim button shows a limit message instead of sending a draw request.
	 */
	boolean isUnderLimit = true;

	String pendingMessage = "";
	/**
	 * While false, tapping the claim button only toasts pendingMessage.
	 */
	boolean canReceive = false;
	static String extraInfo;
	static String pendingValue;
	static boolean isBusy;
	static String rechargeCommandHolder;
	static String rewardAmount;
	static TextView balanceView;
	Handler uiHandler = new CampaignHandler(this);
	boolean clickPending = false;
	boolean isStopped = false;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.jx_activity_campaign);
		super.onCreate(savedInstanceState);

		// Static reference used by the toasts in onClick.
		instance = this;

		cardInfo = new EcardInfo();

		balanceView = (TextView) findViewById(R.id.tv_balmoney);
		btnApplyJoin = (Button) findViewById(R.id.btn_joinactivity);
		btnGetCoin = (ImageView) findViewById(R.id.btn_receive);

		btnApplyJoin.setOnClickListener(this);
		btnGetCoin.setOnClickListener(this);

		llApplyJoin = findViewById(R.id.layout_join);
		llGetCoin = findViewById(R.id.layout_getcoin);
		llGetCoinAll = findViewById(R.id.linearLayout_get);
		llJoinBonus = findViewById(R.id.linearLayout_join);

		llJoinBonus.setOnClickListener(this);

		llApplyJoinBonus = findViewById(R.id.linearLayout_yingyet);
		llApplyJoinBonus.setOnClickListener(this);

		btnRecharge = (Button) findViewById(R.id.btn_gorecharge);
		btnRecharge.setText("进入"+MainTabHostActivity.getECardName(this));
		btnRecharge.setOnClickListener(this);

		btnRule = (Button) findViewById(R.id.btn_gz);
		btnRule.setOnClickListener(this);

		// Cleared so the first card access opens a fresh session.
		seSession = null;

		try {

			Log.i("SES", "creating SEService object");
			// Binding completes asynchronously and serviceConnected runs afterwards; a failure
			// here is only logged.
			seService = new SEService(this, this);

		} catch (Exception e) {
			Log.e("SES", "Exception: " + e.getMessage());
		}

		// Without a stored phone number the user is sent to registration and this screen closes;
		// every server request below sends HttpRequest.primaryPhone.
		if (!HttpRequest.hasPhoneValue()) {
			AppConfig.openRegisterActivity(this);
			finish();
		} else {

			// When no card channel can be opened, the claim area is hidden and the extra text of
			// the first news item named like the title is shown as a notice; return stops after
			// that first match.
			if (!isCardReady()) {

				setTitleText("绿色出行");
				llGetCoinAll.setVisibility(View.INVISIBLE);

				if (NewsTitleService.newsList != null) {
					for (int i = 0; i < NewsTitleService.newsList.size(); i++) {
						NewsItem newsItem = (NewsItem) NewsTitleService.newsList
								.elementAt(i);

						if (newsItem.getName2().equals("绿色出行")) {
							showNotice(this, newsItem.getExtra());
							return;

						}
					}
				}

			}

		}
	}

	/**
	 * Opens the session and logical channel if none is open, then closes both; true means both
	 * closed without error, and any failure to get readers, open or close gives false. Because it
	 * closes whatever is open, every card method called afterwards has to reopen the channel.
	 */
	public boolean isCardReady() {
		boolean isReady = true;
		try {

			if (seSession == null || seSession.isClosed()) {

				try {
					Reader[] readers = seService.getReaders();

					if (readers == null) {
						return false;
					}

					if (readers.length < 1) {
						return false;
					}

					try {
						seSession = readers[0].openSession();
						aidBytes = HexUtil.hexToBytes(channelAidHex);
						logicalChannel = seSession.openLogicalChannel(aidBytes);
					} catch (Exception e1) {
						e1.printStackTrace();
						return false;
					}

				} catch (IllegalStateException e) {
					return false;
				} catch (Exception e) {
					return false;
				}
			}

			// A null channel makes close throw here, which also yields false.
			try {
				seSession.close();
				logicalChannel.close();
			} catch (Exception e) {

				isReady = false;
			}

		} catch (Exception e) {
			isReady = false;
		}

		return isReady;
	}

	@Override
	public void serviceConnected(SEService arg0) {

		// Without a usable card, the row whose click shows the place text cut from the campaign
		// news item is made visible and nothing is read.
		if (isCardReady()) {
			llApplyJoinBonus.setVisibility(View.GONE);
		} else {
			llApplyJoinBonus.setVisibility(View.VISIBLE);
			return;
		}

		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		// readBalance reopens the channel that isCardReady closed, and its result is ignored;
		// readCardInfo reopens it again, and only its success sends the enrolment query tagged "2"
		// with the card id it parsed.
		readBalance();

		if (readCardInfo() == 0) {
			startRequestThread(AppConfig.hcyktServerUrl
					+ "/MyBusActivityInterface?isdo=isenro" + "&phone="
					+ HttpRequest.primaryPhone + "" + "&cardno="
					+ cardInfo.getCardId(), "2");
		}
	}

	/**
	 * Same dialog as showDialog with a fixed title.
	 */
	public static void showNotice(final Context context, String notice) {
		showDialog(context, "提示", notice);
	}

	/**
	 * Builds a non-cancelable message dialog with one acknowledge button; any exception from
	 * show() is swallowed, so this call does not throw from there.
	 */
	public static void showDialog(final Context context, String title,
			String notice) {
		Dialog d = new MessageDialog.Builder(context)
		.setTitle(title)
		.setMessage(notice)
		.setMessageCentered(false)
		.setPositiveButton("知道了",
				new EmptyDialogClickListener()).setCancelable(false)
		.create();

		try {
			d.show();
		} catch (Exception e) {

		}

	}
	private View llApplyJoinBonus;
	private ImageView ryFromRechargeBtn;
	@Override
	public void onClick(View v) {
		clickPending = false;
		switch (v.getId()) {
		case R.id.btn_joinactivity:
		case R.id.linearLayout_join: {
			// Enrolment needs a usable card and mac2 equal to "01" from the last readCardInfo;
			// only then is the request tagged "3" sent, otherwise a toast explains the refusal.
			if (isCardReady()) {
				if ("01".equals(cardInfo.getMac2())) {

					showProgressDialog(false, getResources().getString(R.string.is_reading_data));
					startRequestThread(AppConfig.hcyktServerUrl
							+ "/MyBusActivityInterface?isdo=enroll" + "&phone="
							+ HttpRequest.primaryPhone + "" + "&cardno="
							+ cardInfo.getCardId(), "3");
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.cardnosell),
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.notsupport_nfcsim),
						Toast.LENGTH_LONG).show();
			}

		}
			break;
		case R.id.btn_gz:
			if (NewsTitleService.newsList != null) {
				for (int i = 0; i < NewsTitleService.newsList.size(); i++) {
					NewsItem newsItem = (NewsItem) NewsTitleService.newsList
							.elementAt(i);

					if (newsItem.getName2().equals("绿色出行")) {
						showDialog(this, "活动规则", newsItem.getExtra());
						// This break only leaves the for loop, and the case's own break follows,
						// so only the first matching item is shown.
						break;
					}
				}
			}

			break;
		case R.id.linearLayout_yingyet:

			// Shows the text between the prefix and the next "。" of the first matching item that
			// has both; items missing either are skipped by continue.
			if (NewsTitleService.newsList != null) {
				for (int i = 0; i < NewsTitleService.newsList.size(); i++) {
					NewsItem newsItem = (NewsItem) NewsTitleService.newsList
							.elementAt(i);

					if (newsItem.getName2().equals("绿色出行")) {
						String temp = newsItem.getExtra();

						if (temp == null || temp.isEmpty()) {
							continue;
						}

						String prefix = "换卡营业厅：";
						int startIndex = temp.indexOf(prefix);

						if (startIndex == -1) {
							continue;
						}

						// If "。" does not follow the prefix, endIndex is -1 and the item is
						// skipped.
						int endIndex = temp.indexOf("。", startIndex);

						if (endIndex == -1) {
							continue;
						}
						// Example: extra "…换卡营业厅：\nNorth Hall。…" yields "\nNorth Hall", which the
						// lines below turn into "North Hall".
						String replaceContent = temp.substring(startIndex
								+ prefix.length(), endIndex);

						if (replaceContent == null || replaceContent.isEmpty()) {
							continue;
						}

						// Each replaceFirst removes only the first occurrence, so a later line
						// break stays. For a leading "\r\n" the "\n" pass and then the "\r" pass
						// remove both characters, leaving nothing for the "\r\n" pass.
						replaceContent = replaceContent.replaceFirst("\n", "");
						replaceContent = replaceContent.replaceFirst("\r", "");
						replaceContent = replaceContent.replaceFirst("\r\n", "");

						showDialog(this, "换卡营业厅", replaceContent);
						break;
					}
				}
			}
			break;

		case R.id.btn_receive:

			// Checks run in this order: canReceive, usable card, isUnderLimit, rewardAmount not
			// "0", mac2 equal to "01"; the draw request tagged "4" is sent only when all of them
			// pass.
			if (!canReceive) {
				Toast.makeText(instance, pendingMessage, Toast.LENGTH_LONG)
						.show();
				break;
			}

			if (isCardReady()) {
				if (isUnderLimit) {

					// A null rewardAmount also passes, since "0".equals(null) is false.
					if (!"0".equals(rewardAmount)) {

						if (isCardReady()) {
							if ("01".equals(cardInfo.getMac2())) {
								
								showProgressDialog(false, getResources().getString(R.string.is_reading_data));
								startRequestThread(AppConfig.hcyktServerUrl
										+ "/MyBusActivityInterface?isdo=drawing" + "&phone="
										+ HttpRequest.primaryPhone + "" + "&cardno="
										+ cardInfo.getCardId(), "4");
							} else {
								Toast.makeText(this,
										getResources().getString(R.string.cardnosell),
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.notsupport_nfcsim),
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(instance, "无可领取金额", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					MessageUtil.showMessage(this, "本机卡总金额上限为1000元，请先消费后再来领取");
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.notsupport_nfcsim),
						Toast.LENGTH_LONG).show();
			}
			break;
		// Opens the e-card screen and closes this one.
		case R.id.btn_gorecharge:
			MainTabHostActivity.openECard(this, null);
			finish();
			break;

		}
	}

	static JxCampaignActivity instance;

	@Override
	protected void onDestroy() {
		// The service is shut down only if still connected; exceptions are logged so
		// super.onDestroy still runs.
		isStopped = true;

		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends selectMasterFileCommand, then readFileCommand, then selectMfCommand, and fills
	 * cardInfo from the read reply and the last select reply by hex-character offsets. The first
	 * reply must have at least 10 characters and the second at least 60. A transmit error, short
	 * reply or parse exception returns 1 and leaves any fields already set in place.
	 */
	public int readCardInfo() {

		try {

			if (seSession == null || seSession.isClosed()) {

				Reader[] readers;
				try {
					readers = seService.getReaders();
				} catch (Exception e) {
					return 1;
				}

				if (readers.length < 1) {
					return 1;
				}

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(channelAidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}
			}

			// Reached also when a session was already open; a null channel means no open has
			// completed.
			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				return 1;
			}
			// Select master file
			byte[] rapdu = null;

			byte[] selectMasterFileCmd = HexUtil.hexToBytes(selectMasterFileCommand);

			try {
				rapdu = logicalChannel.transmit(selectMasterFileCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			if (HexUtil.bytesToHex(rapdu).length() < 10) {
				return 1;
			}

			byte[] readFileCmd = HexUtil.hexToBytes(readFileCommand);

			try {
				rapdu = logicalChannel.transmit(readFileCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			String rapduString = HexUtil.bytesToHex(rapdu);

			// Fields are taken at character offsets 0–4, 4–8, 8–12, 14–16, then the card id,
			// 32–34, 34–36, 36–44, 44–56 and 56–60; characters 12–14 are not read.
			if (rapduString.length() < 60) {
				return 1;
			}

			// session key
			cardInfo.setSessionKey(rapduString.substring(0, 4));

			// stan
			cardInfo.setStan(rapduString.substring(4, 8));

			// rand
			cardInfo.setRand(rapduString.substring(8, 12));

			// mac1
			cardInfo.setMac1(rapduString.substring(14, 16));

			// card id
			String cardId = rapduString.substring(16, 24);
			// The card id is characters 16–24 kept as hex, followed by characters 24–32 read as
			// hex and written in decimal, padded to width 8. For example, "0000000A" appends "10"
			// before padding. A value above 7FFFFFFF makes parseInt throw, and the method returns
			// 1.
			cardId += HexUtil.padLeft(
					String.valueOf((Integer.parseInt(
							rapduString.substring(24, 32), 16))), 8);
			cardInfo.setCardId(cardId);

			// card serial
			cardInfo.setCardSerial(rapduString.substring(32, 34));

			// balance
			cardInfo.setBalance(rapduString.substring(34, 36));

			// terminal no.
			cardInfo.setTerminalNo(rapduString.substring(36, 44));

			// pin
			cardInfo.setPin(rapduString.substring(44, 56));

			// order id
			cardInfo.setOrderId(rapduString.substring(56, 60));

			byte[] selectMfCmd = HexUtil.hexToBytes(selectMfCommand);

			try {
				rapdu = logicalChannel.transmit(selectMfCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			rapduString = HexUtil.bytesToHex(rapdu);

			// The reads below go up to character 100, so a reply of 60 to 99 characters passes
			// this check but throws in substring, and the outer catch returns 1.
			if (rapduString.length() < 60) {
				return 1;
			}

			// card valid date
			cardInfo.setCardValidDate(rapduString.substring(92, 100));

			// card seq
			cardInfo.setCardSeq(rapduString.substring(84, 92));

			// mac2
			cardInfo.setMac2(rapduString.substring(60, 62));

			// Closed only on success; an early return after opening leaves the session open, and
			// the next card call reuses it instead of reopening.
			seSession.close();
			logicalChannel.close();

		} catch (Exception e) {

			return 1;
		}

		return 0;
	}

	/**
	 * Selects with selectMfCommand, reads the balance to derive cardCounter and verifies the PIN;
	 * the credit command with the amount is sent only after a "9000" reply. The credit reply fills
	 * cardAuth, and the recharge request tagged "1" is started. amount must parse as a decimal
	 * int, or the outer catch returns 1, and on success the session stays open for
	 * authenticateCard.
	 */
	public int applyRecharge(String amount, String orderId) {

		try {
			if (seSession == null || seSession.isClosed()) {

				Reader[] readers;
				try {
					readers = seService.getReaders();
				} catch (Exception e) {
					return 1;
				}

				if (readers.length < 1) {
					return 1;
				}

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(channelAidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}

			}

			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				return 1;
			}

			// Select masterfile
			byte[] rapdu = null;

			byte[] selectByteCmd = HexUtil.hexToBytes(selectMfCommand);

			try {
				rapdu = logicalChannel.transmit(selectByteCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			// Read balance
			if (HexUtil.bytesToHex(rapdu).length() < 60) {
				return 1;
			}

			byte[] readBalanceCmd = HexUtil.hexToBytes(readBalanceCommand);

			try {
				rapdu = logicalChannel.transmit(readBalanceCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			if (HexUtil.bytesToHex(rapdu).length() < 10) {
				return 1;
			}

			// Parse card counter from balance command result
			cardCounter = String.valueOf(Integer.parseInt(HexUtil.bytesToHex(
					rapdu).substring(0, 8), 16));
			// Example: "00000005" gives "5", then padding to width 8.
			cardCounter = HexUtil.padLeft(cardCounter, 8);

			// Verify PIN
			byte[] verifyPinCmd = HexUtil.hexToBytes(verifyPinCommand);

			try {
				rapdu = logicalChannel.transmit(verifyPinCmd);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The PIN reply must equal "9000" exactly; any other reply, including extra data,
			// returns 1.
			String verifyPinResponse = HexUtil.bytesToHex(rapdu);

			// Credit balance
			if (verifyPinResponse.equals("9000")) {

				// Example: amount "1000" gives toHexString "3e8", padded to 8 for the command,
				// while the two fields below keep "1000".
				String rechargeAmountHexTemp = HexUtil.padLeft(
						Integer.toHexString(Integer.parseInt(amount)), 8);

				rechargeAmountHex = String.valueOf(Integer.parseInt(amount));
				rechargeAmountCopy = String.valueOf(Integer.parseInt(amount));
				// Fixed prefix, then the 8-character amount, then a fixed suffix, rebuilt on each
				// call.
				creditCommand = "805000020B01";
				creditCommand += rechargeAmountHexTemp;
				creditCommand += "73000000000110";

				byte[] creditBalanceCmd = HexUtil.hexToBytes(creditCommand);

				try {
					rapdu = logicalChannel.transmit(creditBalanceCmd);

				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}

				String creditResponse = HexUtil.bytesToHex(rapdu);

				if (creditResponse.length() < 30) {
					return 1;
				}

				// Reply offsets: 0–8 and 8–12 are converted from hex to decimal, and 12–14, 14–16,
				// 16–24 and 24–32 are kept as hex; the length check above guards only 30
				// characters.
				cardAuth = new CardInfo();
				cardAuth.setCardId(String.valueOf(Integer.parseInt(
						creditResponse.substring(0, 8), 16)));
				cardAuth.setCardSeq(String.valueOf(Integer.parseInt(
						creditResponse.substring(8, 12), 16)));
				cardAuth.setBalance(creditResponse.substring(12, 14));
				cardAuth.setMac(creditResponse.substring(14, 16));
				cardAuth.setRandom(creditResponse.substring(16, 24));
				cardAuth.setCardValidDate(creditResponse.substring(24, 32));

				requestUrl = AppConfig.hcyktServerUrl + "/api?";
				// amt joins four width-8 parts: mac1 from readCardInfo converted from hex to
				// decimal, the amount twice, and cardCounter. cardInfo must therefore have been
				// filled by readCardInfo first.
				requestUrl += "optype=01&cardid=" + cardInfo.getCardId()
						+ "&cardseq=" + HexUtil.padLeft(cardAuth.getCardSeq(), 6)
						+ "&amt="
						+ HexUtil.padLeft(String.valueOf((Integer.parseInt(
								cardInfo.getMac1(), 16))), 8)
						+ HexUtil.padLeft(rechargeAmountHex, 8)
						+ HexUtil.padLeft(rechargeAmountCopy, 8) + cardCounter
						+ "&ka=" + cardAuth.getBalance() + cardAuth.getMac()
						+ "&rand=" + cardAuth.getRandom() + "&mac1="
						+ cardAuth.getCardValidDate() + "&cardvaldate="
						+ cardInfo.getCardValidDate() + "&orderid=" + orderId;

				// The request runs on a new thread, so a return of 0 means it was started, not
				// that it finished.
				startRequestThread(requestUrl, "1");

			} else {
				return 1;
			}

		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	/**
	 * Must follow a successful applyRecharge, whose open channel it reuses without reopening; a
	 * missing channel makes the send fail and return 1. It sends the fixed prefix, then mac1, then
	 * sessionKey, then "00", stores the first 8 reply characters in authResult and closes the
	 * session and channel.
	 */
	public static int authenticateCard(String sessionKey, String mac1) {
		try {

			rechargeCommand = "805200000B";
			rechargeCommand += mac1;
			rechargeCommand += sessionKey;
			rechargeCommand += "00";

			byte[] rapdu = null;

			byte[] rechargeCmd = HexUtil.hexToBytes(rechargeCommand);

			try {
				rapdu = logicalChannel.transmit(rechargeCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			String resultString = HexUtil.bytesToHex(rapdu);

			if (resultString.length() < 8) {
				return 1;
			}

			authResult = resultString.substring(0, 8);

			seSession.close();
			logicalChannel.close();

		} catch (Exception e) {
			return 1;
		}
		return 0;
	}

	/** The join button's label: before enrolling it joins, after it claims. */
	void setButtonText(String text) {
		btnApplyJoin.setText(text);
	}

	/**
	 * Hands this activity, the URL and the tag to a new CampaignResultThread and returns at once.
	 */
	public void startRequestThread(String urlString, String extra) {
		new CampaignResultThread(this, urlString, extra).start();
		return;
	}

	static String readStream(InputStream is) {
		// "\\A" matches only at the start of input, so the whole stream comes back as one token;
		// an empty stream gives "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	@Override
	public void onBackPressed() {
		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Nulling the session forces the next card access to open a new one.
		seSession = null;

		finish();
	}

	/**
	 * Starts a background request to the given url.
	 * @param url
	 * @param extra
	 */
	public static void fetchInBackground(final String url, final String extra) {
		(new CampaignPingThread(url)).start();
		
	}

	/**
	 * Same open and select steps as applyRecharge, but it only converts the balance and closes the
	 * session on success; the select reply must have at least 60 characters and the balance reply
	 * at least 10.
	 */
	public int readBalance() {
		byte[] rapdu = null;

		try {
			if (seSession == null || seSession.isClosed()) {

				Reader[] readers;
				try {
					readers = seService.getReaders();
				} catch (Exception e) {
					return 1;
				}

				if (readers.length < 1) {
					return 1;
				}

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(channelAidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}

			}

			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				return 1;
			}

			byte[] selectByteCmd = HexUtil.hexToBytes(selectMfCommand);

			try {
				rapdu = logicalChannel.transmit(selectByteCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			// Read balance
			if (HexUtil.bytesToHex(rapdu).length() < 60) {
				return 1;
			}

			byte[] readBalanceCmd = HexUtil.hexToBytes(readBalanceCommand);

			try {
				rapdu = logicalChannel.transmit(readBalanceCmd);

			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			if (HexUtil.bytesToHex(rapdu).length() < 10) {
				return 1;
			}

			// Example: "000003E8" is 1000, divided by 100.0 gives 10.0, so balanceYuan becomes
			// "10.0".
			double balance = Integer.parseInt(
					HexUtil.bytesToHex(rapdu).substring(0, 8), 16) / 100.0;

			balanceYuan = String.valueOf(balance);

			seSession.close();
			logicalChannel.close();

		} catch (Exception e) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is handled in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 0, "活动规则");
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		 // Id 1 shows the first matching campaign news text; the superclass is still called for
		 // every id.
		 switch(item.getItemId()){
		 case 1:
			    if (NewsTitleService.newsList != null) {
			    	for (int i = 0; i < NewsTitleService.newsList.size(); i++) {
			    		NewsItem newsItem = (NewsItem) NewsTitleService.newsList
			    				.elementAt(i);
			    		if (newsItem.getName2().equals("绿色出行")) {
			    			showNotice(this, newsItem.getExtra());
			    			break;
			    		}
			    	}
			    }
			    break;
		 }
		return super.onOptionsItemSelected(item);
	}
}
