package com.nordalix.mybus.custombus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.SoundPlayTask;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The e-ticket of a paid order (extra "info", a BusOrder): its runs and months, the QR code of
 * the order's boarding code (cmd "308"; a tap shows it full screen) and the ticket check (cmd
 * "309"), which shows the check time and plays a sound.
 */
public class Custombus_TicketDetailActivity extends BaseActivity implements View.OnClickListener {
	BusOrder order;
	ImageView ivQrCode;
	String randomOrder;
	TextView checkTimeLabel, tvCheckTime;
	TicketDetailHandler handler = new TicketDetailHandler(this);
	SoundPlayTask soundTask;
	MessageDialog messageDialog;
	boolean isDialogShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custombus_activity_ticket_detail);
		// Callers must put a BusOrder under "info"; without it the order is null and the next line
		// fails.
		order = (BusOrder) getIntent().getSerializableExtra("info");
		setTitleText(order.getRoute_name());
		((TextView) findViewById(R.id.tv_td_up)).setText("上行：" + order.getUstart_point() + " - " + order.getUend_point()
				+ " " + order.getUcar_number() + " " + order.getUstart_time());
		((TextView) findViewById(R.id.tv_td_down)).setText("下行：" + order.getDstart_point() + " - " + order.getDend_point()
				+ " " + order.getDcar_number() + " " + order.getDstart_time());
		((TextView) findViewById(R.id.tv_td_month)).setText("订购月份：" + order.getMonth());
		ivQrCode = (ImageView) findViewById(R.id.iv_qrcode);
		checkTimeLabel = (TextView) findViewById(R.id.tv_checktime_label);
		tvCheckTime = (TextView) findViewById(R.id.tv_checktime);
		ivQrCode.setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		// The first ticket load is queued as message 1 to the handler rather than run inline.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Commands 308 and 309 both send the same three fields: cmd, the order id and the user's
	 * phone.
	 */
	private JSONObject request(String cmd) {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmd);
			o.put("order_id", order.getOrder_id());
			o.put("phone", HttpRequest.getPrimaryPhone());
		} catch (JSONException e) {
		}
		return o;
	}

	/** Fetches the boarding code and draws it. */
	void refreshTicket() {
		showProgressDialog(true, getString(R.string.is_reading_data));
		// The reply goes to QrCodeCallback; hideLoading dismisses the progress dialog opened here.
		new HttpRequester().sendPost(Custombus_MainActivity.getDzgjUrl(), request("308").toString(), new QrCodeCallback(this));
	}

	void hideLoading() {
		dismissProgress();
	}

	void onCheckSuccess() {
		// Only one success dialog at a time: while the flag is set, later successes are ignored.
		if (isDialogShowing)
			return;
		isDialogShowing = true;
		messageDialog = new MessageDialog.Builder(this).setMessage("验票成功，祝您乘车愉快！")
				.setPositiveButton("确定", new DialogDismissListener(this)).setCancelable(false).create();
		messageDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_qrcode) {
			// The full-screen code needs the boarding code; until it has arrived a tap on the
			// image does nothing.
			if (randomOrder != null)
				startActivity(new Intent(this, Custombus_TwoDimensionCode.class).putExtra("random_order", randomOrder));
		} else if (v.getId() == R.id.btn_check) {
			// The check reply goes to CheckTimeCallback, which gets this activity.
			showProgressDialog(true, getString(R.string.is_reading_data));
			new HttpRequester().sendPost(Custombus_MainActivity.getDzgjUrl(), request("309").toString(),
					new CheckTimeCallback(this));
		}
	}
}
