package com.melvenia.business.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.common.enums.OpertionEnum;

/**
 * After an order of a QBOOK content: asks the server again whether the content may be read and
 * opens it only when the server says so.
 */
public class OrderSuccessWorker implements Runnable {

	private final Context mContext;
	private final int mChannelId;
	private final String mOpusId;
	private final String mContentId;
	private final int mQuality;
	private final FreeProductCategoryEnum mCategory;

	public OrderSuccessWorker(Context context, int channelId, String opusId, String contentId, int quality,
			FreeProductCategoryEnum category) {
		mContext = context;
		mChannelId = channelId;
		mOpusId = opusId;
		mContentId = contentId;
		mQuality = quality;
		mCategory = category;
	}

	@Override
	public void run() {
		// A blocking server call on the thread that runs this worker, so run it off the main
		// thread.
		final ResponseBean<OrderInfo> auth = new PurchaseBiz().opusAuth(mChannelId, mOpusId, mContentId, mQuality,
				PurchaseUtil.getWatchType(mChannelId, OpertionEnum.PLAY), false);
		// The dialog and any screen change must happen on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The progress dialog is closed in every outcome, including a null reply.
				ProgressDialogHelp.dismissProgressDialog();
				// The content opens only when the server answers that it may be used now.
				if (auth != null && auth.isSuccess() && auth.result != null && auth.result.isCanUse()) {
					StartPlayerHelp.startPlayer(mContext, mChannelId, mOpusId, mContentId, mQuality, 0);
				} else if (auth != null && auth.message != null && auth.message.length() > 0) {
					ToastUtil.displayToast(auth.message);
				}
			}
		});
	}
}
