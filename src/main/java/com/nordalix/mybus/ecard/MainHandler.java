/*
 * Main-screen handler that reacts to status codes sent by background threads such as
 * OrderHistoryThread. Each message first dismisses the progress dialog, and nothing else happens
 * while the activity is busy. Code 1 checks the requested amount against a minimum and a card
 * total limit, then starts the recharge. Codes 6, 7, 8 and 10 only show a message to the user.
 */
package com.nordalix.mybus.ecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.utils.MessageUtil;

class MainHandler extends Handler {
		final JxECardBigMainActivity activity;

		MainHandler(JxECardBigMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs before the busy check, so the progress dialog closes even when the message is
			// ignored.
			activity.dismissProgress();
			if (!activity.isBusy) {
				boolean is = true;
				if (msg.what == 1) {
					// Mode 3 is the custom amount typed into amountInput. Modes 1 and 2 use the
					// preset rechargeAmount string set by RechargeAmountListener.
					if (activity.rechargeMode == 3) {
						if (!"".equals(JxECardBigMainActivity.amountInput.getText().toString().trim())) {
							// The minimum comes from MainTabHostActivity.getECardDiscount and is
							// compared as a double. An empty input skips this block and is caught
							// by the later empty or zero check.
							if (Double.parseDouble(JxECardBigMainActivity.amountInput.getText().toString().trim()) < MainTabHostActivity.getECardDiscount(activity)) {
								Toast.makeText(JxECardBigMainActivity.mainContext, "单次充值金额不能低于" + MainTabHostActivity.getECardDiscount(activity) + "", Toast.LENGTH_LONG)
										.show();
								return;
							}
							// cardTotal is held in hundredths, so it is divided by 100.0 before
							// the amount is added. For example, cardTotal "95000" plus input "60"
							// gives 950.0 + 60 = 1010, which is above 999 and is rejected. The
							// preset branch below applies the same limit using Integer.parseInt on
							// rechargeAmount.
							if ((Integer.parseInt(activity.cardTotal) / 100.0 + Double
									.parseDouble(JxECardBigMainActivity.amountInput.getText().toString().trim())) > 999) {// 限定1000
								Toast.makeText(JxECardBigMainActivity.mainContext, "本机卡总金额上限为1000元", Toast.LENGTH_LONG).show();
								return;
							}
						}
					} else {
						// 限定1000
						if ((Integer.parseInt(activity.cardTotal) / 100.0 + Integer
								.parseInt(activity.rechargeAmount)) > 999) {
							Toast.makeText(JxECardBigMainActivity.mainContext, "本机卡总金额上限为1000元", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// The custom amount must be non-blank and non-zero, otherwise is stays false
					// and no recharge starts.
					if (activity.rechargeMode == 3) {
						if ("".equals(JxECardBigMainActivity.amountInput.getText().toString().trim())) {
							Toast.makeText(JxECardBigMainActivity.mainContext, "", Toast.LENGTH_LONG).show();
							is = false;
						} else if (Double.parseDouble(JxECardBigMainActivity.amountInput.getText().toString().trim()) == 0) {
							Toast.makeText(JxECardBigMainActivity.mainContext, "", Toast.LENGTH_LONG).show();
							is = false;
						}
					}
					if (is) {
						// 启动充值
						activity.startRecharge(JxECardBigMainActivity.mainContext);
					}
				} else if (msg.what == 6) {
					// Code 6 is the network or parse failure signal. Code 7 follows opening the
					// unfinished-order list, 8 shows the activity's errorMessage, and 10 means the
					// history came back empty for account type 2.
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 7) {
					MessageUtil.showMessage(activity, "请先处理之前未完成的充值");
				} else if (msg.what == 8) {
					Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
				} else if (msg.what == 10) {
					MessageUtil.showMessage(activity, "没有未到账清单");
				}
			}
		}
	}
