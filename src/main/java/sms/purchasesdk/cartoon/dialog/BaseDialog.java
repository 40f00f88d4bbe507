/*
 * Provides the shared base for the SDK's purchase dialogs. On construction it loads button and
 * title-bar images from the app's assets through ImageHelper and keeps them as drawables or
 * bitmaps. Its builder methods then assemble title bars, spacer blocks, labels and styled buttons
 * from those images, and subclasses such as ConfirmDialog2 stack the results into their content
 * view. Each image is loaded only while its field is still null, and a missing asset leaves the
 * field null, so the views built from it get no background. Buttons styled here switch between the
 * normal and pressed confirm drawables through a ButtonTouchListener that reads the protected
 * fields directly.
 */
package sms.purchasesdk.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sms.purchasesdk.cartoon.util.AppConfig;

public class BaseDialog extends Dialog {

	/**
	 * Normal and pressed backgrounds for buttons styled by styleButton. ButtonTouchListener reads
	 * both fields to switch between them on touch, which is why they are protected.
	 */
	protected Drawable confirmDrawable = null;
	protected Drawable confirmPressDrawable = null;
	private Drawable titleBackground = null;
	/**
	 * Raw bitmaps rather than drawables, because createTitleBar passes backPressBitmap straight to
	 * ImageView.setImageBitmap. Both paths are in ImageHelper's density-scaled list.
	 */
	private Bitmap backPressBitmap = null;
	private Bitmap topBackBitmap = null;
	/**
	 * Nine-patch backgrounds for enter and back buttons, loaded together with the others. A
	 * missing asset leaves the field null.
	 */
	protected Drawable enterPressDrawable = null;
	protected Drawable enterDrawable = null;
	protected Drawable backPressDrawable = null;
	protected Drawable backDrawable = null;

	/**
	 * Context given to the constructor. The nine-patch button images are loaded through it, while
	 * the title and top-bar images use AppConfig.getContext().
	 */
	private Context context =null;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		// Loading runs inside the constructor, so every builder method below finds each field
		// either filled or left null for a missing asset.
		loadImages();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		loadImages();
	}

	/**
	 * ImageHelper caches bitmaps by path, so repeated dialogs wrap the same decoded bitmap in a
	 * new drawable instead of reading the file again.
	 */
	private void loadImages() {

		// -------------Confirm Button-------------------
		if (this.confirmDrawable == null) {
			Bitmap bitmapConfirm = ImageHelper.loadImage(context,
					"dmiap/smsimage/vertical/button1_Confirm.9.png");
			if (bitmapConfirm != null) {
				// When the decoded bitmap carries a nine-patch chunk, the chunk holds the stretch
				// regions that NinePatchDrawable uses to scale the middle while keeping the edges.
				byte[] chunk = bitmapConfirm.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				// The empty Rect gives the drawable zero padding.
				this.confirmDrawable = new NinePatchDrawable(bitmapConfirm,
						chunk, new Rect(), null);
			}
		}

		// ---------------Confirm PRESS Button-----------------
		if (this.confirmPressDrawable == null) {

			Bitmap bitmapConfirmPress = ImageHelper.loadImage(context,
					"dmiap/smsimage/vertical/button1_Confirm_Press.9.png");
			if (bitmapConfirmPress != null) {
				byte[] chunk = bitmapConfirmPress.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				this.confirmPressDrawable = new NinePatchDrawable(
						bitmapConfirmPress, chunk, new Rect(), null);
			}
		}

		// --------------Title Background--------------------
		if (this.titleBackground == null) {
			// This path is in ImageHelper's density-scaled list, so on a non-unit screen scale the
			// bitmap arrives already resized by imageScale.
			Bitmap bitmapBg = ImageHelper.loadImage(AppConfig.getContext(),"dmiap/smsimage/vertical/title2_bg.png");
			if (bitmapBg != null) {
				this.titleBackground = new BitmapDrawable(bitmapBg);
			}
		}
		// --------------Top Button---------------------
		if (this.backPressBitmap == null) {
			this.backPressBitmap = ImageHelper.loadImage(AppConfig.getContext(),"dmiap/smsimage/vertical/button_back_Press.png");
		}
		if (this.topBackBitmap == null) {
			this.topBackBitmap = ImageHelper.loadImage(AppConfig.getContext(),"dmiap/smsimage/vertical/top_button_back.png");
		}

		// --------------Enter Button---------------------
		if (this.enterDrawable == null) {
			Bitmap bitmapConfirm = ImageHelper.loadImage(
					context,
					"dmiap/smsimage/vertical/btn_enter2.9.png"
					);
			if (bitmapConfirm != null) {
				byte[] chunk = bitmapConfirm.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				this.enterDrawable = new NinePatchDrawable(bitmapConfirm, chunk,
						new Rect(), null);
			}
		}
		// ---------------Enter PRESS Button----------------
		if (this.enterPressDrawable == null) {

			Bitmap bitmapConfirmPress = ImageHelper.loadImage(
					context,
					"dmiap/smsimage/vertical/btn_enter2_press.9.png"
					
					);
			if (bitmapConfirmPress != null) {
				byte[] chunk = bitmapConfirmPress.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				this.enterPressDrawable = new NinePatchDrawable(
						bitmapConfirmPress, chunk, new Rect(), null);
			}
		}
		// --------------Back PRESS Button--------------------
		if (this.backPressDrawable == null) {

			Bitmap bitmap = ImageHelper.loadImage(
					context,
					"dmiap/smsimage/vertical/btn_back2_press.9.png");
			if (bitmap != null) {
				byte[] chunk = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				this.backPressDrawable = new NinePatchDrawable(
						bitmap, chunk, new Rect(), null);
			}
		}
		// --------------Back Button--------------------
		if (this.backDrawable == null) {

			Bitmap bitmapConfirm = ImageHelper.loadImage(
					context,
					"dmiap/smsimage/vertical/btn_back2.9.png"
			);
			if (bitmapConfirm != null) {
				byte[] chunk = bitmapConfirm.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				this.backDrawable = new NinePatchDrawable(bitmapConfirm, chunk,
						new Rect(), null);
			}
		}
	}

	// ---------------
	// "Title" Layout
	// ---------------
	private View createTitleView() {
		// Always uses AppConfig.getContext(), whatever context createTitleBar received.
		Context ctx = AppConfig.getContext();
		LinearLayout labelView = new LinearLayout(ctx);
		labelView.setOrientation(LinearLayout.HORIZONTAL);
		TextView textTitle = new TextView(ctx);
		textTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		textTitle.setGravity(Gravity.CENTER);
		// AppConfig.isSelfTest() chooses which of the two title strings is shown.
		if(AppConfig.isSelfTest() == true){
			textTitle.setText("手机话费支付(自测试)");
		}else{
			textTitle.setText("手机话费支付");
		}
		textTitle.setTextColor(Color.BLACK);
		textTitle.setSingleLine(true);
		textTitle.setTextSize(ImageHelper.textSizeLarge);

		labelView.addView(textTitle);
		return labelView;
	}

	 

	// ---------------
	// "Padding Between Content"
	// ---------------
	public View createLayout(Context ctx, float f) {
		// The outer layout uses AppConfig.getContext(), while the two labels are built with ctx.
		LinearLayout base = new LinearLayout(AppConfig.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		base.setOrientation(LinearLayout.VERTICAL);
		base.setLayoutParams(params);

		// Top padding is a fraction of screen height. For example, f 0.2 on an 800 px screen gives
		// 160 px, and because the cast truncates, 0.2 on 799 px gives 159.
		base.setPadding(0, (int) (AppConfig.screenHeight * f), 0, 0);

		// Two empty labels add further height below the padding.
		base.addView(createLabel(ctx, ""));
		base.addView(createLabel(ctx, ""));
		return base;
	}

	// ---------------
	// "Top Title Bar"
	// ---------------
	public View createTitleBar(Context ctx, ImageView icon,
			View.OnClickListener onClickListener) {
		RelativeLayout titleBar = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams titleparams = null;
 
		// Below a screen scale of 1 the bar is fixed at 30 px tall. At 1 or above, it wraps its
		// tallest child.
		if (AppConfig.screenScale < 1.0f) {
			titleparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					30);
		} else {
			titleparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		titleBar.setPadding(0, ImageHelper.titlePaddingTop, 0,
				ImageHelper.titlePaddingBottom);
		titleBar.setLayoutParams(titleparams);
		ImageHelper.loadImage(
				ctx,"dmiap/smsimage/vertical/title2_bg.png");
		// If the title background failed to load, this is null and the bar has no background.
		titleBar.setBackgroundDrawable(this.titleBackground);

		ImageView backAllImage = new ImageView(ctx);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backAllImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		backAllImage.setBackgroundColor(Color.TRANSPARENT);
		// The pressed-state back bitmap is shown in every state, because nothing swaps this image
		// on touch.
		backAllImage.setImageBitmap(this.backPressBitmap);
		backAllImage.setPadding(5, 0, 0, 0);
		// Tapping the back image runs the caller's listener. ConfirmDialog2 passes its close
		// listener here.
		backAllImage.setOnClickListener(onClickListener);
		titleBar.addView(backAllImage, closeLayoutParams);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// The title is centered over the whole bar, independent of the back image on the left.
		titleBar.addView(createTitleView(), layoutparams);

		TextView title = new TextView(ctx);
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, 0, 1);
		title.setLayoutParams(weightParams);
		title.setBackgroundColor(Color.TRANSPARENT);
		titleBar.addView(title);

		return titleBar;
	}

	/**
	 * Creates a single-line black label centered in a RelativeLayout. createLayout calls it with
	 * empty text to build its spacer rows.
	 */
	public View createLabel(Context ctx, String strText) {
		RelativeLayout basePanel = new RelativeLayout(ctx);
		LinearLayout labelView = new LinearLayout(ctx);

		labelView.setOrientation(LinearLayout.HORIZONTAL);
		TextView textTitle = new TextView(ctx);
		textTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		textTitle.setGravity(Gravity.CENTER);
		textTitle.setText(strText);
		textTitle.setTextColor(Color.BLACK);
		textTitle.setSingleLine(true);
		textTitle.setTextSize(ImageHelper.textSizeLarge);
		labelView.addView(textTitle);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		basePanel.addView(labelView, layoutparams);
		return basePanel;
	}

	// ---------------
	// "Button Layout"
	// ---------------
	public View styleButton(Button button,
			View.OnClickListener onClickListener, String text) {
		// The caller's button is wrapped in a vertical LinearLayout with 10 px side margins and
		// ImageHelper.buttonTopMargin above. The returned wrapper, not the button itself, is what
		// goes into the parent.
		Context ctx = AppConfig.getContext();
		LinearLayout buttonLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin=ImageHelper.buttonTopMargin;
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams buttonParams =null;

		button.setGravity(Gravity.CENTER);

		// The touch listener returns false, so the click listener set below still receives the
		// tap.
		button.setOnTouchListener(new ButtonTouchListener(this));
		// Size depends on AppConfig.screenScale: below 1 the height is 40 px, at exactly 1 it
		// wraps content, and above 1 it is 80 px. On large screens the width is 60% of screen
		// width, for example 432 px on a 720 px screen; otherwise the button matches its parent's
		// width.
		if (AppConfig.screenScale < 1.0f) {
			if (ImageHelper.isLargeScreen) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (AppConfig.screenWidth * 0.60),
						(int) (40)
				);
			}else{
				buttonParams=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (40)
				);
			}
		}
		if (AppConfig.screenScale == 1.0f) {
			if (ImageHelper.isLargeScreen) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (AppConfig.screenWidth * 0.60),
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
			}else{
				buttonParams=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
			}
		}
		if (AppConfig.screenScale > 1.0f) {
			if (ImageHelper.isLargeScreen) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (AppConfig.screenWidth * 0.60),
						(int) (80)
				);
			}else{
				buttonParams=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (80)
				);
			}
		}
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setGravity(Gravity.CENTER);
		// With 8 px top and 12 px bottom padding, the centered text sits slightly above the
		// button's middle.
		button.setPadding(0, 8, 0, 12);
		button.setText(text);
		// Text size is given in dip here, unlike the sp unit that setTextSize(float) uses
		// elsewhere.
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ImageHelper.buttonTextSize);
		button.setTextColor(Color.WHITE);
		button.setLayoutParams(buttonParams);
		// This is the resting background; ButtonTouchListener replaces it on touch-down and
		// restores it on other events.
		button.setBackgroundDrawable(this.confirmDrawable);

		button.setOnClickListener(onClickListener);
		buttonLayout.addView(button);
		return buttonLayout;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
