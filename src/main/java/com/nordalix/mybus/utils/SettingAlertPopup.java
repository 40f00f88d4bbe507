/*
 * A popup for editing alerts by station count or by distance, and the ring or vibrate mode. The
 * static fields hold the committed settings, and the constructor copies them into working fields.
 * The check boxes, the pickers and refreshViews then work on those copies; the pickers reach them
 * through the ACTION_EDIT_CHANGE broadcast that NumPickerClickListener sends. The sure button
 * copies the working values back to the statics, saves them with ParamStore and broadcasts
 * AppConfig.alertSettingChangedAction. Closing the popup any other way leaves the statics as they
 * were.
 */
package com.nordalix.mybus.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybusfj.R;

public class SettingAlertPopup extends PopupWindow {
	/**
	 * Sent by NumPickerClickListener on every picker click and received by BroadcastReceiverHelper
	 * while this popup is open.
	 */
	public static final String ACTION_EDIT_CHANGE = "SettingAlert_EditChange";
	// 是否启动按站数提醒
	public static boolean stationAlertEnabled = true;
	// 是否启动按距离提醒
	public static boolean distanceAlertEnabled = false;
	// 按站提醒距离
	public static int stationCount = 1;
	// 提醒距离,单位公里;
	public static double distanceKm = 1;
	// 提醒方式；0:铃声+震动；1：铃声；2：震动；3：静音
	public static int alertType = 0;

	/**
	 * Working copies of the static settings; they are written back only when the sure button is
	 * pressed.
	 */
	boolean stationAlert = true;
	boolean distanceAlert = false;
	int stationValue;
	double distanceValue;
	private int pendingAlertType = 3;

	View contentView;
	Activity activity;
	CheckBox distanceCheckBox;
	CheckBox stationCheckBox;
	private TextView distanceText;
	private TextView stationText;
	private RadioButton bothRadio;
	private RadioButton ringRadio;
	private RadioButton shakeRadio;
	private RadioButton noneRadio;
	private NumPicker stationPicker;
	private NumPicker distanceIntPicker;
	private NumPicker distanceDecimalPicker;
	private TextView pointText;
	private Button sureButton;
	private RadioGroup alertRadioGroup;
	private TextView distanceNoticeText;
	private TextView stationNoticeText;
	private BroadcastReceiverHelper receiver = null;

	public SettingAlertPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.alert_dialog, null);

		distanceCheckBox = (CheckBox) contentView
				.findViewById(R.id.cbx_diabolo_switch_distance);
		stationCheckBox = (CheckBox) contentView
				.findViewById(R.id.cbx_diabolo_switch_station);
		distanceText = (TextView) contentView
				.findViewById(R.id.tv_diabolo_distance);
		stationText = (TextView) contentView
				.findViewById(R.id.tv_diabolo_station);
		bothRadio = (RadioButton) contentView
				.findViewById(R.id.rab_diabolo_both);
		ringRadio = (RadioButton) contentView
				.findViewById(R.id.rab_diabolo_diabolo);
		shakeRadio = (RadioButton) contentView
				.findViewById(R.id.rab_diabolo_shake);
		noneRadio = (RadioButton) contentView
				.findViewById(R.id.rab_diabolo_none);
		stationPicker = (NumPicker) contentView.findViewById(R.id.npk_station);
		distanceIntPicker = (NumPicker) contentView
				.findViewById(R.id.npk_distance_real);
		distanceDecimalPicker = (NumPicker) contentView
				.findViewById(R.id.npk_distance_imaginary);
		pointText = (TextView) contentView.findViewById(R.id.tv_dialobo_point);
		sureButton = (Button) contentView.findViewById(R.id.btn_diabolo_sure);
		alertRadioGroup = (RadioGroup) contentView
				.findViewById(R.id.dialobo_radiogroup);
		distanceNoticeText = (TextView) contentView
				.findViewById(R.id.tv_dialobo_distance_notice);
		stationNoticeText = (TextView) contentView
				.findViewById(R.id.tv_dialobo_station_notice);

		// Copies the committed values so that edits stay local until they are confirmed.
		stationAlert = stationAlertEnabled;
		distanceAlert = distanceAlertEnabled;
		stationValue = stationCount;
		distanceValue = distanceKm;
		pendingAlertType = alertType;

		// Sets the distance ranges: the integer part is 0..5 (NumPicker's default maximum) and the
		// decimal digit is 0..9. The values set here are overwritten by refreshViews from
		// distanceValue.
		distanceIntPicker.setMinValue(0);
		distanceIntPicker.setValue(1);
		distanceDecimalPicker.setMinValue(0);
		distanceDecimalPicker.setMaxValue(9);
		distanceDecimalPicker.setValue(0);

		distanceCheckBox.setOnClickListener(clickListener);
		stationCheckBox.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);

		// Pushes the working values into the views and sets which inputs are enabled.
		refreshViews();

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new PopupTouchListener(this));

		// The receiver is registered on the activity; a failure is ignored, and dismiss then skips
		// the unregister in the same way.
		try {
			receiver = new BroadcastReceiverHelper(activity);
			receiver.register(ACTION_EDIT_CHANGE);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a summary from the committed statics. For example, alertType 1 with station alerts on
	 * and stationCount 2 gives "响铃 / 距离2站提醒". Any alertType outside 0..2 gives the silent text.
	 */
	public static String getAlertDescription() {
		String alertDescription = "";
		if (alertType == 0)
			alertDescription += "响铃+震动";
		else if (alertType == 1)
			alertDescription += "响铃";
		else if (alertType == 2)
			alertDescription += "震动";
		else
			alertDescription += "静音";
		if (stationAlertEnabled) {
			alertDescription += " / 距离" + stationCount + "站提醒";
		}
		if (distanceAlertEnabled) {
			alertDescription += " / 距离" + distanceKm + "公里提醒";
		}
		return alertDescription;
	}

	public void refreshViews() {
		stationCheckBox.setChecked(stationAlert);
		stationPicker.setValue(stationValue);
		stationText.setText(String.valueOf(stationValue));
		if (stationAlert)
			enableStationInputs();
		else
			disableStationInputs();

		distanceCheckBox.setChecked(distanceAlert);
		// Splits the distance into its pickers. For example, 1.5 gives an integer part of 1 and a
		// decimal digit of 15 - 10 = 5.
		distanceText.setText(String.valueOf(distanceValue));
		distanceIntPicker.setValue((int) distanceValue);
		distanceDecimalPicker.setValue((int) ((distanceValue * 10 - (int) distanceValue * 10)));
		if (distanceAlert)
			enableDistanceInputs();
		else
			disableDistanceInputs();
		// Checks the radio for the static alertType; the working copy is not consulted.
		applyAlertType();
	}
	
	@Override
	public void dismiss() {
		// Unregistering a receiver that is not registered throws, for example on a second dismiss;
		// that is ignored so the window still closes.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			
		}
		super.dismiss();
	}

	/**
	 * Writes the static alertType straight from the radios; if none is checked, the old value
	 * stays.
	 */
	public void readAlertType() {
		if (bothRadio.isChecked())
			alertType = 0;
		if (ringRadio.isChecked())
			alertType = 1;
		if (shakeRadio.isChecked())
			alertType = 2;
		if (noneRadio.isChecked())
			alertType = 3;
	}
	
	/**
	 * A value outside 0..3 leaves the radios as they are.
	 */
	public void applyAlertType() {
		switch(alertType) {
		case 0:
			bothRadio.setChecked(true);
			break;
		case 1:
			ringRadio.setChecked(true);
			break;
		case 2:
			shakeRadio.setChecked(true);
			break;
		case 3:
			noneRadio.setChecked(true);
			break;
		}
	}

	/**
	 * Rereads every picker whenever any picker is clicked, updating the working values and their
	 * labels.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		public void register(String Action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context paramContext, Intent intent) {
			if (intent.getAction().equals(ACTION_EDIT_CHANGE)) {
				// Joins the two pickers as text. For example, 2 and 7 give "2.7", which parses to
				// 2.7; the decimal picker's range of 0..9 keeps this to one digit.
				distanceValue = Double.parseDouble((new String(distanceIntPicker.getValue()+"."+distanceDecimalPicker.getValue())));
				distanceText.setText(String.valueOf(distanceValue));
				stationValue = stationPicker.getValue();
				stationText.setText(String.valueOf(stationValue));
			}			
		}
	}

	/**
	 * Enables the distance pickers and restores the active text colours; the disable method greys
	 * the same views.
	 */
	public void enableDistanceInputs() {
		distanceIntPicker.setEnabled(true);
		distanceDecimalPicker.setEnabled(true);
		pointText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_title));
		distanceText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_pressed));
		distanceNoticeText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_title));
	}

	public void disableDistanceInputs() {
		distanceIntPicker.setEnabled(false);
		distanceDecimalPicker.setEnabled(false);
		pointText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_normal));
		distanceText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_normal));
		distanceNoticeText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_normal));
	}

	/**
	 * The station counterparts of the distance enable and disable methods.
	 */
	public void enableStationInputs() {
		stationPicker.setEnabled(true);
		stationNoticeText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_title));
		stationText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_pressed));
	}

	public void disableStationInputs() {
		stationPicker.setEnabled(false);
		stationNoticeText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_normal));
		stationText.setTextColor(activity.getResources().getColor(
				R.color.dialobo_normal));
	}

	/**
	 * Initialised before the constructor body, so the check boxes and the sure button can use it
	 * there.
	 */
	private View.OnClickListener clickListener = new SettingAlertClickListener(this);

	/**
	 * The check boxes switch the working copies on and off; the sure button stores them in the
	 * static settings, saves them and tells the open screens (alertSettingChangedAction).
	 */
	class SettingAlertClickListener implements View.OnClickListener {
		final SettingAlertPopup popup;

		SettingAlertClickListener(SettingAlertPopup popup) {
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			// Matches the clicked view against the fields, since one listener serves all three
			// views.
			if (v == distanceCheckBox) {
				distanceAlert = distanceCheckBox.isChecked();
				if (distanceAlert)
					enableDistanceInputs();
				else
					disableDistanceInputs();
			} else if (v == stationCheckBox) {
				stationAlert = stationCheckBox.isChecked();
				if (stationAlert)
					enableStationInputs();
				else
					disableStationInputs();
			} else if (v == sureButton) {
				// alertType is written to the static directly here; the remaining working values
				// follow.
				readAlertType();
				stationAlertEnabled = stationAlert;
				distanceAlertEnabled = distanceAlert;
				stationCount = stationValue;
				distanceKm = distanceValue;
				ParamStore.save(activity);
				activity.sendBroadcast(new Intent(AppConfig.alertSettingChangedAction));
				popup.dismiss();
			}
		}
	}

	/** A touch released above the popup's content closes it. */
	class PopupTouchListener implements View.OnTouchListener {
		final SettingAlertPopup popup;

		PopupTouchListener(SettingAlertPopup popup) {
			this.popup = popup;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The first child's top is the boundary, so the content view must be a ViewGroup with
			// at least one child.
			int top = ((ViewGroup) popup.contentView).getChildAt(0).getTop();
			if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
				popup.dismiss();
			}
			return true;
		}
	}
}
