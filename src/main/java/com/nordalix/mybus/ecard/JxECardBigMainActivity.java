package com.nordalix.mybus.ecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Tab 1 of JxECardHostActivity, or opened alone by MainTabHostActivity.openECard: the physical
 * transit card read over NFC (IsoDep). A tapped card shows its number and balance; recharge first
 * checks unfinished loads (optype=04, OrderHistoryThread), then opens
 * JxECardBigWebRechargeActivity with the tag.
 */
public class JxECardBigMainActivity extends BaseActivity implements RowsCallback {

	/**
	 * Kept in a static field so other parts of the ecard package can reach the screen and the
	 * amount box.
	 */
	static Context mainContext;
	static EditText amountInput;
	static String errorMessage = "请将卡片贴近手机背面";
	static String cardReadFailedMessage = "读卡失败，请重新贴卡";

	boolean isBusy = false;
	int rechargeMode = 1;
	String rechargeAmount = "50";
	/** The card balance in fen, as read from the card. */
	String cardTotal = "0";
	boolean autoRechargeOn = false;
	int selectedPayType = 0;
	/** 1: check before a recharge; 2: only list the unfinished loads. */
	int accountType = 1;
	View amountLayout;
	HttpURLConnection connection = null;
	Handler messageHandler = new MainHandler(this);
	/** The intent of the last tapped card, holding its tag. */
	Intent resultIntent = null;

	private TextView cardNoText;
	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_ecard_main);
		mainContext = this;
		findViewById(R.id.btn_notes).setVisibility(View.GONE);
		findViewById(R.id.btn_campaign).setVisibility(View.GONE);
		cardNoText = (TextView) findViewById(R.id.tv_cardno);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		amountLayout = findViewById(R.id.ll_moreamount);
		amountInput = (EditText) findViewById(R.id.et_money);
		((RadioGroup) findViewById(R.id.radiogroup_amount))
				.setOnCheckedChangeListener(new RechargeAmountListener(this));
		((CheckBox) findViewById(R.id.cb_autorecharge))
				.setOnCheckedChangeListener(new AutoRechargeSwitchListener(this));
		((Button) findViewById(R.id.btn_recharge)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkOrders(1);
			}
		});
		((Button) findViewById(R.id.btn_failnotes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkOrders(2);
			}
		});
		cardNoText.setText(errorMessage);
		// The launching intent may already carry a tapped tag. Any read error here is dropped so
		// the screen still opens with the prompt.
		try {
			if (getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG) != null) {
				handleNfcIntent(getIntent());
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleNfcIntent(intent);
	}

	@Override
	protected void onDestroy() {
		isBusy = true;
		super.onDestroy();
	}

	/** Reads the tapped card: number (3F00) and balance (805C). */
	public void handleNfcIntent(Intent intent) {
		NfcCardReader.readCardSerial(intent);
		// The balance is read only after the serial read succeeded. An empty balance counts as a
		// failed read.
		String balance = NfcCardReader.readSuccess ? NfcCardReader.readCardId(intent) : "";
		if (!NfcCardReader.readSuccess || "".equals(balance)) {
			// With no stored tag, checkOrders refuses and shows errorMessage until a card is read
			// again.
			resultIntent = null;
			cardNoText.setText(cardReadFailedMessage);
			balanceText.setText("");
			return;
		}
		resultIntent = intent;
		cardTotal = balance;
		cardNoText.setText(NfcCardReader.cardInfo.getCardId());
		// The balance is in fen, so "1250" shows as "12.5元".
		balanceText.setText(Integer.parseInt(cardTotal) / 100.0 + "元");
	}

	void checkOrders(int type) {
		if (resultIntent == null) {
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			return;
		}
		// Stored before the request so the reply can tell whether to go on to the recharge (1) or
		// only list the loads (2).
		accountType = type;
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		startRequest(AppConfig.hcyktServerUrl + "/api?optype=04&mobile=" + HttpRequest.primaryPhone
				+ "&cardid=" + NfcCardReader.cardInfo.getCardId(), 1);
	}

	public void startRequest(String url, int type) {
		new OrderHistoryThread(this, url, type).start();
	}

	/** Confirms the amount, then the pay-method popup (PaymentChoiceListener). */
	public void startRecharge(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("确认为卡号" + NfcCardReader.cardInfo.getCardId() + "充值" + getAmount() + "元？")
				.setPositiveButton("确定", new PaymentChoiceListener(this))
				.setNegativeButton("取消", new NoOpDialogListener(this)).show();
	}

	String getAmount() {
		// Mode 3 takes the typed amount, trimmed. Any other mode takes the preset rechargeAmount.
		return rechargeMode == 3 ? amountInput.getText().toString().trim() : rechargeAmount;
	}

	/** The pay-method popup's choice: row 0 is 移动和包 (HeRechargeServlet). */
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		for (int i = 0; i < rows.size(); i++) {
			if ("1".equals(String.valueOf(rows.get(i).get("itemselected")))) {
				// Row 0 sends payType "2" and row 1 sends "3". Only the first selected row is
				// used.
				selectedPayType = i + 2;
				// Copies the last tapped card's intent so the recharge screen gets the same
				// EXTRA_TAG.
				Intent intent = new Intent(resultIntent);
				intent.setClass(this, JxECardBigWebRechargeActivity.class);
				intent.putExtra("cost", getAmount());
				intent.putExtra("payType", String.valueOf(selectedPayType));
				startActivity(intent);
				break;
			}
		}
	}

	static String readStream(InputStream is) {
		// "\\A" matches only at the start of input, so the whole stream comes back as one token.
		// An empty stream gives "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
