/*
 * Turns a QR-code response into an image on the ticket detail screen. On code "0" it stores
 * random_order on the activity and draws it as a 400-pixel QR bitmap; otherwise it shows the
 * server's desc in a toast. A blank value shows an error toast and no image.
 */
package com.nordalix.mybus.custombus;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.nordalix.mybus.utils.QrCodeUtil;

import org.json.JSONObject;

class QrCodeCallback implements HttpRequester.ResponseListener {
	final Custombus_TicketDetailActivity activity;

	QrCodeCallback(Custombus_TicketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.hideLoading();
		try {
			JSONObject json = new JSONObject(response);
			
			String code = json.getString("code");
			if ("0".equals(code)) {
				activity.randomOrder = json.getString("random_order");
				if ((activity.randomOrder == null)
						|| (activity.randomOrder.trim().length() <= 0)) {
					// The 0 passed here is Toast.LENGTH_SHORT, used for the error toast.
					Toast.makeText(this.activity, "二维码错误", 0).show();
					return;
				}
				Bitmap qrCodeBitmap = QrCodeUtil.createQrBitmap(
						activity.randomOrder,
						400);

				this.activity.ivQrCode.setImageBitmap(qrCodeBitmap);
			} else {
				String desc = json.getString("desc");
				Toast.makeText(this.activity, desc, 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int statusCode) {
		this.activity.hideLoading();
	}
}
