/*
 * Lists the coupons available for one bus line and lets the user claim one. onCreate builds a list
 * URL from the city code and line name, and UrlFetchThread fetches it in the background.
 * parseCouponList turns the JSON into BusLineInfo rows and reports the outcome to messageHandler
 * as a message code. CouponAdapter draws each row, downloads any image that is not cached, and
 * opens a claim dialog when a row is tapped. The back key asks before leaving.
 */
package com.nordalix.mybus.zuoche;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.utils.ImageDownloadTask;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZuoCheDianZiQuanActivity extends BaseActivity {
	/**
	 * Static so ZuoCheLingQuNotesActivity builds its record URL from the same host.
	 */
	public static String serverUrl ="http://vouchers.example:1500";
	ListView listView;
	CouponAdapter adapter;
	/**
	 * Filled by parseCouponList off the UI thread and read by CouponAdapter; it starts empty, so
	 * the list shows no rows until a fetch succeeds.
	 */
	List<BusLineInfo> coupons;
	HttpURLConnection connection;
	/**
	 * Used only when the Intent has no extras; otherwise it is replaced by the "line_name" extra.
	 */
	String lineName = "3";
	/**
	 * Set by parseResult before it signals messageHandler, so the server's description is there
	 * for both the success and the failure message.
	 */
	String desc = "";
	/**
	 * Passed to ImageDownloadTask, which reports finished downloads to it.
	 */
	private Handler handler = new CouponHandler(this);

	/**
	 * Receives codes 1 (list parsed), 2 (JSON error), 3 (claim accepted), 4 (claim refused) and 5
	 * (list request refused).
	 */
	Handler messageHandler = new CouponResultHandler(this);

	class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			LayoutInflater vi = LayoutInflater
					.from(ZuoCheDianZiQuanActivity.this);
			if (convertView == null) {
				convertView = vi.inflate(
						R.layout.zuochedianziquan_item, null);

			}
			// The coupon's image URL is kept in the endStation field and serves as the cache key;
			// on a miss a download thread is started and the row is left as it is for now.
			Bitmap bitmap = AppConfig.loadCachedBitmap(coupons.get(index)
					.getEndStation());
			if (bitmap != null) {
				((ImageView) convertView.findViewById(R.id.img_dianziquan))
						.setImageBitmap(bitmap);
			} else {
				String url = coupons.get(index).getEndStation();
				new Thread(new ImageDownloadTask(url, handler)).start();
			}
			TextView tvdjqName = (TextView) convertView
					.findViewById(R.id.tv_dianziquanname);
			TextView tvdjqStartTime = (TextView) convertView
					.findViewById(R.id.tv_stvaltime);
			TextView tvdjqEndTime = (TextView) convertView
					.findViewById(R.id.tv_endvaltime);
			tvdjqName.setText(coupons.get(index).getLineId());
			tvdjqStartTime.setText("开始时间：" + coupons.get(index).getStartTime());
			tvdjqEndTime.setText("结束时间：" + coupons.get(index).getEndTime());
			// The listener is set again on every call, so a recycled row claims the coupon at its
			// current index.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					showClaimDialog(index);
				}
			});

			return convertView;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuochedianziquan_activity);
		listView = (ListView) findViewById(R.id.dianizquan_listview);
		coupons = new ArrayList<BusLineInfo>();
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				lineName = extras.getString("line_name");
			}
		} catch (Exception e) {
		}

		String couponListUrl = "";
		// For line "3" this gives serverUrl +
		// "/Vouchers/DJQListAction?citycode=<cityCode>&line_name=3"; names with non-ASCII
		// characters are percent-encoded as UTF-8. If encoding fails, the URL stays "" and the
		// fetch still starts.
		try {
			couponListUrl = serverUrl + "/Vouchers/DJQListAction" + "?citycode="
					+ AppConfig.cityCode + "&line_name="
					+ URLEncoder.encode(lineName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The fetch is started before the progress dialog is shown; the "1" is passed unchanged to
		// UrlFetchThread.
		loadCoupons(couponListUrl, "1");
		showProgressDialog(false, getResources().getString(R.string.is_reading_data));

	}

	/**
	 * The confirm button hands the tapped row index to VoucherSendClickListener.
	 */
	private void showClaimDialog(final int num) {
		MessageDialog.Builder d = new MessageDialog.Builder(ZuoCheDianZiQuanActivity.this)
				.setTitle("提示");
		d.setMessage("是否领取" + getResources().getString(R.string.daijinquan) + "？");
		d.setPositiveButton("确定", new VoucherSendClickListener(this, num));
		d.setNegativeButton("取消", new NoOpDialogClickListener(this));
		d.create().show();
	}

	/**
	 * Confirm goes to VoucherListClickListener and cancel goes to FinishActivityClickListener.
	 */
	final void showRetryDialog() {
		MessageDialog.Builder d = new MessageDialog.Builder(ZuoCheDianZiQuanActivity.this)
				.setTitle("提示");
		d.setMessage("获取" + getResources().getString(R.string.daijinquan) + "失败，是否重新获取？");
		d.setPositiveButton("确定", new VoucherListClickListener(this));
		d.setNegativeButton("取消", new FinishActivityClickListener(this));
		d.create().show();
	}

	public void loadCoupons(String loginUrl, String url_type) {
		(new UrlFetchThread(this, loginUrl, url_type)).start();
	}

	/**
	 * The "\A" delimiter makes the whole stream one token, so the full body is returned, or "" for
	 * an empty stream.
	 */
	static String readStream(InputStream inputStream) {
		java.util.Scanner s = new java.util.Scanner(inputStream)
				.useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Only a "code" of "0" rebuilds the list. Any other code sends 5 and keeps the old rows, and a
	 * JSON error sends 2.
	 */
	void parseCouponList(String jsonString) {
		JSONTokener parser = new JSONTokener(jsonString);
		try {
			JSONObject object = (JSONObject) parser.nextValue();
			String rc = object.getString("code");
			if ("0".equals(rc)) {
				// Cleared only after the code check, so a refused request keeps the previous rows.
				// A missing key inside the loop jumps to the catch and leaves only the rows parsed
				// before it.
				coupons.clear();
				JSONObject response = new JSONObject(jsonString);
				// getString also accepts an embedded array, because it returns the value's JSON
				// text, which JSONArray then parses.
				JSONArray array = new JSONArray(response.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONTokener subParser = new JSONTokener(array
							.getJSONObject(i).toString());
					JSONObject couponObject = (JSONObject) subParser
							.nextValue();
					BusLineInfo info = new BusLineInfo();
					// The adapter reads lineId (name), startTime, endTime and endStation (image
					// URL); start_time and end_time are each stored in two fields.
					info.setLineId(couponObject.getString("djq_name"));
					info.setMemo(couponObject.getString("line_name"));
					info.setDirection(couponObject.getString("prd_id"));
					info.setBusId(couponObject.getString("end_time"));
					info.setStationId(couponObject.getString("start_time"));
					info.setStartTime(couponObject.getString("start_time"));
					info.setEndTime(couponObject.getString("end_time"));
					info.setEndStation(couponObject.getString("url"));
					info.setNextStation(couponObject.getString("type"));
					coupons.add(info);
				}
				// Sent once, after every row has been added, so the handler sees a complete list.
				messageHandler.sendEmptyMessage(1);
			} else {
				messageHandler.sendEmptyMessage(5);
			}
		} catch (JSONException e) {
			messageHandler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}

	void parseResult(String jsonString) {
		JSONTokener parser = new JSONTokener(jsonString);
		// Any exception, including a missing "desc", is reported as code 2.
		try {
			JSONObject object = (JSONObject) parser.nextValue();
			String rc = object.getString("code");
			desc = object.getString("desc");
			if ("0".equals(rc)) {
				messageHandler.sendEmptyMessage(3);
			} else {
				messageHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The back key is consumed and shows the abandon dialog instead of closing the activity
		// straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAbandonDialog();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private void showAbandonDialog() {
		MessageDialog.Builder d = new MessageDialog.Builder(ZuoCheDianZiQuanActivity.this)
				.setTitle("提示");
		d.setMessage("您尚未领取" + getResources().getString(R.string.daijinquan)
				+ "，是否放弃？");
		// "放弃" goes to FinishActivityDialogListener and "取消" goes to ActivityNoOpClickListener.
		d.setPositiveButton("放弃", new FinishActivityDialogListener(this));
		d.setNegativeButton("取消", new ActivityNoOpClickListener(this));
		d.create().show();
	}

}
