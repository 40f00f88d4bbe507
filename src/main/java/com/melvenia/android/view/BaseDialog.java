/*
 * Dialog built on the root context with the CustomDialog style and 0.4 dim. Each time it is shown
 * it is pinned bottom-centre, spans the full width and wraps its height.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.Gravity;

import com.brinevik.android.R;
import com.brinevik.android.utils.AppUtil;

public class BaseDialog extends CustomDialog {

    public BaseDialog(Context context) {
        super(AppUtil.getRootContext(context), R.style.CustomDialog);
        getWindow().getAttributes().dimAmount = 0.4f;
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER);
        setLayout(-1, -2);//宽度占满,高度按实际显示
        super.show();
    }
}
