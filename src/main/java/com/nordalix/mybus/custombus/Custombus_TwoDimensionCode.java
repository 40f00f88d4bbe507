package com.nordalix.mybus.custombus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nordalix.mybus.utils.QrCodeUtil;
import com.nordalix.mybusfj.R;

/** The boarding code (extra "random_order") as a full-screen QR code; a tap closes it. */
public class Custombus_TwoDimensionCode extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why the title is dropped first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custombus_activity_qrcode);
		ImageView image = (ImageView) findViewById(R.id.iv_qrcode_full);
		try {
			// 600 is the size argument for the generated bitmap.
			image.setImageBitmap(QrCodeUtil.createQrBitmap(getIntent().getStringExtra("random_order"), 600));
		} catch (com.google.zxing.WriterException e) {
			// If the code cannot be encoded the screen closes instead of showing an empty image.
			finish();
		}
		image.setOnClickListener(new CloseClickListener(this));
	}
}
