/*
 * Lists failed recharge records for an NFC transit card and lets each be reloaded. On creation,
 * and again on each NFC intent that reaches onNewIntent, the code reads the card serial and id
 * through NfcCardReader, then queryCardRecords starts an OrderListThread for the record query.
 * Static fields (aFailNotes, failNotes, adapter, listView) hold the current screen, its data list
 * and its adapter for code running outside the activity instance. NFC foreground dispatch is
 * switched on in onResume and off in onPause and onBackPressed.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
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
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class JxECardBigFailNoteActivity extends BaseActivity {
	static List<FailNoteItem> failNotes;
	private static ListView listView;
	static JxECardBigFailNoteActivity aFailNotes = null;
	static HttpURLConnection aConnection = null;
	static String response = null;
	static String url = null;
	static String task = null;
	static String cardId = null;
	static String responseCode = null;
	static String resultText = "";
	private static boolean hasError = false;
	private static String errorInfo;
	static NoteAdapter adapter = null;
	private String status = "0";
	String message = "";
	String requestResult = "";
	Intent intent = null;
	int failCount = 0;
	int pageIndex = 0;
	int max = 3;
	/**
	 * Handler built around this activity, created with the instance.
	 */
	Handler fnHandler = new FailNoteHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_activity_failnotes);

		// The progress dialog is up before the card is read; queryCardRecords shows it again for
		// the request.
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));

		NfcCardReader.initNfc(this);
		aFailNotes = this;
		listView = (ListView) findViewById(R.id.failnotes);

		// The list starts empty, so getCount returns 0 until records are added.
		failNotes = new ArrayList<FailNoteItem>();
		adapter = new NoteAdapter();
		listView.setAdapter(adapter);

		try {
			intent = getIntent();
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			NfcCardReader.readCardSerial(intent);
			// Only a successful serial read leads to the query; otherwise a read-failure message
			// is shown and nothing is requested.
			if (NfcCardReader.readSuccess) {
				NfcCardReader.readCardSerial(intent);
				NfcCardReader.readCardId(intent);
				queryCardRecords();
			} else {
				MessageUtil.showMessage(this, JxECardBigMainActivity.cardReadFailedMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageUtil.showMessage(this, JxECardBigMainActivity.cardReadFailedMessage);
		}

	}

	public void queryCardRecords() {
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));
		try {
			// Waits one second before the request starts; an interrupt is ignored.
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		// The query uses optype 04 with the primary phone and the card id read above; task "2" is
		// handed to the request thread.
		runRequest(AppConfig.hcyktServerUrl + "/api?optype=04&mobile="
				+ HttpRequest.primaryPhone + "&cardid="
				+ NfcCardReader.cardInfo.getCardId(), "2");
	}

	class NoteAdapter extends BaseAdapter {

		final JxECardBigFailNoteActivity activity = JxECardBigFailNoteActivity.this;

		private NoteAdapter() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(JxECardBigFailNoteActivity.this);
				v = inflater.inflate(R.layout.jx_item_failnote, null);
			}
			TextView fn_number = (TextView) v.findViewById(R.id.tv_orderid);

			TextView fn_money = (TextView) v.findViewById(R.id.tv_ordermoney);

			Button btn_recharge = (Button) v.findViewById(R.id.btn_recharge);

			// The item's amount goes into the tv_orderid view and its order id, read as cents,
			// into the money view.
			fn_number.setText(failNotes.get(position).getAmount());

			// value is given in cents
			double value = Integer.parseInt(failNotes
					.get(position).getOrderId()) / 100.0;
			// Example: an order id of "1250" gives 1250 / 100.0 = 12.5, shown as "12.50"; a
			// non-numeric id makes Integer.parseInt throw NumberFormatException.
			DecimalFormat df = new DecimalFormat("0.00");
			fn_money.setText(df.format(value));

			// Each row's button gets a fresh listener bound to that row's position, so recycled
			// views point at their current row.
			btn_recharge.setOnClickListener(new ReloadClickListener(this,
					position));

			return v;
		}
	};

	public void runRequest(String url, String task) {
		Thread requestThread = new OrderListThread(this, url, task);
		requestThread.start();
	}

	// reads the whole stream into one string
	static String ReadStream(InputStream inStream) {
		// With "\\A" as delimiter the whole stream is one token; an empty stream has no token and
		// yields "".
		Scanner sc = new Scanner(inStream).useDelimiter("\\A");
		return (sc.hasNext() ? sc.next() : "");
	}

	public static void startLoading(String url, String task) {
		// Only the url reaches OrderPingThread.
		Thread loadThread = new OrderPingThread(url);
		loadThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The help item, id 1, is added only while MainTabHostActivity.instance is set;
		// onOptionsItemSelected handles id 1.
		if (MainTabHostActivity.instance != null) {
			menu.add(Menu.NONE, 1, 0, "小贴士");
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent i4_show_help = new Intent();
			// Texts and icons are matching arrays with one entry each.
			i4_show_help.putExtra("HelpInfo", getHelpTexts());
			i4_show_help.putExtra("HelpIcon", getHelpIcons());
			i4_show_help.setClass(this, GeneralHelpActivity.class);
			startActivity(i4_show_help);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private String[] getHelpTexts() {
		String[] vt = { "您的充值金额已由您的支付账户（移动和包或浦发银行卡）成功扣除，稍后将为您充入洪城一卡通账户，请查询“充值/使用记录”。" };
		return vt;
	}

	private int[] getHelpIcons() {
		return new int[] { R.drawable.icon_class_hospital };
	}

	@Override
	protected void onResume() {
		// Enabled on resume and disabled on pause so card taps route here only while the screen is
		// in front.
		NfcCardReader.enableDispatch(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		NfcCardReader.disableDispatch(this);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// The progress dialog is dismissed only when the tag reports technologies; a missing
			// tag throws, the catch swallows it and no query runs.
			if (tag.getTechList() != null && tag.getTechList().length > 0) {
				dismissProgress();
			}
			// Keeps the latest NFC intent in place of the one from launch.
			this.intent = intent;
			NfcCardReader.readCardSerial(intent);
			NfcCardReader.readCardId(intent);
			queryCardRecords();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		NfcCardReader.disableDispatch(this);
		super.onBackPressed();
	}

}
