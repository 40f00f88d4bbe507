/*
 * Shows a non-cancelable dialog whose own content is an empty LinearLayout. On each show() it
 * loads the background image and sets that layout. It then posts a message with what 2 and arg1 1
 * to the handler, carrying the OrderInfo2 as obj and a bundle of the order count and
 * multi-subscription flag. The handler, order info and auth params are private fields read during
 * show(), so they must be non-null before that call.
 */
package sms.purchasesdk.cartoon.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import sms.purchasesdk.cartoon.OrderInfo2;
import sms.purchasesdk.cartoon.auth.AuthParams;
import sms.purchasesdk.cartoon.util.AppConfig;

public class OrderDialog extends BaseDialog {
	private OrderInfo2 orderInfo;
	private AuthParams subscriptionInfo;
	private Handler handler;

	private LinearLayout contentLayout;

	private Drawable backgroundDrawable = null;

	private void loadImages() {
		if (this.backgroundDrawable == null) {
			Bitmap bitmapBg = ImageHelper.loadImage(
					AppConfig.getContext(),"dmiap/smsimage/vertical/bg.png");
			if (bitmapBg != null) {
				this.backgroundDrawable = new BitmapDrawable(
						bitmapBg);
			}
		}
	}

	private void createTitleView() {
		Bundle bundle = new Bundle();
		bundle.putInt("OrderCount", this.subscriptionInfo.getOrderCount());
		bundle.putBoolean("multiSubs", this.subscriptionInfo.isMultiSubs());
		Message msg = this.handler.obtainMessage();
		msg.what = 2;
		msg.obj = this.orderInfo;
		msg.arg1 = 1;
		msg.setData(bundle);
		// The message is queued on the handler's looper. When that looper belongs to the calling
		// thread, it is handled only after show() returns.
		msg.sendToTarget();
	}

	private View createContentLayout() {
		this.contentLayout = new LinearLayout(AppConfig.getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		return this.contentLayout;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected OrderDialog() {
		super((Context) null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		loadImages();
		setContentView(createContentLayout());
		setCancelable(false);
		createTitleView();
		super.show();
	}
}
