/*
 * Turns result codes posted by the e-card main activity's request threads into UI actions on the
 * handler's thread. Each message first hides the progress dialog, then nothing else happens if the
 * activity is already destroyed. Code 1 checks the chosen recharge amount against the minimum and
 * the 999 total cap, checks NFC support and then starts the recharge. Code 9 either shows the
 * enrollment message or sends an enroll request of type 3. Codes 6, 8 and 10 show a timeout, an
 * info or a no-pending-list notice.
 */
package com.nordalix.mybus.ecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

class ECardMainHandler extends Handler {
    final JxECardMainActivity m_Activity;

    ECardMainHandler(JxECardMainActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the destroyed check so the progress dialog closes even when the rest is
        // skipped.
        m_Activity.dismissProgress();
        if (!m_Activity.beDestroyed) {
            boolean toRecharge = true;
            if (msg.what == 1) {
                // chargeType 3 is the free-entry amount set by ECardRadioCheckListener; types 1
                // and 2 use the fixed selectedAmountStr of 50 or 100.
                if (m_Activity.chargeType == 3) {
                    String inputStr = JxECardMainActivity.s_EdtMoney.getText().toString().trim();
                    // An empty entry skips both limit checks here; the NFC branch below then
                    // rejects it.
                    if (!"".equals(inputStr)) {
                        double inputAmount = Double.parseDouble(JxECardMainActivity.s_EdtMoney.getText().toString().trim());
                        // The minimum comes from MainTabHostActivity.getECardDiscount; a smaller
                        // amount shows that minimum in the toast and returns without recharging.
                        if (inputAmount < MainTabHostActivity.getECardDiscount(m_Activity)) {
                            Toast.makeText(JxECardMainActivity.s_Instance, "单次充值金额最低额度不能低于" + MainTabHostActivity.getECardDiscount(m_Activity) + "元", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The entered amount, parsed as a double above, is reused here. The cap is
                        // reached when the sum exceeds 999; for example 950 + 50 = 1000 is refused.
                        if (m_Activity.totalAmount + inputAmount > 999.0) {
                            Toast.makeText(JxECardMainActivity.s_Instance, "本机卡总金额上限为1000元", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else if (m_Activity.totalAmount + Integer.parseInt(m_Activity.selectedAmountStr) > 999.0) {
                    Toast.makeText(JxECardMainActivity.s_Instance, "本机卡总金额上限为1000元", Toast.LENGTH_LONG).show();
                    return;
                }

                if (JxECardMainActivity.s_NfcAvailable) {
                    if (m_Activity.chargeType == 3) {
                        // Rejects an empty entry or one that parses to 0, such as "0.00".
                        if ("".equals(JxECardMainActivity.s_EdtMoney.getText().toString().trim()) || Double.parseDouble(JxECardMainActivity.s_EdtMoney.getText().toString().trim()) == 0) {
                            toRecharge = false;
                            Toast.makeText(JxECardMainActivity.s_Instance, "请输入金额", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    toRecharge = false;
                    Toast.makeText(JxECardMainActivity.s_Instance, m_Activity.getResources().getString(R.string.notsupport_nfcsim), Toast.LENGTH_LONG).show();
                }

                // Reached only when every check above passed.
                if (toRecharge) {
                    m_Activity.startRecharge(JxECardMainActivity.s_Instance);
                }
            } else if (msg.what == 6) {
                MessageUtil.showMessage(m_Activity, "连接超时");
            } else if (msg.what == 8) {
                Toast.makeText(m_Activity, m_Activity.infoMsg, Toast.LENGTH_LONG).show();
            } else if (msg.what == 9) {
                // isEnrolled and infoMsg were set by ECardOrderQueryThread's type 2 request before
                // it posted 9.
                if (m_Activity.isEnrolled) {
                    if (!"".equals(m_Activity.infoMsg)) {
                        Toast.makeText(m_Activity, m_Activity.infoMsg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Not enrolled: an enroll request of type 3 is sent, and its reply posts 8,
                    // which shows infoMsg.
                    String url = AppConfig.hcyktServerUrl
                            + "/MyBusActivityInterface?isdo=enroll&phone=" + HttpRequest.primaryPhone + "&cardno=" + JxECardMainActivity.s_CardReader.getCardNo();
                    m_Activity.sendRequest(url, 3);
                }
            } else if (msg.what == 10) {
                MessageUtil.showMessage(m_Activity, "没有未到账清单");
            }
        }
    }
}
