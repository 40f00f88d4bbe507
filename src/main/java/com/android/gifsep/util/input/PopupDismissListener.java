/*
 * Fades out and hides the PopupMenuWindow's anchor view when its popup closes, undoing the fade-in
 * that showShareDialog applies.
 */
package com.android.gifsep.util.input;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.android.gifsep.sdk.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PopupMenuWindow window;

	PopupDismissListener(PopupMenuWindow pop) {
		window = pop;
	}

	@Override
	public void onDismiss() {
			if(window.anchorView!=null){
				window.anchorView.startAnimation(AnimationUtils.loadAnimation(window.context, R.anim.alphaout));
				window.anchorView.setVisibility(View.GONE);
			}
		}
}
