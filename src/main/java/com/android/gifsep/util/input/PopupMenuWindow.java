/*
 * Wraps a PopupWindow inflated from a layout resource and shows it at the bottom of the screen as
 * a share or confirmation dialog. The constructor sizes the window and stores an optional
 * anchorView. showShareDialog then fills in the buttons and text, fades the anchor in, registers a
 * PopupDismissListener and shows the window. When the popup closes, whether through dismiss or a
 * touch outside, that listener fades the anchor out and hides it again.
 */
package com.android.gifsep.util.input;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;

/**
 * PopupMenuWindow，弹出窗口封装，用于显示分享/确认对话框
 */

public class PopupMenuWindow {

	Context context;
	public LayoutInflater inflater=null;
	public	View contentView;
	public PopupWindow popupWindow = null;
	/**
	 * Optional view that is faded in while the dialog is up and hidden by PopupDismissListener; it
	 * may be null.
	 */
	View anchorView;

	public PopupMenuWindow(Context context, int width, int height, int layout, View anchorView) {
		// In a new object popupWindow is still null at this point, so this block always runs.
		if (popupWindow == null) {

			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(layout, null);

			// 实例化一个pop窗口，关键
			if(width > 0 && height > 0){
				// Positive width and height are used as given. A negative height means wrap
				// content. When both are negative, the stored screen width is used with a wrapped
				// height, so (-1, -1) spans the screen. Any other combination passes the raw
				// values through.
				popupWindow = new PopupWindow(contentView, width, height);
			}else if(width > 0 && height < 0){
				popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else if(width < 0 && height < 0){
				popupWindow = new PopupWindow(contentView, SDKCMActivity.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{
				popupWindow = new PopupWindow(contentView, width, height);
			}
			this.anchorView = anchorView;

		}
	}
	
	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
	
	public boolean isShowing(){
		
		// Every constructor branch assigns popupWindow, so it is not null here.
		return popupWindow.isShowing();
	}
	
 	public void showShareDialog(View parent, View.OnClickListener sendListener, View.OnClickListener cancelListener, int actionModel, String title) {
		if(anchorView!=null){
			anchorView.setVisibility(View.VISIBLE);
			anchorView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alphain));
		}
		android.widget.Button btnOK = (Button) contentView.findViewById(R.id.btn_share_ok);//发送按钮
		android.widget.Button btnCancel = (Button) contentView.findViewById(R.id.btn_share_cancel);//取消按钮
		android.widget.TextView tvDesc = (TextView) contentView.findViewById(R.id.textview_share_desc);
		// Any other actionModel leaves the buttons and text as an earlier call set them.
		if(actionModel == 0){//发送
			btnCancel.setText("取消发送");
			btnOK.setVisibility(View.VISIBLE);
			tvDesc.setText(title);
		}else if(actionModel == 1){//只显示取消按钮
			btnCancel.setText("取消");
			tvDesc.setText(title);
			btnOK.setVisibility(View.GONE);
		}else if(actionModel == 2){//只显示确定按钮
			// In mode 2 the cancel button carries the confirm label, so cancelListener handles the
			// confirmation.
			btnCancel.setText("确定");
			tvDesc.setText(title);
			btnOK.setVisibility(View.GONE);
		}
		btnCancel.setOnClickListener(cancelListener);
		btnOK.setOnClickListener(sendListener);

		if (popupWindow != null) {
			// Each show registers a fresh listener, replacing any earlier one.
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}
		// The window is focusable and can be touched outside, has a transparent background, sits
		// at the bottom and has no offset.
		showAtLocation(parent, true, true, true, R.style.AnimationPreview, Gravity.BOTTOM, 0, 0);
	}
 	
 	//设置弹出框标题
 	public void setTitle(String title){
 		TextView tvTitle =  (TextView)contentView.findViewById(R.id.tvTitle);
 		if(tvTitle != null){
 			tvTitle.setText(title);
 		}
 	}
	
	private void showAtLocation(View parent, boolean pagesFocus, boolean canTouchOut, boolean isSetBg, int style, int gravity, int x, int y) {
		popupWindow.setFocusable(pagesFocus);
		popupWindow.setOutsideTouchable(canTouchOut);
		if (isSetBg) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparence));
		}
		popupWindow.setAnimationStyle(style);
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	//popupWindow实现下拉窗口的方法showAsDropDown
	private void showAsDropDown(View parent, boolean pagesFocus, boolean canTouchOut, boolean isSetBg, int style, int gravity, int offsetX, int offsetY) {
		popupWindow.setFocusable(pagesFocus);
		popupWindow.setOutsideTouchable(canTouchOut);
		if (isSetBg) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparence));
		}
		popupWindow.setAnimationStyle(style);
		 // Only offsetY is applied; gravity and offsetX are ignored and the x offset is always 0.
		 popupWindow.showAsDropDown(parent, 0, offsetY);
	}

	public void dismiss() {
		// Does nothing when the window is not showing; an actual dismissal also fires
		// PopupDismissListener.
		if (popupWindow != null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
