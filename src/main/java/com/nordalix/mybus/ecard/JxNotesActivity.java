/*
 * Reads up to ten transaction records from the card over the secure element and lists each one
 * with its type, amount and time. onCreate binds an SEService. Its serviceConnected callback runs
 * loadNotes, then attaches the adapter and shows the no-data label when no record was parsed.
 * loadNotes opens a session if needed, selects the application, reads records until the card
 * replies 6a83, and parses each one at fixed offsets into OrderInfo2. It then closes the session.
 */
package com.nordalix.mybus.ecard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybusfj.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class JxNotesActivity extends BaseActivity implements SEService.CallBack {

	/**
	 * The service belongs to this instance, but the session and channel are static and shared by
	 * every instance.
	 */
	private SEService seService;
	private static Session seSession;
	private static Channel logicalChannel;
	private byte[] aidBytes;
	private String aidHex = "031345465131";
	private String selectMfCmd = "00A40000023F01";

	/**
	 * Raw hex replies, kept until every record has been read and then parsed.
	 */
	private List<String> rawRecords = new ArrayList<String>();

	private ListView noteList;

	/**
	 * parseRecord puts each field in an OrderInfo2 setter whose name differs from its content; the
	 * adapter reads them back through the same getters.
	 */
	private List<OrderInfo2> noteRecords = new ArrayList<OrderInfo2>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecard_activity_notes);
		super.onCreate(savedInstanceState);
		noteList = (ListView) findViewById(R.id.listview_note);

		try {

			Log.i("SES", "creating SEService object");
			seService = new SEService(this, this);

		} catch (Exception e) {
			Log.e("SES", "Exception: " + e.getMessage());

		}

	}

	@Override
	public void serviceConnected(SEService service) {
		// The return code is ignored; whatever noteRecords holds afterwards decides the list and
		// the label.
		loadNotes();

		noteList.setAdapter(new NoteAdapter());

		TextView tv = (TextView) findViewById(R.id.tv_nodata);
		if (noteRecords.size() == 0) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		return;
	}

	public int loadNotes() {

		try {

			// Opens a new session only when none is open, for example after the close at the end
			// of the previous load.
			if (seSession == null || seSession.isClosed()) {

				// 有些手机SE可能会有多个安全访问单元，这里只取第一个可用的。
				Reader[] readers;

				try {
					readers = seService.getReaders();
				} catch (Exception e1) {

					return 1;
				}
				if (readers.length < 1)
					return 1;

				try {
					seSession = readers[0].openSession();
					aidBytes = HexUtil.hexToBytes(aidHex);
					logicalChannel = seSession.openLogicalChannel(aidBytes);

				} catch (Exception e) {
					e.printStackTrace();

					return 1;
				}

			}

			// 选择应用，3F01
			byte[] selMfApduBytes = HexUtil.hexToBytes(selectMfCmd);
			byte[] selMfResp;
			try {
				selMfResp = logicalChannel.transmit(selMfApduBytes);
			} catch (Exception e) {
				e.printStackTrace();

				return 1;
			}

			String selMfRespStr = HexUtil.bytesToHex(selMfResp);

			// A short select reply aborts before the lists are cleared, so the earlier records are
			// kept.
			if (selMfRespStr.length() < 60)
				return 1;

			// Cleared so that a repeated load does not duplicate rows.
			rawRecords.clear();
			noteRecords.clear();

			// Record numbers 1 to 10 are coded as two hex chars, "01" up to "0A", inside each read
			// command.
			for (int i = 1; i < 11; i++) {
				String code = "";
				if (i <= 9) {
					code = "0" + i;
				} else {
					code = "0A";
				}

				byte[] creditApduBytes = HexUtil.hexToBytes("00B2" + code
						+ "C400");
				byte[] creditResp;
				try {
					creditResp = logicalChannel.transmit(creditApduBytes);
				} catch (Exception e) {
					e.printStackTrace();

					return 1;
				}

				String creditRespStr = HexUtil.bytesToHex(creditResp);

				// Reading stops at the first reply exactly equal to "6a83"; any other reply is
				// stored as a record.
				if ("6a83".equals(creditRespStr)) {
					break;
				} else {
					rawRecords.add(creditRespStr);
				}

			}

			// A record under 46 hex chars makes parseRecord throw, and the outer catch returns 1
			// without closing the session.
			for ( int i = 0; i < rawRecords.size(); i++ ) {
				parseRecord(rawRecords.get(i));
			}
			
			String log = "共找到" + noteRecords.size() + "条记录";
			
			for ( int i =0; i < noteRecords.size(); i++ ) {
				log += "\n" + (i+1) + "：";
				log += "\n交易序号：" + noteRecords.get(i).getOrderNo();
				// These fields are hex. The amount is divided by 100, so 000003E8 gives 10.0.
				log += "\n透支金额：" + Integer.parseInt(noteRecords.get(i).getCardNo(), 16);
				log += "\n交易金额：" + Integer.parseInt(noteRecords.get(i).getCardSeq(), 16)/100.0;
				log += "\n交易类型：" + noteRecords.get(i).getAmount() ;
				if ( "02".equals(noteRecords.get(i).getAmount()) ) {
					log += "  充值";
				} else if ( "06".equals(noteRecords.get(i).getAmount()) ) {
					log += "  消费";
				} else {
					log += "  复合消费";
				}
				log += "\n终端机编号：" + noteRecords.get(i).getRandom();
				log += "\n交易日期：" + noteRecords.get(i).getMac();
				log += "\n交易时间：" + noteRecords.get(i).getPosSeq();
			}
			
			// Closed so that the next load opens a new session.
			seSession.close();
			logicalChannel.close();
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	/**
	 * Slices a record into seven fields spanning hex chars 0–46 (23 bytes) and appends the result
	 * to noteRecords.
	 */
	public void parseRecord(String str) {
		OrderInfo2 note = new OrderInfo2();
		note.setOrderNo(str.substring(0, 4)); // 消费（充值）交易序号
		note.setCardNo(str.substring(4, 10)); // 透支金额
		note.setCardSeq(str.substring(10, 18)); // 交易金额
		note.setAmount(str.substring(18, 20)); // 交易类型标识
		note.setRandom(str.substring(20, 32)); // 终端机编号
		note.setMac(str.substring(32, 40)); // 终端交易日期
		note.setPosSeq(str.substring(40, 46)); // 终端交易时间
		this.noteRecords.add(note);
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
	
	private class NoteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return noteRecords.size();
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
			LayoutInflater inflater = LayoutInflater.from(JxNotesActivity.this);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ecard_item_notes, null);
			}

			TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
			TextView tvMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

			// The amount field is parsed as hex cents: 000003E8 gives 1000, shown as "10.00".
			double money = Integer.parseInt(noteRecords.get(position)
					.getCardSeq(), 16) / 100.0;
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			String filesize = df.format(money);
			tvMoney.setText(filesize);
			tvNo.setText((position + 1) + "：");
			// Type code "02" is shown as a recharge and "06" as a purchase; any other code falls
			// into the compound-purchase label.
			if ( "02".equals( noteRecords.get(position).getAmount()) ) {
				tvType.setText("充值：");
			} else if ( "06".equals(noteRecords.get(position).getAmount()) ){
				tvType.setText("消费：");
			} else {
				tvType.setText("复合消费：");
			}
			// The first 8 chars of the date field are split into year, month and day, and the
			// first 4 of the time field into hour and minute.
			tvTime.setText(noteRecords.get(position).getMac().substring(0, 4) + "年"
					+ noteRecords.get(position).getMac().substring(4, 6)
					+ "月" + noteRecords.get(position).getMac().substring(6, 8) + "日"
					+ noteRecords.get(position).getPosSeq().substring(0, 2) + "时"
					+ noteRecords.get(position).getPosSeq().substring(2, 4) + "分"
					);

			return convertView;

		}

	}
	
	/**
	 * Shuts down the service and clears the static session so that the next screen starts fresh,
	 * then finishes without the default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (seService != null && seService.isConnected()) {
			try {
				seService.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		seSession = null;
		finish();
	}
}
