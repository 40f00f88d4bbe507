/*
 * Lets the user drag the page content by changing pageContentView's padding. Each move shifts the
 * padding by the finger's travel since the previous event. Left and right change by opposite
 * amounts, so their sum stays fixed. Deltas are clamped so no padding goes below zero, and the
 * reference point is reset after every move so steps are not counted twice.
 */
package com.android.gifsep;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DragTouchListener implements View.OnTouchListener
{
	int downX;
	int downY;
	final MMSEditorActivity activity; 

	DragTouchListener(MMSEditorActivity activity)
	{
	    this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{

			// Raw screen coordinates are used, so the padding changes below do not shift the
			// reference point.
			case MotionEvent.ACTION_DOWN:

				// 获取手指第一次按下的坐标
				downX = (int) event.getRawX();
				// 获取手指第一次按下的坐标
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				activity.contentEditTextX.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				// 获取手指移动后的最后X值
				int moveX = (int) event.getRawX();
				// 获取手指移动后的最后Y值
				int moveY = (int) event.getRawY();
				// 表示图片离父容器左侧的距离
				int paddingLeft = activity.pageContentView.getPaddingLeft();
				// 表示图片离父容器上侧的距离
				int paddingTop = activity.pageContentView.getPaddingTop();
				// 表示图片离父容器右侧的距离
				int paddingRight = activity.pageContentView.getPaddingRight();
				// 表示图片离父容器下侧的距离
				int paddingBottom = activity.pageContentView.getPaddingBottom();
				
				// A bottom padding of zero is treated as unset. The room below is then measured as
				// the gap between pageEditView's bottom and the container's height, and that gap
				// caps downward drags.
				if(paddingBottom == 0){
				    paddingBottom = activity.pageContentView.getHeight()-activity.pageEditView.getBottom();
				}
				// 表示容器可移动的总宽度
				int moveAbleW = Math.abs(paddingLeft + paddingRight);
				// 表示图片要从左侧距离增加的距离
				int addL =  moveX - downX;
				if(addL<0){
					if(addL+paddingLeft<0){
					    addL = -paddingLeft;
					}
				}
				// 表示图片要从右侧距离增加的距离
				int addR = -addL;
				// Example: left 10, right 30, finger moves +50. Since 30 - 50 < 0, addR becomes
				// -30 and addL becomes 30, giving left 40 and right 0 with the sum still 40.
				if(addL>0){
					if(paddingRight-addL<0){
					    addR = -paddingRight;
					    addL = -addR;
					}
				}
				// 表示图片要从上侧距离增加的距离
				int addT = moveY - downY;
				
				if(addT<0){
					if(addT+paddingTop<0){
					    addT = -paddingTop;
					}
				}
				// 表示图片要从下侧距离增加的距离
				int addB = -addT;
				if(addT>0){
					if(paddingBottom-addT<0){
					    addB = -paddingBottom;
					    addT = -addB;
					}
				}
				// Bottom padding is written as 0 on every move, so the downward clamp limits only
				// addT.
				activity.pageContentView.setPadding(paddingLeft + addL,
									paddingTop + addT, paddingRight + addR,
									0);
				// 并将手指移动后的值设置为图片的初始值
				downX = (int) event.getRawX();
				// 并将手指移动后的值设置为图片的初始值
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
