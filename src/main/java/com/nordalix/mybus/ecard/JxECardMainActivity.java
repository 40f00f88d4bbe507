package com.nordalix.mybus.ecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * Tab 0 of JxECardHostActivity: the transit card held in the phone's SIM. It reads the card number
 * and balance through the secure element, lets the user pick an amount, checks for unfinished
 * loads (optype=04) and starts the web payment (JxWebRechargeActivity).
 */
public class JxECardMainActivity extends BaseActivity implements SEService.CallBack, RowsCallback {

	static JxECardMainActivity s_Instance;
	static EditText s_EdtMoney;
	/** True once the SIM card could be read through the secure element. */
	static boolean s_NfcAvailable = false;
	static EcardInfo s_CardReader = new EcardInfo();

	private String aid = "031345465131";
	private String selectMfApdu = "00A40000023F00";
	private String readBinaryApdu = "00B0850000";
	private String selectFileApdu = "00A40000023F01";
	private String readBalanceApdu = "805C000204";

	boolean beDestroyed = false;
	int chargeType = 1;
	String selectedAmountStr = "50";
	double totalAmount = 0;
	boolean isAutoRecharge = false;
	boolean isEnrolled = false;
	String infoMsg = "";
	int failNoteStatus = 1;
	int payType = 0;
	View moreAmountLayout;
	HttpURLConnection connection = null;
	Handler messageHandler = new ECardMainHandler(this);

	private TextView cardNoText;
	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_ecard_main);
		s_Instance = this;

		cardNoText = (TextView) findViewById(R.id.tv_cardno);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		moreAmountLayout = findViewById(R.id.ll_moreamount);
		s_EdtMoney = (EditText) findViewById(R.id.et_money);
		((RadioGroup) findViewById(R.id.radiogroup_amount))
				.setOnCheckedChangeListener(new ECardRadioCheckListener(this));
		((CheckBox) findViewById(R.id.cb_autorecharge))
				.setOnCheckedChangeListener(new ECardAutoRechargeToggleListener(this));
		((Button) findViewById(R.id.btn_recharge)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkFailNotes(1);
			}
		});
		((Button) findViewById(R.id.btn_failnotes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkFailNotes(2);
			}
		});
		((Button) findViewById(R.id.btn_notes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(JxECardMainActivity.this, JxNotesActivity.class));
			}
		});
		((Button) findViewById(R.id.btn_campaign)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(JxECardMainActivity.this, JxCampaignActivity.class));
			}
		});
		refresh(this);
	}

	@Override
	protected void onDestroy() {
		beDestroyed = true;
		super.onDestroy();
	}

	/** Shows what was last read from the SIM card. */
	public void refresh(Context context) {
		// Needs both a successful last read and a card number. Otherwise the not-supported message
		// is shown.
		if (s_NfcAvailable && s_CardReader.getCardNo() != null) {
			cardNoText.setText(s_CardReader.getCardNo());
			balanceText.setText(totalAmount + "元");
		} else {
			cardNoText.setText(getResources().getString(R.string.notsupport_nfcsim));
			balanceText.setText("");
		}
	}

	/** The host's SEService is connected: reads the card number and the balance. */
	public void serviceConnected(SEService service) {
		s_NfcAvailable = readCard(service);
		refresh(this);
	}

	/**
	 * Opens a channel on the first reader and sends the four commands in the order declared: first
	 * the serial read, then the balance read. Any failure, short reply or parse error returns
	 * false. The channel and session are closed either way.
	 */
	private boolean readCard(SEService service) {
		Session session = null;
		Channel channel = null;
		try {
			Reader[] readers = service.getReaders();
			if (readers == null || readers.length < 1) {
				return false;
			}
			session = readers[0].openSession();
			channel = session.openLogicalChannel(HexUtil.hexToBytes(aid));
			channel.transmit(HexUtil.hexToBytes(selectMfApdu));
			String serial = HexUtil.bytesToHex(channel.transmit(HexUtil.hexToBytes(readBinaryApdu)));
			// The card number uses hex characters 16 to 31, so shorter replies are rejected.
			if (serial.length() < 32) {
				return false;
			}
			EcardInfo info = new EcardInfo();
			// The card number is characters 16 to 23 as they are, followed by characters 24 to 31
			// read as a hex number and written in decimal, padded to 8. For example, "0000007B"
			// becomes 123 before padding. Values above 7FFFFFFF throw and end in false.
			info.setCardId(serial.substring(16, 24)
					+ HexUtil.padLeft(String.valueOf(Integer.parseInt(serial.substring(24, 32), 16)), 8));
			channel.transmit(HexUtil.hexToBytes(selectFileApdu));
			String balance = HexUtil.bytesToHex(channel.transmit(HexUtil.hexToBytes(readBalanceApdu)));
			// The balance is the first 4 bytes (8 hex characters) in fen. For example, "000004B0"
			// is 1200 fen, shown as 12.0元.
			if (balance.length() < 8) {
				return false;
			}
			totalAmount = Integer.parseInt(balance.substring(0, 8), 16) / 100.0;
			// Replaced only after both reads succeed. After a failed read, s_NfcAvailable is false
			// and refresh hides the old number.
			s_CardReader = info;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Close errors are ignored. The channel is closed before its session.
			try {
				if (channel != null) {
					channel.close();
				}
				if (session != null) {
					session.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Asks the card server for unfinished loads of this card. status 1 goes on to the recharge
	 * when there are none; status 2 only reports them.
	 */
	void checkFailNotes(int status) {
		// Stored before the request so the reply knows whether to continue to the recharge.
		failNoteStatus = status;
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		sendRequest(AppConfig.hcyktServerUrl + "/api?optype=04&mobile=" + HttpRequest.primaryPhone
				+ "&cardid=" + s_CardReader.getCardNo(), 1);
	}

	public void sendRequest(String url, int type) {
		new ECardOrderQueryThread(this, url, type).start();
	}

	/** Confirms the amount, then the pay-method popup (ECardPayDialogConfirmListener). */
	public void startRecharge(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("确认为卡号" + s_CardReader.getCardNo() + "充值" + getAmount() + "元？")
				.setPositiveButton("确定", new ECardPayDialogConfirmListener(this))
				.setNegativeButton("取消", new ECardDialogCancelListener(this)).show();
	}

	String getAmount() {
		// Type 3 takes the typed amount, trimmed. Other types take the preset amount.
		return chargeType == 3 ? s_EdtMoney.getText().toString().trim() : selectedAmountStr;
	}

	/** The pay-method popup's choice: row 0 is 移动和包 (HeRechargeServlet). */
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		for (int i = 0; i < rows.size(); i++) {
			if ("1".equals(String.valueOf(rows.get(i).get("itemselected")))) {
				// Row 0 gives payType "2" and row 1 gives "3". The first selected row wins.
				payType = i + 2;
				// The SIM card needs no tag, so a fresh intent is built.
				Intent intent = new Intent(this, JxWebRechargeActivity.class);
				intent.putExtra("cost", getAmount());
				intent.putExtra("payType", String.valueOf(payType));
				startActivity(intent);
				break;
			}
		}
	}

	static String readStream(InputStream is) {
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
