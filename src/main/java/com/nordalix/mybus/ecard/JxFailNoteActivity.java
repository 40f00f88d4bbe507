/*
 * Reads an e-card through the phone's secure element and lists the failed recharges that the
 * server holds for that card. onResume creates an SEService. Its serviceConnected callback probes
 * the channel with openCardSession, reads card fields into the static cardInfo with readCardInfo,
 * and then requests the failed-note list on a background thread. rechargeCard reads the balance,
 * checks the balance cap, verifies the PIN, sends the add-value command, and posts the reply to
 * the server. It leaves the channel open, so the static authenticateCard can send the follow-up
 * command and close it. Static fields carry this state to the worker threads, handler and adapter.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.GeneralHelpActivity;
import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class JxFailNoteActivity extends BaseActivity implements SEService.CallBack {

	/**
	 * Static, like most state here, so the static methods and the request threads can reach it
	 * without holding this instance.
	 */
	private static ListView failNoteList;

	/**
	 * Filled by readCardInfo; its card id goes into both the sync URL and rechargeUrl, so
	 * readCardInfo must succeed first.
	 */
	static EcardInfo cardInfo;

	private byte[] aidBytes;
	/**
	 * Each command is kept as hex text and converted with HexUtil.hexToBytes just before transmit.
	 */
	private String aidHex = "031345465131";
	private String readBalanceCmd = "805C000204";
	private String selectMfCmd = "00A40000023F01";

	static String orderId;

	static String amountPadded;

	/**
	 * Replaced in rechargeCard with the requested amount spliced in, so this initial value is only
	 * a template.
	 */
	private String rechargeCmd = "805000020B010000271073000000000110";

	private String verifyPinCmd = "00200000021234";
	private String selectMasterCmd = "00A40000023F00";
	private String readFileCmd = "00B0850000";

	/**
	 * Static so that authenticateCard can use the channel that rechargeCard leaves open; every
	 * instance of this activity shares it.
	 */
	private static SEService seService;
	private static Session seSession;
	private static Channel logicalChannel;

	static String responseMessage;


	static String authResult;

	static String lastStatus;

	/**
	 * Rebuilt on every authenticateCard call from its arguments.
	 */
	private static String debitApdu = "805200000B20141208142925";

	private static String lastError;

	/**
	 * Despite the names, rechargeCard stores the amount here as a plain decimal string, for
	 * example "1000", not as hex.
	 */
	static String amountHexA;
	static String amountHexB;

	String pendingUrl = "";
	private String statusFlag = "0";
	private String pendingMsg = "";

	static String pendingData;

	int retryCount = 0;
	int errorCount = 0;
	int maxRetries = 3;

	private static boolean readyFlag;

	static CardInfo cardRecord;
	static List<FailNoteItem> failNotes;
	static FailNoteAdapter adapter;
	static JxFailNoteActivity instance;
	static String rechargeUrl = "";
	/**
	 * Holds the balance as a decimal string left-padded to 8 characters: a reply starting 000003E8
	 * gives 1000.
	 */
	static String balanceHex;
	static HttpURLConnection httpConnection = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.jx_activity_failnotes);

		// Stays on screen until serviceConnected dismisses it.
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		// Lets code outside this class reach the live activity, for example the threads started by
		// startRequest.
		instance = this;

		failNoteList = (ListView) findViewById(R.id.failnotes);
		cardInfo = new EcardInfo();
		failNotes = new ArrayList<FailNoteItem>();
		adapter = new FailNoteAdapter();

		failNoteList.setAdapter(adapter);

	}

	@Override
	protected void onResume() {

		// Clearing the session makes the next open create a fresh session and channel on the new
		// service.
		seSession = null;
		// create the SEService object
		try {
			Log.i("SES", "creating SEService object");
			// The service field is static and onResume can run many times, so the previous binding
			// is shut down before it is replaced.
			if (seService != null) {
				try {
					seService.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Passing this as the callback makes serviceConnected run once the binding is ready.
			seService = new SEService(this, this);
		} catch (Exception e) {
			Log.e("SES", "Exception: " + e.getMessage());
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// close the secure element service connection

		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 打开安全单元，检查能否建立连接
	 * */
	public boolean openCardSession() {

		// Works only as a probe: it opens the first reader's session and the channel, then closes
		// both at once. A true result means the applet could be selected; readCardInfo later sees
		// the closed session and opens its own. Any exception, including a null service, yields
		// false.
		try {
			// Keep a single session for the application
			if (seSession == null || seSession.isClosed()) {

				// 有些手机SE可能会有多个安全访问单元，这里只取第一个可用的。
				Reader[] readers = seService.getReaders();
				if (readers.length < 1)
					return false;

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);

				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

			}

			// Closing here also applies when an earlier session was still open.
			seSession.close();
			logicalChannel.close();
		} catch (Exception e) {

			return false;
		}

		return true;
	}

	/**
	 * 同步所有记录
	 */
	public void syncFailNotes() {
		// Sleeps for one second on the calling thread before the request is built.
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}

		// The URL carries the phone number and the card id read by readCardInfo; the tag "2" tells
		// the query thread which request this is.
		String reqUrl = AppConfig.hcyktServerUrl
				+ "/api?optype=04&mobile="
				+ HttpRequest.primaryPhone + "&cardid="
				+ cardInfo.getCardId();

		startRequest(reqUrl, "2");
	}

	@Override
	public void serviceConnected(SEService service) {

		dismissProgress();

		// 打开安全连接
		if (openCardSession()) {
			// 读卡，成功后查询失败记录
			if (readCardInfo() == 0) {
				syncFailNotes();
			}
		}
		return;
	}

	/**
	 * 读卡，缓存数据，等待后续
	 */
	public int readCardInfo() {
		// Returns 0 on success and 1 on any failure. result1 is never changed, so every early
		// return means failure.
		int result1=1;
		try {

			if (seSession == null || seSession.isClosed()) {

				// 有些手机SE可能会有多个安全访问单元，这里只取第一个可用的。
				Reader[] readers;

				try {
					readers = seService.getReaders();
				} catch (Exception e1) {

					return result1;
				}
				if (readers.length < 1)
					return result1;

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);

				} catch (Exception e) {
					e.printStackTrace();

					return result1;
				}

			}

			// Checked again because the branch above is skipped when a session is already open.
			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				return result1;
			}

		} catch (Exception e) {

			return result1;
		}

		// 正式开始刷卡
		try {
			// 选择主控，3F00
			// send SELECT command
			byte[] selMasterApduBytes = HexUtil.hexToBytes(selectMasterCmd);
			byte[] selMasterResp;
			try {
				selMasterResp = logicalChannel.transmit(selMasterApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String selMasterRespStr = HexUtil.bytesToHex(selMasterResp);
			// The reply must hold at least 5 bytes (10 hex chars) before the next command is sent.
			if (selMasterRespStr.length() < 10)
				return result1;

			byte[] readFileApduBytes = HexUtil.hexToBytes(readFileCmd);
			byte[] readFileResp;
			try {
				readFileResp = logicalChannel.transmit(readFileApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String readFileRespStr = HexUtil.bytesToHex(readFileResp);
			// The field slices below run up to index 60, so a shorter reply is refused.
			if (readFileRespStr.length() < 60) {
				return result1;
			}

			cardInfo.setSessionKey(readFileRespStr.substring(0, 4));
			cardInfo.setStan(readFileRespStr.substring(4, 8));
			cardInfo.setRand(readFileRespStr.substring(8, 12));
			cardInfo.setMac1(readFileRespStr.substring(14, 16));
			// Keeps hex chars 16–24 as they are, then parses chars 24–32 as hex and appends them
			// in decimal: 000003E8 becomes "1000", padded to 8. A value above 7FFFFFFF makes
			// parseInt throw, and the outer catch returns 1.
			cardInfo.setCardId(readFileRespStr.substring(16, 24)
					+ HexUtil.padLeft(
							String.valueOf(Integer.parseInt(readFileRespStr
									.substring(24, 32), 16)), 8));
			cardInfo.setCardSerial(readFileRespStr.substring(32, 34));
			cardInfo.setBalance(readFileRespStr.substring(34, 36));
			cardInfo.setTerminalNo(readFileRespStr.substring(36, 44));

			cardInfo.setPin(readFileRespStr.substring(44, 56));
			cardInfo.setOrderId(readFileRespStr.substring(56, 60));

			// 获取卡应用的卡号，和有效期
			byte[] selMfApduBytes = HexUtil.hexToBytes(selectMfCmd);
			byte[] selMfResp;
			try {
				selMfResp = logicalChannel.transmit(selMfApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String selMfRespStr = HexUtil.bytesToHex(selMfResp);

			if (selMfRespStr.length() < 60)
				return result1;

			cardInfo.setCardValidDate(selMfRespStr.substring(92, 100));
			cardInfo.setCardSeq(selMfRespStr.substring(84, 92));

			// Closed after the read, so rechargeCard must open a new session.
			seSession.close();
			logicalChannel.close();
		} catch (Exception e) {
			return result1;
		}

		return 0;
	}

	/**
	 * 充值
	 * 
	 * @param amount
	 *            单位：分
	 */
	public int rechargeCard(String amount, String orderIdParam) {
		// amount is a decimal count of cents. Returns 0 once the server request is started; the
		// outcome arrives later. The session is left open for authenticateCard.
		int result1=1;
		try {

			if (seSession == null || seSession.isClosed()) {

				// 有些手机SE可能会有多个安全访问单元，这里只取第一个可用的。
				Reader[] readers;

				try {
					readers = seService.getReaders();
				} catch (Exception e1) {

					return result1;
				}
				if (readers.length < 1)
					return result1;

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);

				} catch (Exception e) {
					e.printStackTrace();

					return result1;
				}

			}

			if (seSession == null || seSession.isClosed()
					|| logicalChannel == null) {
				return result1;
			}

		} catch (Exception e) {

			return result1;
		}

		// 正式开始刷卡
		try {
			// 选择应用，3F01
			byte[] selMfApduBytes = HexUtil.hexToBytes(selectMfCmd);
			byte[] selMfResp;
			try {
				selMfResp = logicalChannel.transmit(selMfApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String selMfRespStr = HexUtil.bytesToHex(selMfResp);

			if (selMfRespStr.length() < 60)
				return result1;

			// 查询余额，805C000204
			byte[] balanceApduBytes = HexUtil.hexToBytes(readBalanceCmd);
			byte[] balanceResp;
			try {
				balanceResp = logicalChannel.transmit(balanceApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			// 返回的前8位为十六进制余额，单位：分
			String balanceRespStr = HexUtil.bytesToHex(balanceResp);
			if (balanceRespStr.length() < 10)
				return result1;

			// The first 8 hex chars of the reply are turned into a decimal string.
			balanceHex = String.valueOf(Integer.parseInt(HexUtil
					.bytesToHex(balanceResp).substring(0, 8), 16));
			balanceHex = HexUtil.padLeft(balanceHex, 8);

			// 检查是否超过最高余额
			double totalAmount = (Integer.parseInt(balanceHex) + Integer
					.parseInt(amount)) / 100.0;
			if (totalAmount > 999) {
				messageHandler.sendEmptyMessage(8);
				return result1;
			}

			// 校验密码，00200000021234
			// Validate the PIN
			byte[] validatePinApduBytes = HexUtil.hexToBytes(verifyPinCmd);
			// If this transmit throws, balanceResp still holds the balance reply, which has at
			// least 10 hex chars. It cannot equal "9000", so the method returns 1.
			try {
				balanceResp = logicalChannel.transmit(validatePinApduBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!HexUtil.bytesToHex(balanceResp).equals("9000")) {

				return result1;
			}

			// 发送充值指令，805000020B01 + 金额 + 73000000000110
			String amountPadded = HexUtil.padLeft(
					Integer.toHexString(Integer.parseInt(amount)), 8);
			amountHexA = String.valueOf(Integer.parseInt(amount));
			amountHexB = String.valueOf(Integer.parseInt(amount));
			rechargeCmd = "805000020B01" + amountPadded + "73000000000110";

			byte[] addValueApduBytes = HexUtil.hexToBytes(rechargeCmd);
			byte[] addValueResp;
			try {
				addValueResp = logicalChannel.transmit(addValueApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String json = HexUtil.bytesToHex(addValueResp);
			if (json.length() < 30)
				return result1;

			// The add-value reply is cut at fixed hex offsets; the card id and sequence parts are
			// converted from hex to decimal.
			cardRecord = new CardInfo();

			cardRecord.setCardId(String.valueOf(Integer.parseInt(
					json.substring(0, 8), 16)));

			cardRecord.setCardSeq(String.valueOf(Integer.parseInt(
					json.substring(8, 12), 16)));

			cardRecord.setBalance(json.substring(12, 14));
			cardRecord.setMac(json.substring(14, 16));
			cardRecord.setRandom(json.substring(16, 24));
			cardRecord.setCardValidDate(json.substring(24, 32));

			// 在回到Activity，调用startRequest方法进行网络请求
			rechargeUrl = AppConfig.hcyktServerUrl + "/api?optype=01"
					+ "&cardid=" + cardInfo.getCardId() + "&cardseq="
					+ HexUtil.padLeft(cardRecord.getCardSeq(), 6) + "&amt="
					+ HexUtil.padLeft(
							String.valueOf(Integer.parseInt(
									cardInfo.getMac1(), 16)), 8) + HexUtil.padLeft(amountHexA, 8)
					+ HexUtil.padLeft(amountHexB, 8) + balanceHex + "&ka="
					+ cardRecord.getBalance() + cardRecord.getMac() + "&rand="
					+ cardRecord.getRandom() + "&mac1="
					+ cardRecord.getCardValidDate() + "&cardvaldate="
					+ cardInfo.getCardValidDate() + "&orderid=" + orderIdParam;

			// Assigns the static field through this.
			this.orderId = orderIdParam;

			// Tag "1" marks this as the recharge request for the query thread.
			startRequest(rechargeUrl, "1");

		} catch (Exception e) {
			return result1;
		}
		return 0;

	}

	// 发送 805200000B + time + wlat + 00 指令，成功后保存返回的前8位并关闭连接
	public static int authenticateCard(String wlat, String time) {

		// Returns 0 on success and 1 otherwise. It relies on the channel rechargeCard left open:
		// with a null channel, transmit throws and 1 comes back. time and wlat are joined as hex
		// text with no length check.
		int result1=1;
		try {

			debitApdu = "805200000B" + time + wlat + "00";

			byte[] addValueApduBytes = HexUtil.hexToBytes(debitApdu);
			byte[] addValueResp;
			try {
				addValueResp = logicalChannel.transmit(addValueApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return result1;
			}

			String json = HexUtil.bytesToHex(addValueResp);
			if (json.length() < 8)
			{
				return result1;
			}

			// Keeps the first 4 bytes of the reply.
			authResult = json.substring(0, 8);

			// Ends the sequence that rechargeCard began by closing the session and channel.
			seSession.close();
			logicalChannel.close();
		} catch (Exception e) {
			return result1;
		}

		return 0;
	}

	/**
	 * Runs the HTTP call on its own thread so the caller is not blocked; result is passed through
	 * as the request tag.
	 */
	public void startRequest(String url, String result) {

		FailNoteQueryThread requestThread;
		requestThread = new FailNoteQueryThread(this, url, result);
		requestThread.start();

	}

	/**
	 * Receives what 8 from rechargeCard when the balance cap would be exceeded.
	 */
	Handler messageHandler = new FailNoteHandler(this);

	/**
	 * The \A delimiter makes Scanner return the whole stream as one token; an empty stream yields
	 * "".
	 */
	static String readStream(InputStream is) {
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Shuts down the service and clears the static session, then returns to JxECardHostActivity
	 * instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		// close the secure element service connection
		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		seSession = null;

		Intent intent = new Intent();
		intent.setClass(JxFailNoteActivity.this, JxECardHostActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Row count comes from the static failNotes list; getItem and getItemId return placeholders.
	 */
	class FailNoteAdapter extends BaseAdapter {

		final JxFailNoteActivity activity = JxFailNoteActivity.this;

		private FailNoteAdapter() {
		}

		@Override
		public int getCount() {
			return failNotes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(JxFailNoteActivity.this);

			// Inflates a row only when no recycled view is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jx_item_failnote, null);
			}

			TextView orderIdText = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			TextView orderMoneyText = (TextView) convertView
					.findViewById(R.id.tv_ordermoney);

			Button retryBtn = (Button) convertView
					.findViewById(R.id.btn_recharge);
			orderIdText.setText(failNotes.get(position).getAmount());
			// The field is read as decimal cents and shown with two decimals: "1050" becomes 10.5,
			// shown as "10.50".
			double money = Integer.parseInt(failNotes.get(position)
					.getOrderId()) / 100.0;
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			String filesize = df.format(money);
			orderMoneyText.setText(filesize);

			// Each row's button gets its own listener that carries the row position.
			retryBtn.setOnClickListener(new RetryClickListener(this, position));

			return convertView;
		}

	}

	/**
	 * Starts FailNoteRequestThread for url on a new thread.
	 */
	public static void sendOrderCallback(String url, String amount) {

		FailNoteRequestThread requestThread = new FailNoteRequestThread(
				url);
		requestThread.start();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int groupId = 0;
		int menuItemId = Menu.FIRST;
		int menuItemOrder = Menu.NONE;
		
		// The help item is added only while MainTabHostActivity.instance is set.
		if ( MainTabHostActivity.instance != null ) {
			menu.add(groupId, menuItemId, menuItemOrder, "小贴士");
		}
		
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
    	int itemId = menuItem.getItemId();
    	
    	switch ( itemId ) {
    	// Menu.FIRST is 1, so this case matches the help item added above.
    	case 1 :
    		Intent intent = new Intent();
    		intent.putExtra("HelpInfo", getHelpText());
    		intent.putExtra("HelpIcon", getHelpIcon());
    		intent.setClass( this, GeneralHelpActivity.class );
    		startActivity( intent );
    		break;
    	}
    	
    	return super.onOptionsItemSelected(menuItem);
    }
    
    private String[] getHelpText() {
    	String[] text = new String[] {
    		"您的充值金额已由您的支付账户（移动和包或浦发银行卡）成功扣除，稍后将为您充入洪城一卡通账户，请查询“充值/使用记录”。"
    	};
    	
    	return text;
    }
    
    private int[] getHelpIcon() {
    	int[] icon = new int[] {
    		R.drawable.icon_class_hospital
    	};

    	return icon;
    }
}
