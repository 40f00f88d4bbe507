/*
 * Shows the user's coupon claim records. onCreate builds a record URL from the shared coupon
 * server, the city code and the primary phone, and NotesFetchThread fetches it. parseNotes fills
 * notes with BusLineInfo rows and tells NotesHandler the outcome through a message code.
 * NoteAdapter numbers the rows from 1 and shows name, validity and claim time. showShareDialog
 * offers to share after a successful claim.
 */
package com.nordalix.mybus.zuoche;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//领取记录
public class ZuoCheLingQuNotesActivity extends BaseActivity {
	ListView listView;
	/**
	 * Filled off the UI thread by parseNotes and read by NoteAdapter; it starts empty.
	 */
	List<BusLineInfo> notes;
	HttpURLConnection connection;
	/**
	 * Read from the "DisplayShareDialog" extra in onCreate, after the fetch has already started;
	 * it is false when the extra is absent.
	 */
	boolean displayShareDialog = false;
	/**
	 * Receives 1 (records parsed), 2 (JSON error) and 3 (code "1").
	 */
	Handler handler = new NotesHandler(this);

	class NoteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notes.size();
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
					.from(ZuoCheLingQuNotesActivity.this);
			if (convertView == null) {
				convertView = vi.inflate(
						R.layout.zuochelingqunotes_item, null);

			}
			TextView tvdjqName = (TextView) convertView
					.findViewById(R.id.tv_dianziquanname);
			TextView tvValTime = (TextView) convertView
					.findViewById(R.id.tv_valtime);
			TextView tvRecTime = (TextView) convertView
					.findViewById(R.id.tv_recetime);
			TextView tvnum = (TextView) convertView.findViewById(R.id.tv_num);
			// Rows are numbered from 1, so index 0 shows "1".
			tvnum.setText((index + 1) + "");
			tvdjqName.setText(notes.get(index).getLineId());
			// Shown as "有效期：<start>至<end>".
			tvValTime.setText("有效期："+notes.get(index).getStartTime() + "至"
					+ notes.get(index).getEndTime());
			// lastTime holds the record's receive_tm.
			tvRecTime.setText("领取时间：" + notes.get(index).getLastTime());

			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuochelingqunotes_activity);
		listView = (ListView) findViewById(R.id.notes_listview);
		notes = new ArrayList<BusLineInfo>();
		// The phone number is appended without URL encoding, unlike the line name in
		// ZuoCheDianZiQuanActivity.
		String noteListUrl = ZuoCheDianZiQuanActivity.serverUrl
				+ "/Vouchers/DJQRecordAction" + "?citycode="
				+ AppConfig.cityCode + "&userphone="
				+ HttpRequest.getPrimaryPhone();
		loadNotes(noteListUrl);
		showProgressDialog(true, getResources().getString(R.string.is_reading_data));

		displayShareDialog = getIntent().getBooleanExtra("DisplayShareDialog",
				false);
	}

	/**
	 * setCancelable(false) means the dialog closes only through ShareClickListener or
	 * CancelClickListener.
	 */
	public void showShareDialog() {
		new MessageDialog.Builder(ZuoCheLingQuNotesActivity.this)
				.setMessage(
						getResources().getString(R.string.daijinquan)
								+ "领取成功，是否分享给好友？")
				.setPositiveButton("确定", new ShareClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.setCancelable(false).create().show();
	}

	public void loadNotes(String loginUrl) {
		(new NotesFetchThread(this, loginUrl)).start();
	}

	/**
	 * Reads the whole stream as one token, and returns "" if the stream is empty.
	 */
	static String readStream(InputStream inputStream) {
		java.util.Scanner s = new java.util.Scanner(inputStream)
				.useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Code "0" rebuilds the list and code "1" sends 3; any other code sends nothing and leaves the
	 * list as it was.
	 */
	void parseNotes(String jsonString) {
		JSONTokener parser = new JSONTokener(jsonString);
		try {
			JSONObject object = (JSONObject) parser.nextValue();
			String rc = object.getString("code");
			if ("0".equals(rc)) {
				// A missing key inside the loop sends 2 and leaves only the rows parsed before it.
				notes.clear();
				JSONObject response = new JSONObject(jsonString);
				JSONArray array = new JSONArray(response.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONTokener subParser = new JSONTokener(array
							.getJSONObject(i).toString());
					JSONObject couponObject = (JSONObject) subParser
							.nextValue();
					BusLineInfo info = new BusLineInfo();
					info.setLineId(couponObject.getString("djq_name"));
					info.setMemo(couponObject.getString("line_name"));
					// endTime is set again from "end_time" further down, so the mbl_no value never
					// reaches the row.
					info.setEndTime(couponObject.getString("mbl_no"));
					info.setFirstTime(couponObject.getString("mlog_no"));
					info.setDirection(couponObject.getString("prd_id"));
					info.setLastTime(couponObject.getString("receive_tm"));
					info.setLineName(couponObject.getString("ttxn_dt"));
					info.setStartStation(couponObject.getString("qid"));
					info.setStartTime(couponObject.getString("start_time"));
					info.setEndTime(couponObject.getString("end_time"));
					notes.add(info);
				}
				handler.sendEmptyMessage(1);
			} else if ("1".equals(rc)) {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			// Code 2 covers malformed JSON and any missing key.
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}
}
