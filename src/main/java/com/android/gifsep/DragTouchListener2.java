/*
 * Lets the user resize the text area by dragging while the activity is in drag mode; otherwise
 * touches go straight to contentEditTextX. Each move takes the change since the last raw position
 * and clamps it. The result is then subtracted from contentXWidth, contentXHeight and
 * pageContentView's right and bottom padding.
 */
package com.android.gifsep;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DragTouchListener2 implements View.OnTouchListener {

	final MMSEditorActivity activity;
	private int lastX, lastY;

	DragTouchListener2(MMSEditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 拖拽布局输入框辅助按钮区域
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		// Outside drag mode the flag stays false, so the event is not consumed after
		// contentEditTextX has seen it.
		if (!activity.isDragMode) {
			activity.contentEditTextX.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {// 按下
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				lastY = (int) event.getRawY();
				flag = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {// 移动
				activity.contentEditTextX
						.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int mPadingBottom = activity.pageContentView.getPaddingBottom();
				// With no bottom padding yet, the gap below pageEditView inside pageContentView
				// serves as the starting value.
				if (mPadingBottom == 0)
					mPadingBottom = activity.pageContentView.getHeight()
							- activity.pageEditView.getBottom();
				// 右边
				if (dx < 0 && (activity.contentEditTextX.getWidth() - dx) < 200) {// 右边移动到最大程度时
					dx = 0;
				} else if (dx > 0
						&& (activity.pageContentView.getPaddingRight() - dx) < 0) {// 右边移动到最小程度时
					// The right padding may reach zero but no lower: with padding 30 and dx 50, dx
					// becomes 30.
					dx = activity.pageContentView.getPaddingRight();
				}
				// 底部
				if (dy < 0 && activity.contentEditTextX.getHeight() < 90) {// 底部移动到最大程度时
					dy = 0;
				} else if (dy > 0
						&& (mPadingBottom - dy) < 0) {// 底部移动到最小程度时
					// The bottom gets the same clamp: padding 40 and dy 60 give dy 40 and a bottom
					// padding of 0.
					dy = mPadingBottom;
				}
				activity.contentXWidth = activity.contentXWidth - dx;
				activity.contentXHeight = activity.contentXHeight - dy;
				activity.contentEditText.setWidth(activity.contentXWidth);
				activity.pageContentView.setPadding(activity.pageContentView.getPaddingLeft(),
						activity.pageContentView.getPaddingTop(),
						activity.pageContentView.getPaddingRight() - dx, mPadingBottom - dy);

				// Storing the current position makes the next move measure only its own step.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				flag = true;
				break;
			}
			default:
				flag = true;
			}
		}

		return flag;
	}

}
