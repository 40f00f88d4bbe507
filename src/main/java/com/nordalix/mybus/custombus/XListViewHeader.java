/*
 * Pull-to-refresh header for a list, with a rotating arrow, hint text and progress bar for three
 * states: normal, ready and loading. Its content sits in a container whose height the owning list
 * drives through setVisibleHeight, starting at zero. setRefreshState swaps the arrow, progress bar
 * and text according to the previous and new state.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

/**
 * 刷新状态
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * Previous state, read by setRefreshState to choose the arrow animation before it is
	 * overwritten.
	 */
	private int state = STATE_NORMAL;
	//动画时间
	private final int rotateDuration = 180;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	//正常状态
	public final static int STATE_NORMAL = 0;
	//准备好刷新状态
	public final static int STATE_READY = 1;
	//正在刷新状态
	public final static int STATE_LOADING = 2;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 布局加载
	 */
	private void initView(Context context) {
		//设置高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		 //获得刷新视图
		container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the header hidden until the list grows it.
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		//箭头
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		//提示信息
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		//刷新状态指示条
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		//给向上箭头设置动画
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(rotateDuration);
		// fillAfter keeps the arrow at its end rotation instead of snapping back after 180 ms.
		rotateUpAnimation.setFillAfter(true);
		//给向下箭头设置动画
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 设置刷新状态
	 */
	public void setRefreshState(int state) {
		//状态未发生改变，不进行相应的操作
		if (state == this.state) return;

		//显示进度
		if (state == STATE_LOADING) {
			// Loading hides the arrow and shows the progress bar, clearing the arrow's rotation so
			// it reappears unrotated.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			//显示箭头
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch(state){
		case STATE_NORMAL:
			// From ready the arrow rotates back down; from loading it is just reset.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintText.setText("松开刷新数据");
			break;
		case STATE_READY:
			//当前不是准备好刷新状态
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText("松开载入更多");
			}
			
			break;
		case STATE_LOADING:
			hintText.setText("正在加载...");
			break;
		default:
			break;
		}

		// Stored only after the switch because the transitions above compare against the old
		// state.
		this.state = state;
	}
	
	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0, so -15 yields 0.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams)container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 获取高度
	 */
	public int getVisibleHeight() {
		// Returns the laid-out height, which can lag behind the last setVisibleHeight until the
		// next layout pass.
		return container.getHeight();
	}
}
