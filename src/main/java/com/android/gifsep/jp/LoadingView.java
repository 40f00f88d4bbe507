/*
 * Drives a shared loading area made of a root view, an image and a text, showing a looping loading
 * animation, an empty notice, or a retry state whose root click calls back to the caller. The
 * retry variants differ only in whether the failure image shows and in which listener the root
 * receives. No method here clears the root's click listener, so one set by a retry call stays
 * attached through later showLoading or showEmpty calls.
 */
package com.android.gifsep.jp;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.adapter.PathListener;
import com.android.gifsep.sdk.R;

public class LoadingView {
	private TextView textView;
	private ImageView imageView;
	private View rootView;
	private AnimationDrawable animation;

	public LoadingView(View rootView, ImageView imageView, TextView textView) {
		this.imageView = imageView;
		this.textView = textView;
		this.rootView = rootView;
	}

	public void showLoading(String msg, int anim) {
		showAll();
		textView.setText(msg);
		textView.setTextColor(Color.BLACK);
		// The animation is started through post, so it runs after the views are made visible and
		// the text is set.
		imageView.post(new LoadThread(
				this, anim));
	}

	public void hideAll() {
		rootView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}

	public void showAll() {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * On tap the root sends an empty message with code what to handler; for example, 0 sent to a
	 * FragmentHandler reloads the first page.
	 */
	public void showRetry(Handler handler, int what) {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		textView.setText("加载失败，请点击刷新");
		imageView.setImageResource(R.drawable.loading_fail);
		rootView.setOnClickListener(new ItemClickListener(
				this, handler, what));
	}

	public void showRetry(final CompleteListener listener) {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		textView.setText("加载失败，请点击刷新");
		imageView.setImageResource(R.drawable.loading_fail);
		rootView.setOnClickListener(new RetryClickListener(
				this, listener));
	}

	public void showRetryTextOnly(final CompleteListener listener) {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		textView.setText("加载失败，请点击刷新");
		imageView.setVisibility(View.GONE);
		rootView.setOnClickListener(new ReloadClickListener(
				this, listener));
	}

	/**
	 * Stops only the last animation started by startAnimation before swapping the image for a
	 * text-only notice.
	 */
	public void showEmpty() {
		if (animation != null) {
			animation.stop();
		}
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		textView.setText("您还没有信息！");
	}

	public void showRetry(final PathListener listener, final String path) {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		textView.setText("加载失败，请点击刷新");
		imageView.setVisibility(View.GONE);
		rootView.setOnClickListener(new PathRetryClickListener(
				this, listener, path));
	}

	public void showRetryWithImage(final PathListener listener, final String path) {
		rootView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		textView.setText("加载失败，请点击刷新");
		imageView.setImageResource(R.drawable.loading_fail);
		rootView.setOnClickListener(new PathReloadClickListener(
				this, listener, path));
	}

	/**
	 * anim must be an animation-list resource because the drawable is cast to AnimationDrawable;
	 * setVisible with restart true begins from the first frame, and the instance is kept so
	 * showEmpty and reset can stop it.
	 */
	void startAnimation(int anim) {
		imageView.setImageResource(anim);
		animation = (AnimationDrawable) imageView
				.getDrawable();
		animation.setOneShot(false);
		animation.setVisible(true, true);
		animation.start();
	}

	public void reset() {
		hideAll();
		if (animation != null) {
			animation.stop();
		}
	}
}
