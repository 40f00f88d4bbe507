/*
 * Shows a non-cancelable confirmation dialog whose whole view tree is rebuilt on each show(). The
 * tree stacks a title bar, a header with icon, title, divider and message, a confirm button and a
 * spacer into a vertical layout wrapped in a ScrollView. Title, icon bitmap, message, button
 * label, title color and listeners are read from private fields at show() time, so they must be
 * set before that call; the message and the button must be non-null. Dismissing releases the
 * DialogManager singleton before the window closes.
 */
package sms.purchasesdk.cartoon.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import sms.purchasesdk.cartoon.util.AppConfig;

public class ConfirmDialog2 extends BaseDialog {
	private String title;
	private ImageView icon;
	private Bitmap iconBitmap;
	private Button confirmButton;
	private TextView messageView;
	private String buttonLabel;
	private String content;
	private int titleColor;
	private View.OnClickListener confirmListener;
	private View.OnClickListener closeListener;

	private Drawable scrollBackground=null;

	private ScrollView scrollView;

	/**
	 * The header block is 95% of screen width, for example 456 px on a 480 px screen, and
	 * ImageHelper.contentHeight tall.
	 */
	private View createTitleView() {
		LinearLayout content = new LinearLayout(AppConfig.getContext());
		LayoutParams params = null;
		int contentWidth = (int) (AppConfig.screenWidth * 0.95);
		params = new LayoutParams(contentWidth, ImageHelper.contentHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = ImageHelper.contentTopMargin;


		content.setOrientation(LinearLayout.VERTICAL);

		content.setLayoutParams(params);
		int titleHeight;
		 
		// The title row takes 65% of the header height below scale 1 and 70% otherwise. With the
		// default height of 300 at scale 1, the title row gets 210 px, and the message below gets
		// 300 - 210 - 2 = 88 px after the divider.
		if (AppConfig.screenScale < 1.0f) {
			titleHeight = (int) (ImageHelper.contentHeight * 0.65);
		} else {
			titleHeight = (int) (ImageHelper.contentHeight * 0.7);
		}

		LinearLayout titleView = new LinearLayout(AppConfig.getContext());
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);

		ImageView icon = new ImageView(AppConfig.getContext());
		// A null iconBitmap leaves the icon view empty.
		icon.setImageBitmap(this.iconBitmap);
		titleView.addView(icon);

		TextView text = new TextView(AppConfig.getContext());
		// Size 25 is in sp, the unit setTextSize(float) uses.
		text.setTextSize(25);
		text.setTextColor(titleColor);
		text.setGravity(Gravity.CENTER);
		text.setText(title);
		LayoutParams textLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textLayoutParams.leftMargin = 10;

		textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		text.setLayoutParams(textLayoutParams);
		titleView.addView(text);

		content.addView(titleView);

		TextView line = new TextView(AppConfig.getContext());
		line.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 2));
		Bitmap tmpLine = ImageHelper.loadImage(
				AppConfig.getContext(),"dmiap/smsimage/vertical/line.png");
		BitmapDrawable drawableLine = new BitmapDrawable(
				tmpLine);
		line.setBackgroundDrawable(drawableLine);
		content.addView(line);

		this.messageView = new TextView(AppConfig.getContext());
		int contentHeight = ImageHelper.contentHeight - titleHeight-2;
		LayoutParams messageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				contentHeight);

		messageParams.gravity = Gravity.CENTER;
		this.messageView.setPadding(10, 0, 10,10);
		this.messageView.setGravity(Gravity.CENTER);
		this.messageView.setLayoutParams(messageParams);
		this.messageView.setTextColor(0xff818181);
		this.messageView.setText(this.content);

		// Messages longer than 20 characters use 12 sp on every screen scale; shorter ones use 15
		// sp.
		if (this.content.length() > 20) {
             if (AppConfig.screenScale < 1.0f) {
            	 this.messageView.setTextSize(12);
             }else if(AppConfig.screenScale == 1.0f){
            	 this.messageView.setTextSize(12);
             }else{
            	 this.messageView.setTextSize(12);
             }
		} else {
			this.messageView.setTextSize(15);
		}

		content.addView(this.messageView);

		return content;
	}

	/**
	 * The order of the addView calls is the top-to-bottom order on screen.
	 */
	public View loadImages() {
		LinearLayout baseLayout = new LinearLayout(AppConfig.getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setLayoutParams(params);
		// After Create Base Layout

		// Create Title Bar
		baseLayout.addView(createTitleBar(AppConfig.getContext(), this.icon,
				this.closeListener));
		baseLayout.addView(createTitleView());
		baseLayout.addView(styleButton(this.confirmButton,
				this.confirmListener, this.buttonLabel));
		// The spacer's top padding is 20% of screen height.
		baseLayout.addView(createLayout(AppConfig.getContext(), 0.2f));
		
		this.scrollView = new ScrollView(AppConfig.getContext());
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.scrollView = new ScrollView(AppConfig.getContext());
		this.scrollView.setLayoutParams(scrollParams);
		// fillViewport stretches the child to at least the scroll view's height, so short content
		// still fills the dialog.
		this.scrollView.setFillViewport(true);
		this.scrollView.setBackgroundDrawable(this.scrollBackground);
		this.scrollView.addView(baseLayout);

		return this.scrollView;
	}

	@Override
	public void dismiss() {
		// Releases the DialogManager singleton before the window goes away.
		DialogManager.getInstance().release();
		super.dismiss();
	}

	protected ConfirmDialog2() {
		super((Context) null );
	}

	@Override
	public void show() {
		// Because the content view is rebuilt here each time, field changes made between shows
		// appear on the next show.
		this.setContentView(loadImages());
		setCancelable(false);
		super.show();
	}
	
	
}
