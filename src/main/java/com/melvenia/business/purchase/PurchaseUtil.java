/*
 * Opens the order screen for a work and turns the user's payment choice into a purchase and a play
 * or download hand-off. orderDialog stores the request and callbacks in fields, registers a
 * payment callback on OrderActivity and runs GetImageVerificationTask, which fetches a
 * verification image and then starts OrderActivity. On confirmation, paySure does one of three
 * things: it defers to an ad callback, posts message 1 to myHandler, or runs purchase on the
 * executor, which posts message 1 on success or 2 with a failure text. myHandler answers message 1
 * with OrderSuccessWorker for QBOOK or with a plugin notification otherwise. Static helpers map
 * channels to watch types and queue play-history saves.
 */
package com.melvenia.business.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.purchase.OrderValue;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.OrderView;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.OpertionEnum;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * 对外提供统一接口，实现跟用户群打交道 所有统计计在PurchaseUtil
 */
public class PurchaseUtil {

	/**
	 * Request of the latest orderDialog call. watchRightNow and GetImageVerificationTask read
	 * these later instead of their own arguments, so a newer call replaces them for any callback
	 * still pending.
	 */
	private int mChannelId;
	private String mContentId;
	private int mOpertionType;
	private String mOpusId;
	private int mQuality;
	private String mContentName;
	private boolean mForAdPlay;

	public PurchaseUtil() {
	}


	/**
	 * Maps a channel and operation to a WatchTypeEnum name and returns an empty string for pairs
	 * with no branch. ANIMATION and STORY share the video values, and THEME with PLAY yields an
	 * empty string because its branch checks DOWNLOAD alone.
	 */
	public static String getWatchType(int channelId, OpertionEnum operationType) {

		String watchType = "";

		if (channelId == ChannelEnum.CARTOON.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.comicDownload.toString();
			} else if (operationType == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.comicOnlinePlay.toString();
			}
		} else if (channelId == ChannelEnum.ANIMATION.toInt()
				|| channelId == ChannelEnum.STORY.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.videoDownload.toString();
			} else if (operationType == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.videoOnlinePlay.toString();
			}
		} else if (channelId == ChannelEnum.THEME.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.themeDownload.toString();
			}
		} else if (channelId == ChannelEnum.QBOOK.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.qxsDownload.toString();
			} else if (operationType == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.qxsOnlinePlay.toString();
			}
		}

		return watchType;
	}

	/**
	 * Mirrors getWatchType with numeric codes and returns 0 when no branch matches. For example,
	 * STORY with PLAY takes the shared video branch and gives 503, while THEME with PLAY gives 0.
	 */
	public static int getOpertionType(int channelId, OpertionEnum operationType) {

		int IOperationType = 0;

		if (channelId == ChannelEnum.CARTOON.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				IOperationType = 502;
			} else if (operationType == OpertionEnum.PLAY) {
				IOperationType = 501;
			}
		} else if (channelId == ChannelEnum.ANIMATION.toInt()
				|| channelId == ChannelEnum.STORY.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				IOperationType = 504;
			} else if (operationType == OpertionEnum.PLAY) {
				IOperationType = 503;
			}
		} else if (channelId == ChannelEnum.THEME.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				IOperationType = 505;
			}
		} else if (channelId == ChannelEnum.QBOOK.toInt()) {
			if (operationType == OpertionEnum.DOWNLOAD) {
				IOperationType = 510;
			} else if (operationType == OpertionEnum.PLAY) {
				IOperationType = 509;
			}
		}

		return IOperationType;
	}


	/**
	 * 跳转到订购页面
	 */
	public void orderDialog(final int channelId, final String opusId, final String contentId, final int quality, final int opertionType,
							final OrderInfo mOrderInfo, final IPurchaseCallback purchaseCallback, final IUpdatePluginCalllback pluginCallback) {

		orderDialog(channelId, opusId, contentId, quality, opertionType, mOrderInfo, false, purchaseCallback, pluginCallback);
	}

	/**
	 * Callbacks from the latest orderDialog call. purchase and myHandler use these fields, while
	 * the payment callback closes over the parameters it was created with.
	 */
	IPurchaseCallback ipc = null;

	IUpdatePluginCalllback iupc = null;

	public void orderDialog(final int channelId, final String opusId, final String contentId, final int quality, final int opertionType,
							final OrderInfo mOrderInfo, boolean forAdPlay, final IPurchaseCallback purchaseCallback, final IUpdatePluginCalllback pluginCallback) {

		this.mChannelId = channelId;
		this.mOpusId = opusId;
		this.mContentId = contentId;
		this.mQuality = quality;
		this.mOpertionType = opertionType;
		this.mContentName = mOrderInfo.contentName;
		this.mForAdPlay = forAdPlay;

		this.ipc = purchaseCallback;
		this.iupc = pluginCallback;

		// Captured once here and handed to GetImageVerificationTask, which uses it for the
		// progress dialog and to start OrderActivity; paySure instead asks HdmManager again at
		// confirmation time.
		final Context context = HdmManager.getCurrentActivityContext();



		if (mOrderInfo != null) {

			// Copy of the order list, shared with OrderActivity through sOrderList and indexed in
			// paySure by OrderView.curIndex, so both must describe the same entries in the same
			// order.
			final ArrayList<Order> list = new ArrayList<Order>(
					mOrderInfo.orderList);

			OrderActivity.setStartPaymentCallBack(new IStartPaymentCallBack() {

				@Override
				public void paySure(String payType) {
					// The ad path acts only when the callback also implements
					// IPurchaseCallbackFoAd; any other callback gets no response to an ad
					// confirmation.
					if ("ad".equals(payType)) {
						if (purchaseCallback instanceof IPurchaseCallbackFoAd) {
							IPurchaseCallbackFoAd mPurchaseCallbackFoAd = (IPurchaseCallbackFoAd) purchaseCallback;
							mPurchaseCallbackFoAd.handleAdPlay();
						}

					} else {
						// clickOperator runs on the selected entry first, and only afterwards is
						// the product read from OrderValueDP. A null order value ends the
						// confirmation with no toast or callback.
						int index = OrderView.curIndex;

						new OrderCombo().clickOperator(
								HdmManager.getCurrentActivityContext(), list.get(index).id,
								list.get(index).productType,
								list.get(index).isCombo == 1, true);
						final OrderValue orderValue = OrderValueDP.getOrderValueForButton();
						if (orderValue != null) {
							final String productId = orderValue.id;

							if (!TextUtils.isEmpty(productId)) {

								ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());



								// Pay type 2 skips purchase and posts the same message 1 that a
								// successful purchase posts, built from this call's arguments.
								if ("2".equals(payType)) {

									Message msg = new Message();

									Bundle bundle = new Bundle();

									bundle.putInt("channelId", channelId);
									bundle.putString("opusId", opusId);
									bundle.putString("contentId", contentId);
									bundle.putInt("quality", quality);
									bundle.putInt("opertionType", opertionType);

									msg.setData(bundle);
									msg.what = 1;

									myHandler.sendMessage(msg);


								} else {
									//去订购并观看
									ExecutorServiceHelp.normalEexecute(new Runnable() {
										@Override
										public void run() {
											// Runs on the executor thread. index and list are
											// captured, so the price passed on is that of the
											// entry selected when the user confirmed.
											purchase(channelId, opusId, contentId, quality, productId, opertionType, payType,
													list.get(index).price);
										}
									});
								}
							} else {
								// An empty product id is reported as a failed order: a toast plus
								// error code 3, the same code purchase uses for backend failures.
								String tips = StringHelp.getResourcesString(R.string.ordered_fail);
								ToastUtil.displayToast(tips);
								if (purchaseCallback != null) {
									purchaseCallback.onErrCallback(3, tips);
								}
							}
						}
					}
				}

				@Override
				public void orderCancel() {
					if (purchaseCallback != null) {
						purchaseCallback.onCancel();
						PrintLog.i("order", "onCancel");
					}
				}

				@Override
				public void orderError(String errorMsg) {
					// Payment-screen errors are forwarded with code 0, which separates them from
					// the code 3 used for purchase failures.
					if (purchaseCallback != null) {
						purchaseCallback.onErrCallback(
								0, errorMsg);
						PrintLog.i("order", "orderError");
					}

				}

				@Override
				public void jump2MorePackageBag() {
					dismissDialogAndProgress();
				}

				@Override
				public void onPackageOrdered(boolean hasOrdered) {

					// hasOrdered is not consulted, so any package-ordered event proceeds to
					// watchRightNow with the fields stored by orderDialog.
					watchRightNow();


				}
			});


			// THEME gives 2, ORIGINAL gives 3 and every other channel gives 1. The second line
			// overrides the first only for ORIGINAL, which yields 1 and then 3.
			int workType = (channelId == ChannelEnum.THEME.toInt()) ? 2
					: 1;
			workType = (channelId == ChannelEnum.ORIGINAL.toInt()) ? 3 : workType;
			// The order list reaches OrderActivity through this static field, so it is set before
			// the task that starts the activity runs.
			OrderActivity.sOrderList = list;
			new GetImageVerificationTask(context, String.valueOf(channelId),
					opusId, mOrderInfo.opusName, workType, mOrderInfo.cpId).execute();
		}
	}

	/**
	 * 包月包集
	 */

	final void watchRightNow() {
		// Shows progress, then posts the same message 1 as a successful purchase, but the bundle
		// comes from the fields stored by the latest orderDialog call rather than from arguments.
		ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());

		Message msg = new Message();
		Bundle bundle = new Bundle();

		bundle.putInt("channelId", mChannelId);
		bundle.putString("opusId", mOpusId);
		bundle.putString("contentId", mContentId);
		bundle.putInt("quality", mQuality);
		bundle.putInt("opertionType", mOpertionType);

		msg.setData(bundle);
		msg.what = 1;

		myHandler.sendMessage(msg);
	}


	/**
	 * 去订购
	 */
	final void purchase(int channelId, String opusId, String contentId,
						int quality, String productId, int opertionType, String payType, float price) {

		// PurchaseHelp.purchase returns the backend response here, with the product type read from
		// OrderValueDP at call time. isSuccess equal to 0 counts as success. Each response outcome
		// records a SINGLE_BUY statistic and reaches myHandler as message 1 or 2.
		try {
			PurchaseHelp purHelp = new PurchaseHelp();

			ResponseBean resultResponse = purHelp.purchase(productId,
					opertionType, OrderValueDP.getProductTypeForButton(),
					channelId, opusId, contentId, payType);

			if (resultResponse != null) {
				if (resultResponse.isSuccess == 0) {
					// For pay type 1 the cached balance drops by the price only when it is
					// strictly larger: 10 with price 3 becomes 7, while 3 with price 3 stays 3.
					if ("1".equals(payType)) {
						if (UserInfoDP.getManBi() > price) {
							UserInfoDP.setManBi(UserInfoDP.getManBi() - price);
						}
					}

					BaseStaticstics.getInstance().keyOperationEvent(
							HdmManager.getAppcationContext(),
							BaseStaticstics.SINGLE_BUY, BaseStaticstics.SUCCESS);



					Message msg = new Message();
					Bundle bundle = new Bundle();

					bundle.putInt("channelId", channelId);
					bundle.putString("opusId", opusId);
					bundle.putString("contentId", contentId);
					bundle.putInt("quality", quality);
					bundle.putInt("opertionType", opertionType);

					msg.setData(bundle);
					msg.what = 1;

					myHandler.sendMessage(msg);


				} else {
					BaseStaticstics.getInstance().keyOperationEvent(
							HdmManager.getAppcationContext(),
							BaseStaticstics.SINGLE_BUY, BaseStaticstics.FAIL);

					// Message 2 makes myHandler show the server text as a toast, while ipc
					// receives the same text with code 3.
					Message msg = new Message();
					msg.obj = resultResponse.message;
					msg.what = 2;
					myHandler.sendMessage(msg);

					if (ipc != null) {
						ProgressDialogHelp.dismissProgressDialog();
						ipc
								.onErrCallback(3,
										resultResponse.message);

					}
					ProgressDialogHelp.dismissProgressDialog();
				}
			} else {
				BaseStaticstics.getInstance().keyOperationEvent(
						HdmManager.getAppcationContext(),
						BaseStaticstics.SINGLE_BUY, BaseStaticstics.FAIL);
				// A null response is treated as a failure with the ordered_fail resource text and
				// follows the same toast and callback path.
				String orderFailString = StringHelp
						.getResourcesString(R.string.ordered_fail);

				Message msg = new Message();
				msg.obj = orderFailString;
				msg.what = 2;
				myHandler.sendMessage(msg);

				if (ipc != null) {
					ProgressDialogHelp.dismissProgressDialog();
					ipc.onErrCallback(
							3,
							orderFailString);
				}
				ProgressDialogHelp.dismissProgressDialog();
			}
		} catch (Exception e) {
			// Exceptions only dismiss the progress dialog; neither the failure toast nor ipc is
			// reached.
			e.printStackTrace();
			ProgressDialogHelp.dismissProgressDialog();
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs PurchaseUtil, and messages posted from the executor in purchase are handled
	 * there. Message 1 carries a bundle of channelId, opusId, contentId, quality and opertionType;
	 * message 2 carries a failure text in obj.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:

					Bundle bundle = msg.getData();

					Context mContext = HdmManager.getCurrentActivityContext();

					// With no current activity the follow-up is dropped, and finishAll closes the
					// order screen and the progress dialog.
					if (mContext == null) {
						finishAll();
					} else {
						// show Progress only if original activity is not null

						int channelId = bundle.getInt("channelId");
						String opusId = bundle.getString("opusId");
						String contentId = bundle.getString("contentId");
						int quality = bundle.getInt("quality");
						int opertionType = bundle.getInt("opertionType");

						// QBOOK results are completed by OrderSuccessWorker on the executor with
						// FreeProductCategoryEnum.PERSON_QXS. Other channels go to the plugin
						// callback with true as its last argument, and nothing happens if no
						// plugin callback was given.
						if (channelId == ChannelEnum.QBOOK.toInt()) {
							ProgressDialogHelp.showProgressDialog(mContext);
							ExecutorServiceHelp.normalEexecute(
									new OrderSuccessWorker(mContext, channelId, opusId,
											contentId, quality, FreeProductCategoryEnum.PERSON_QXS));
						} else {
							if (iupc != null) {
								iupc.notify(opusId, channelId, contentId,
										quality, opertionType, true);
							}
						}
					}
					break;

				case 2:
					String orderFailString = (String) msg.obj;
					ToastUtil.displayToast(orderFailString);
					break;
			}
		}
	};


	/**
	 * Closes the order screen only when the static HdmManager flags say the flow did not come from
	 * the order activity and the order succeeded; the progress dialog is dismissed in every case.
	 */
	public void dismissDialogAndProgress() {
		if (!HdmManager.sIsFromOrderActivity && HdmManager.sIsOrderSucess) {
			OrderView.finishOrderActivity();
		}
		ProgressDialogHelp.dismissProgressDialog();
	}


	/**
	 * Unlike dismissDialogAndProgress, closes the order screen without checking any flags.
	 */
	public void finishAll() {
		OrderView.finishOrderActivity();
		ProgressDialogHelp.dismissProgressDialog();
	}

	public static void showProgressDialog(Context mContext) {
		ProgressDialogHelp.showProgressDialogWithContext(mContext);
	}


	public static void showProgressDialog(boolean isOrdered){
		if(isOrdered){
			ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());
		}
	}

	/**
	 * Builds a minimal history record. startId is stored as firstContentId, and the other fields
	 * keep their defaults.
	 */
	public static void addHistoryOpusInfo(int channelId, String opusId,
										  String opusName, String opusUrl, String opusWapUrl,
										  String lastContentName, int lastIndex, String startId) {

		HistoryOpusInfoTableDto dto = new HistoryOpusInfoTableDto();

		dto.channelId = channelId;
		dto.opusId = opusId;
		dto.opusName = opusName;
		dto.opusUrl = opusUrl;
		dto.opusWapUrl = opusWapUrl;
		dto.lastContentName = lastContentName;
		dto.lastIndex = lastIndex;
		dto.firstContentId = startId;

		addHistoryOpusInfo(dto);
	}

	/**
	 * Builds a fuller record and saves it through the same add path, so updating and adding both
	 * end in PlayCacheDP.addPlayInfo.
	 */
	public static void updateHistoryOpusInfo(int channelId, String opusId,
											 String opusName, String opusUrl, String opusWapUrl,
											 String lastContentName, String contentId, String contentName,
											 String nextContentId, int viewMode, int pluginType, int quality,
											 int indexId, int lastIndex, int isFree) {

		HistoryOpusInfoTableDto dto = new HistoryOpusInfoTableDto();

		dto.channelId = channelId;
		dto.opusId = opusId;
		dto.opusName = opusName;
		dto.opusUrl = opusUrl;
		dto.opusWapUrl = opusWapUrl;

		dto.lastContentName = lastContentName;
		dto.contentId = contentId;
		dto.contentName = contentName;

		dto.nextContentId = nextContentId;
		dto.viewMode = viewMode;
		dto.pluginType = pluginType;

		PrintLog.i("plugin", "hot.pluginType:" + dto.pluginType);
		dto.quality = quality;
		dto.indexId = indexId;
		dto.lastIndex = lastIndex;

		dto.isFree = isFree;

		addHistoryOpusInfo(dto);

	}

	/**
	 * The write runs on the executor, so this returns before the record is stored.
	 */
	public static void addHistoryOpusInfo(final HistoryOpusInfoTableDto dto) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			@Override
			public void run() {
				PlayCacheDP.addPlayInfo(dto);
			}
		});
	}

	/**
	 * Shows progress while the verification image is fetched, then starts OrderActivity. It mixes
	 * its own fields with the outer mContentName, mOpertionType and mForAdPlay, so those reflect
	 * the latest orderDialog call at the moment it finishes.
	 */
	private class GetImageVerificationTask
			extends
			AsyncTask<Integer, Integer, ResponseBean<ImageVerification>> {

		private Context mContext;
		private String mChannelId;
		private String mOpusId;
		private String mOpusName;
		private String mCPId;
		private int mWorkType;

		public GetImageVerificationTask(Context context, String channelId,
										String opusId, String opusName, int workType, String cpId) {
			this.mContext = context;
			this.mChannelId = channelId;
			this.mOpusId = opusId;
			this.mOpusName = opusName;
			this.mWorkType = workType;
			this.mCPId = cpId;
		}

		@Override
		protected ResponseBean<ImageVerification> doInBackground(
				Integer... params) {
			return new PurchaseBiz().getExceptionImageVerification("1",
					mChannelId, mOpusId, "");
		}

		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(mContext);
		}

		@Override
		protected void onPostExecute(ResponseBean<ImageVerification> result) {

			// A null result leaves any earlier sImageVerificationBean in place, and the order
			// screen is started whatever the fetch returned.
			if (result != null) {
				OrderActivity.sImageVerificationBean = result;
			}
			ProgressDialogHelp.dismissProgressDialog();

			Intent intent = new Intent(mContext, OrderActivity.class);
			intent.putExtra("opusName", mOpusName);
			intent.putExtra("workType", mWorkType);
			intent.putExtra("cpId", mCPId);
			intent.putExtra("channelId", mChannelId);
			intent.putExtra("opusId", mOpusId);
			intent.putExtra("contentName", mContentName);
			intent.putExtra("opusOpertionType", mOpertionType);
			intent.putExtra("forAdPlay", mForAdPlay);
			mContext.startActivity(intent);
		}

	}
}
