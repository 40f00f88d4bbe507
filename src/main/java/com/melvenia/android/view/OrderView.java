/*
 * Builds and drives the order screen for buying a work or package, with a price list, a choice
 * between phone-bill and manbi payment, an image verification box and a confirm button. Order
 * entries come from the shared static OrderActivity.sOrderList; picking an entry copies its id,
 * price, product and spending types into fields, which then decide which payment options are shown
 * and what the confirm button does. Confirming ends in one of three ways: a paySure, orderCancel
 * or orderError call on OrderActivity.sIStartPaymentCallBack; a request sent through iCallBack; or
 * a background task that posts a carrier charge and polls its result for up to 50 seconds. Every
 * path that completes an order closes the hosting activity through finishOrder.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.TelecomOrderBean;
import com.melvenia.android.model.bean.purchase.UnicomOrderBean;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.app.iface.IUnicomPaymentCallBack;
import com.melvenia.app.view.BaseBtmDialog;
import com.melvenia.app.view.CustomBtmDialog;
import com.melvenia.app.view.CustomImageVerificationView;
import com.melvenia.app.view.CustomListViewInScrollView;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

public class OrderView extends BaseView {
	
	/**
	 * Static, so finishOrderActivity can close the current order screen without an instance;
	 * finishOrder and finishOrderActivity set it back to null after finishing it.
	 */
	static OrderActivity mOrderActivity;
	
	/** 作品在线阅读 */
	private static final int WORK_TYPE_CARTOON_COMIC = 1;
	
	/** 彩印套餐订购 */
	private static final int WORK_TYPE_CAIYIN = 5;
	
	/** 主题 */
	private static final int WORK_TYPE_THEME = 2;
	
	/** 彩漫阅读 */
	private static final int WORK_TYPE_COLOR_COMIC = 3;
	
	/** 话费支付 */
	private static final int PAY_TYPE_CALL = 0;
	
	/** 漫币支付 */
	private static final int PAY_TYPE_MANBI = 1;
	
	/**
	 * Upper limit on how long the polling loops in the order tasks wait for a final charge result:
	 * 50 * 1000 = 50000 ms.
	 */
	private static final long TIME_OUT_MAX_VALUE = 50 * 1000L;
	
	/**
	 * Position of the last clicked list entry, kept in a public static so it can be read without
	 * this view.
	 */
	public static int curIndex=0;
	
	/**两支付按钮点击事件*/
	private RelativeLayout mLinearLayoutManbiOption, mLinearLayoutCallsOption;
	
	/**
	 * Shows the selected entry's price followed by the yuan suffix, for example "3.0元" when price
	 * is 3.0.
	 */
	TextView mTextviewMoney;
	
	/**
	 * mTextViewRemainManbi holds the balance or coins tip, which showTextViewRemainManbi may
	 * extend with a clickable link.
	 */
	private TextView mTextViewRemainManbi, mTextViewManbi, mTextViewCalls;
	
	/**两支付选择图标*/
	private ImageView mImageViewManbi, mImageViewCalls;
	
	/** 确认支付按钮*/
	private Button mButtonPaySure;
	
	/** 订购列表*/
	CustomListViewInScrollView mListViewOrderList;
	
	/**
	 * Wraps the image verification box; response code 40031 shows it only when the verification
	 * view reports that verification is needed.
	 */
	private LinearLayout mLayoutVerification;
	
	CustomImageVerificationView mCustomImageVerificationView;
	
	/**
	 * Set by setCurrentSelectOrder on each list click; no other method here reads it.
	 */
	private Order mSelectedOrder;
	
	/**
	 * One of the WORK_TYPE_* values, read from the "workType" extra, defaulting to
	 * WORK_TYPE_CARTOON_COMIC.
	 */
	int mWorkType = 1;
	
	/**
	 * Chooses the branch used for users without an effective login: 0 checks user type, 1 uses
	 * TelecomOrderTask, 2 uses UnicomOrderTask.
	 */
	int mOperatorType = 0;
	
	/** 订购产品类型*/
	int mProductType = 0;
	
	/** 话费漫币类型*/
	int mSpendingType = 0;
	
	/**
	 * True when the list has exactly one entry; the adapter then hides the radio buttons.
	 */
	private boolean isOneItem = false; // 作品只有一个价格时 ,取消列表项的单选按钮
	
	/**
	 * Coins tip of the selected entry; when non-empty it takes the place of the balance text once
	 * HdmManager.RE_GET_MANBI is no longer 0.
	 */
	String mCoinsTip;
	
	/**
	 * True when phone-bill payment is chosen, false for manbi; the confirm button branches on it.
	 */
	boolean mIsCallsPayOption = true;
	
	/**
	 * Created in findViews after initOrderList, so the list is already prepared when the adapter
	 * is attached.
	 */
	OrderListAdapter mAdapter = null;
	
	/**
	 * Set from the intent for caiyin orders and from the selected entry otherwise; sent with the
	 * carrier charge requests.
	 */
	String mProductId;
	
	/**
	 * Price kept as a string; changePayOptionStateByType parses it as a float and treats "0" or
	 * "0.0" as free.
	 */
	String mPrice;
	
	/**
	 * hwContentId of the selected entry, passed to the carrier charge requests.
	 */
	String mContentId;
	
	/**
	 * Balance string read in changePayOptionStateByType; showTextViewRemainManbi compares it with
	 * "0.0".
	 */
	private String mManBiCount;
	
	/** for caiyin*/
	private String mCaiYinType;
	
	/**
	 * mOpusName and mContentName make up the cartoon title in getTitleName.
	 */
	private String mOpusName;
	
	/**
	 * Read from the "contentName" extra and appended after the quoted work name in the title.
	 */
	private String mContentName;
	
	// 全部订购
	private boolean mWholeOrder;
	
	// 前一个view的操作类型
	private int mOpusOpertionType;
	
	// 是否是广告看完后的订购
	private boolean mForAdPlay;
	
	// 是否刚创建
	private boolean mOnCreate;
	
	/** cpId*/
	private String mCPId;
	
	/**
	 * Reads the launch intent before any view exists. Caiyin orders carry productId, price (empty
	 * becomes "0") and cyType up front; other work types carry only cpId, and their product fields
	 * are filled later from the selected list entry.
	 */
	public OrderView(Context context, ICallBack iCallBack, OrderActivity orderActivity, int operatorType) {
		super(context, iCallBack);
		// Assigns the static field through this, so the newest OrderView replaces any earlier
		// activity reference.
		this.mOrderActivity = orderActivity;
		this.mOperatorType = operatorType;
		Intent intent = orderActivity.getIntent();
		if (intent != null) {
			mWorkType = intent.getIntExtra("workType", WORK_TYPE_CARTOON_COMIC);
			if (mWorkType == WORK_TYPE_CAIYIN) {
				mProductId = intent.getStringExtra("productId");
				mPrice = StringHelp.isNotEmpty(intent.getStringExtra("price")) ? intent
						.getStringExtra("price") : "0";
				mCaiYinType = intent.getStringExtra("cyType");
			} else {
				mCPId = intent.getStringExtra("cpId");
			}
			mOpusName = intent.getStringExtra("opusName");
			mContentName = intent.getStringExtra("contentName");
			mWholeOrder = intent.getBooleanExtra("wholeOrder", false);
			mOpusOpertionType = intent.getIntExtra("opusOpertionType", 0);
			mForAdPlay = intent.getBooleanExtra("forAdPlay", false);
		}
		// Marks the first onResume as one to skip.
		mOnCreate = true;
	}
	
	/**
	 * Refreshes the payment options on a later resume only while HdmManager.RE_GET_MANBI is 0;
	 * changePayOptionStateByType then sets that flag to 1, so the refresh runs once per reset of
	 * the flag. The first resume after construction only clears mOnCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (HdmManager.RE_GET_MANBI == 0 && !mOnCreate) {
			changePayOptionStateByType(true);
		}
		if (mOnCreate) {
			mOnCreate = false;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.order_view;
	}
	
	/**
	 * Binds the widgets, hides the payment section for colour comics, then runs initOrderList,
	 * which writes to mTextviewMoney and the pay widgets, so these lookups must come first.
	 */
	@Override
	protected void findViews() {
		mLinearLayoutManbiOption = (RelativeLayout) findViewById(R.id.layout_manbi_option);
		mLinearLayoutCallsOption = (RelativeLayout) findViewById(R.id.layout_calls_option);
		mTextviewMoney = (TextView) findViewById(R.id.textview_money);
		mTextViewRemainManbi = (TextView)findViewById(R.id.textview_remain_manbi);
		mImageViewManbi = (ImageView) findViewById(R.id.imageView_manbi);
		mImageViewCalls = (ImageView) findViewById(R.id.imageView_calls);
		mTextViewManbi = (TextView) findViewById(R.id.textView_manbi);
		mTextViewCalls = (TextView) findViewById(R.id.textView_calls);
		mButtonPaySure = (Button)findViewById(R.id.button_pay_sure);
		mListViewOrderList = (CustomListViewInScrollView) findViewById(R.id.order_listview);
		mLayoutVerification = (LinearLayout) findViewById(R.id.layout_verification);
		mCustomImageVerificationView = (CustomImageVerificationView) findViewById(R.id.layout_image_verification);
		// The verification view reports through the same iCallBack, and its results return through
		// response with codes 10045 and 40031.
		mCustomImageVerificationView.setCallBack(iCallBack);
		// 彩漫产品隐藏支付方式
		if (mWorkType == WORK_TYPE_COLOR_COMIC) {
			findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
		}
		this.initOrderList();
		
		mAdapter = new OrderListAdapter();
		mListViewOrderList.setAdapter(mAdapter);
		// Gives the list its enclosing ScrollView, as the list sits inside it.
		mListViewOrderList.setParentScrollView((ScrollView) findViewById(R.id.scrollview_all));
	}
	
	/**
	 * 订购事件监听
	 */
	@Override
	protected void setListensers() {
		// On a click, marks only the clicked entry as checked, copies its fields into the view's
		// state, refreshes the payment options and redraws the list. For example, clicking
		// position 2 of four entries leaves isCheck true only at index 2.
		mListViewOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curIndex = position;
				int length = OrderActivity.sOrderList.size();
				Order order = ListUtil.getItemSafely(OrderActivity.sOrderList, position);
				if (order != null) {
					setCurrentSelectOrder(order);
				}
				for (int i = 0; i < length; i++) {
					// Integer.valueOf below throws NumberFormatException if productType or
					// spendingType is a non-numeric non-empty string.
					OrderActivity.sOrderList.get(i).isCheck = i == position;
					Order eachOrder = OrderActivity.sOrderList.get(i);
					eachOrder.isCheck = i == position;
					if (eachOrder.isCheck) {
						mTextviewMoney.setText(eachOrder.price + "元");
						mPrice = String.valueOf(eachOrder.price);
						mCoinsTip = eachOrder.coinsTip;
						mProductId = eachOrder.id;
						mContentId = eachOrder.hwContentId;
						if (StringHelp.isNotEmpty(eachOrder.productType)) {
							mProductType = Integer.valueOf(eachOrder.productType);
						}
						if (StringHelp.isNotEmpty(eachOrder.spendingType)) {
							mSpendingType = Integer.valueOf(eachOrder.spendingType);
						}
						// changePayOptionStateByType runs before updateViewsForAd, so for an ad
						// entry, productType "10", the ad call has the last word and leaves
						// mIsCallsPayOption false.
						changePayOptionStateByType(true);
						updateViewsForAd("10".equals(eachOrder.productType));
					}
				}
				
				mListViewOrderList.requestLayout();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// Nothing happens until the image verification has passed. Ad entries finish at once with
		// paySure("ad"). Otherwise the phone-bill path needs a logged-in user, and the manbi path
		// reports paySure("1"), or "ColoredComic" for colour comics, and closes.
		mButtonPaySure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCustomImageVerificationView.isVerificationSucess()) {
					if ("10".equals(mProductType + "")) {
						if (OrderActivity.sIStartPaymentCallBack != null) {
							OrderActivity.sIStartPaymentCallBack.paySure("ad");
						}
						finishOrder();
						return;
					}

					if (mIsCallsPayOption) {
						UserInfo userInfo = UserInfoDP.getUserInfo();
						// Without user info the click ends silently.
						if (userInfo != null) {
							if (userInfo.isEffectiveLogin()) {
								// For caiyin only product type 9 sends a request; its result comes
								// back as code 40013 in response, which closes the screen.
								if (mWorkType == WORK_TYPE_CAIYIN) {
									if (mProductType == 9) {
										iCallBack.viewAction(40013, new String[]{mProductId,mProductType + "", "0"});
									}
								} else {
									if (mWorkType == WORK_TYPE_COLOR_COMIC) {
										if (OrderActivity.sIStartPaymentCallBack != null) {
											OrderActivity.sIStartPaymentCallBack.paySure("ColoredComic");
										}
									} else {
										if (OrderActivity.sIStartPaymentCallBack != null) {
											OrderActivity.sIStartPaymentCallBack.paySure("0");
										}
									}
									finishOrder();
								}
							} else {
								// Cartoon (1) and theme (2) work types depend on the operator
								// type; colour comics and caiyin always get the binding dialog.
								if (mWorkType < 3) {
									switch (mOperatorType) {
										case 0:
											// User type 14 gets a toast in place of the binding
											// dialog; product types above 2 use the
											// monthly-package message.
											if (userInfo.getUserType() == 14) {
												int msgId = R.string.buy_unsupport_virtual;
												if (mProductType > 2) {
													msgId = R.string.baoyue_unsupport_virtual;
												}
												ToastUtil.displayToast(getString(msgId));
											} else {
												showBindingConfirmDialog(mProductType); // 未登录提示
											}
											break;
										case 1:
											if (mProductType > 2) {
												showBindingConfirmDialog(mProductType); // 未登录提示
											} else {
												// The account defaults to the user's email and
												// switches to the mobile number for user type 14,
												// before the telecom charge flow starts.
												String account = userInfo.email;
												if (userInfo.getUserType() == 14) {
													account = userInfo.mobileNum;
												}
												showPayingMessageSureDialog(account);
											}
											break;
										case 2:
											if (mProductType > 2) {
												showBindingConfirmDialog(mProductType); // 未登录提示
											} else {
												String account = userInfo.email;
												if (userInfo.getUserType() == 14) {
													account = userInfo.mobileNum;
												}
												// Product types 1 and 2 start the Unicom charge,
												// which shows a progress dialog and later hands off
												// to the activity.
												new UnicomOrderTask(account).execute();
											}
											break;
										default:
											break;
									}
								} else {
									showBindingConfirmDialog(mProductType); // 未登录提示
								}
							}
						}
					} else {
						// 漫币支付
						if (mWorkType == WORK_TYPE_COLOR_COMIC) {
							if (OrderActivity.sIStartPaymentCallBack != null) {
								OrderActivity.sIStartPaymentCallBack.paySure("ColoredComic");
							}
						} else {
							if (OrderActivity.sIStartPaymentCallBack != null) {
								OrderActivity.sIStartPaymentCallBack.paySure("1");
							}
						}
						finishOrder();
					}
				}
			}
		});
		
		// Picking manbi restyles both options with manbi highlighted and switches
		// mIsCallsPayOption to false.
		mLinearLayoutManbiOption.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					changePayOptionsState(true, false, true);
			}
		});
		
		mLinearLayoutCallsOption.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picking phone bill switches mIsCallsPayOption to true and highlights the calls
				// option.
				changePayOptionsState(true, true, false);
			}
		});
	}
	
	/**
	 * Handles results sent back through iCallBack; unknown codes are ignored.
	 */
	@Override
	public void response(int responseCode, ResponseBean responseBean) {
		switch (responseCode) {
			case 10045:
				mCustomImageVerificationView.getVerifyComplete(0, responseBean);
				break;
			
			case 10046:
				// Code 10046 only shows the progress dialog; the 40013 result dismisses it.
				ProgressDialogHelp.showProgressDialog(mContext);
				break;
			
			case 40013:
				// 彩印套餐订购结果
				ProgressDialogHelp.dismissProgressDialog();
				// closeOrderAndPlayer uses this resource text because it is given a null message;
				// on success a success toast is shown before the screen closes.
				int orderTipsId = R.string.txt_get_charge_info_fail;
				if (responseBean.isSuccess()) {
					
					ToastUtil.displayToast(R.string.ordered_sucess);
					
				}
				closeOrderAndPlayer(orderTipsId, null);
				
				break;
			case 40031:
				// 图片验证码
				if (mCustomImageVerificationView == null) {
					mCustomImageVerificationView = (CustomImageVerificationView) findViewById(R.id.layout_image_verification);
					mCustomImageVerificationView.setCallBack(iCallBack);
				}
				mCustomImageVerificationView.getVerifyComplete(1, responseBean);
				if (mCustomImageVerificationView.getIsNeedVerification()) {
					mLayoutVerification.setVisibility(View.VISIBLE);
				} else {
					mLayoutVerification.setVisibility(View.GONE);
				}
				break;
			
			default:
				break;
		}
	}
	
	@Override
	protected View.OnClickListener getReloadListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
			}
		};
	}
	
	/**
	 * A whole-work order uses the plain back title. Otherwise the back action sets
	 * HdmManager.sIsFromOrderActivity and then cancels the order, so the payment callback gets
	 * orderCancel before the screen closes.
	 */
	@Override
	protected void setTitle() {
		if (mWholeOrder) {
			setTitleItemsWithBack("整部购买" + getTitleName(mWorkType));
		} else {
			setTitleItemsWithBack(new TitleListener() {
				@Override
				public void back() {
					// 设置标识
					setIsFromOrderAcivity();
					// 取消订购并关闭
					cancelAndCloseOrder();
				}
			}, getString(R.string.dialog_title_order) + getTitleName(mWorkType), new Object[] {TITLE_GAP});
		}
	}
	
	/**
	 * 设置是否从订购页返回
	 */
	private void setIsFromOrderAcivity() {
		// Operation types 501, 503 and 509 set the flag to true; every other value, including 502,
		// 504 and 510, sets it to false.
		switch (mOpusOpertionType) {
			case 501:
			case 503:
			case 509:
				HdmManager.sIsFromOrderActivity = true;
				break;
			
			case 502:
			case 504:
			case 510:
				HdmManager.sIsFromOrderActivity = false;
				break;
			
			default:
				HdmManager.sIsFromOrderActivity = false;
				break;
		}
		PrintLog.e("down", "IsFromOrderActivity:" + HdmManager.sIsFromOrderActivity);
	}
	
	/**
	 * Builds the title suffix from the work type. A cartoon with opusName "A" and contentName "B"
	 * gives "《A》B"; a null opusName gives "" even when contentName is set; unknown types give "".
	 */
	private String getTitleName(int workType) {
		String result = "";
		switch (workType) {
			case WORK_TYPE_CARTOON_COMIC:
				if (mOpusName != null) {
					result += String.format("《%s》", mOpusName);
					if (mContentName != null) {
						result += mContentName;
					}
				}
				break;
			case WORK_TYPE_THEME:
				result = getString((R.string.txt_mian_bottom_tab_theme));
				break;
			case WORK_TYPE_COLOR_COMIC:
				result = getString((R.string.txt_main_bottom_tab_coloredcomic));
				break;
			case WORK_TYPE_CAIYIN:
				result = getString(R.string.exit_dialog_caixiang);
				break;
			default:
				break;
		}
		return result;
	}
	
	/**
	 * 取消订购并关闭订购页
	 */
	final void cancelAndCloseOrder() {
		if (OrderActivity.sIStartPaymentCallBack != null) {
			OrderActivity.sIStartPaymentCallBack.orderCancel();
		}
		finishOrder();
	}
	
	/**
	 * 关闭订购页和漫画阅读器
	 */
	final void closeOrderAndPlayer(int errorStrId, String errorMessage) {
		if (errorMessage == null || "".equals(errorMessage)) {
			errorMessage = getString(errorStrId);
		}
		if (OrderActivity.sIStartPaymentCallBack != null) {
			OrderActivity.sIStartPaymentCallBack.orderError(errorMessage);
		}
		finishOrder();
	}
	
	/**
	 * 初始化订购列表
	 */
	private void initOrderList() {
		ArrayList<Order> orderList = OrderActivity.sOrderList;
		if (orderList != null && orderList.size() > 0) {
			// 满足观看广告条件增加观看广告选项
			if (mForAdPlay) {
				Order firstOrder = orderList.get(0);
				if (!"10".equals(firstOrder.productType)) {
					Order adOrder = new Order();
					adOrder.name = "看完广告，本集免费呦";
					adOrder.spendingType = "1";
					adOrder.id = firstOrder.id;
					adOrder.price = firstOrder.price;
					adOrder.productType = "10";
					
					orderList.add(0, adOrder);
				}
			}
			Order order = orderList.get(0);
			order.isCheck = true;
			mCoinsTip = order.coinsTip;
			mProductId = order.id;
			mContentId = order.hwContentId;
			mPrice = String.valueOf(order.price);
			
			mTextviewMoney.setText(order.price + "元");
			if (StringHelp.isNotEmpty(order.spendingType)) {
				mSpendingType = Integer.valueOf(order.spendingType);
			}
			if (StringHelp.isNotEmpty(order.productType)) {
				mProductType = Integer.valueOf(order.productType);
			}
			updateViewsForAd("10".equals(order.productType));
			changePayOptionStateByType(true);
			// The list has only one entry, so it gets a wrap-content height.
			isOneItem = (orderList.size() == 1);
			if (isOneItem) { // 只有一项
				mListViewOrderList.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
	/**
	 * 主要用于切换界面是关闭该activity
	 */
	public static void finishOrderActivity() {
		if (mOrderActivity != null) {
			mOrderActivity.finish();
			mOrderActivity = null;
		}
	}
	
	/**
	 * 关闭Order页面
	 */
	final void finishOrder() {
		if (mOrderActivity != null) {
			mOrderActivity.finish();
			mOrderActivity = null;
		} else {
			getActivity().finish();
		}
	}
	
	/**
	 * 改变计费方式(话费和漫币)
	 * 
	 * @param changeCallOption
	 *            是否改变话费选项
	 * @param isClickCalls
	 *            是否选定话费选项
	 * @param isClickManbi
	 *            是否选定漫币选项
	 */
	final void changePayOptionsState(boolean changeCallOption, boolean isClickCalls,
			boolean isClickManbi) {
		mIsCallsPayOption = isClickCalls;
		if (changeCallOption) {
			
			// 设置话费选项颜色
			mLinearLayoutCallsOption.setBackgroundResource(R.drawable.ic_pay_select);
			mImageViewCalls.setBackgroundResource(R.drawable.ic_huafei);
			mTextViewCalls.setTextColor(getColor(R.color.black));
			// 设置漫币选项颜色
			if (isClickManbi) {
				mLinearLayoutManbiOption.setBackgroundResource(R.drawable.ic_pay_select_pre);
				mImageViewManbi.setBackgroundResource(R.drawable.ic_manbi_foc);
				mTextViewManbi.setTextColor(getColor(R.color.dialog_btn_orange));
			} else {
				mLinearLayoutManbiOption.setBackgroundColor(mContext.getResources().getColor(
						R.color.dialog_grid_bg_color));
				mImageViewManbi.setBackgroundResource(R.drawable.ic_manbi);
				mTextViewManbi.setTextColor(getColor(R.color.black));
			}
		}
		if (isClickCalls) {
			// 设置话费选项颜色
			mLinearLayoutCallsOption.setBackgroundResource(R.drawable.ic_pay_select_pre);
			mImageViewCalls.setBackgroundResource(R.drawable.ic_huafei_foc);
			mTextViewCalls.setTextColor(getColor(R.color.dialog_btn_orange));
			// 设置漫币选项颜色
			mImageViewManbi.setBackgroundResource(R.drawable.ic_manbi);
			mTextViewManbi.setTextColor(getColor(R.color.black));
			if (isClickManbi) {
				mLinearLayoutManbiOption.setBackgroundResource(R.drawable.ic_pay_select);
			} else {
				mLinearLayoutManbiOption.setBackgroundColor(mContext.getResources().getColor(
						R.color.dialog_grid_bg_color));
			}
		}
	}
	
	/**
	 * Hides the payment radio row for ad entries and forces manbi mode; for other entries
	 * mIsCallsPayOption is left unchanged.
	 */
	final void updateViewsForAd(boolean isAd) {
		findViewById(R.id.layout_radio).setVisibility(isAd ? View.GONE : View.VISIBLE);
		mIsCallsPayOption = isAd ? false : mIsCallsPayOption;
	}
	
	/**
	 * 设置当前选择的订购项
	 * 
	 * @param order
	 *            选中的订购项
	 */
	final void setCurrentSelectOrder(Order order) {
		mSelectedOrder = order;
	}
	
	/**
	 * Decides which payment methods are offered, writes the balance line and shows or hides the
	 * payment section. With isHuaFei and a balance, mSpendingType becomes 1 (manbi allowed) only
	 * when balance >= price, the work is not caiyin and mProductType <= 1; otherwise 0 (phone bill
	 * only). For example, balance "5.0", price "3" and product type 1 give 1, so the manbi option
	 * is enabled and selected.
	 */
	public void changePayOptionStateByType(boolean isHuaFei) {
		String manbi = UserInfoDP.getManBiStr();
		if (isHuaFei) {
			if (StringHelp.isNotEmpty(manbi) && !"".equals(manbi)) {
				// Float.parseFloat throws NumberFormatException for a non-numeric balance or price
				// string.
				float d_manbi = Float.parseFloat(manbi);
				float d_price = Float.parseFloat(StringHelp.isNotEmpty(mPrice) ? mPrice : "0");
				if ((d_manbi < d_price) || mWorkType == WORK_TYPE_CAIYIN) {
					mSpendingType = 0;
				} else {
					if (mProductType <= 1) {
						mSpendingType = 1;
					} else {
						mSpendingType = 0;
					}
				}
			}
		}
		String tips = "";
		// While the flag is 0 the balance is shown; after that a non-empty coins tip takes
		// priority over the balance.
		if (HdmManager.RE_GET_MANBI == 0) {
			if (StringHelp.isNotEmpty(manbi) && !"".equals(manbi)) {
				tips = String.format(getString(R.string.txt_my_remain_manbi), manbi);
			} else {
				tips = getString(R.string.txt_my_remain_manbi_zero);
			}
			mTextViewRemainManbi.setText(tips);
		} else {
			if (StringHelp.isNotEmpty(mCoinsTip)) {
				tips = mCoinsTip;
				mTextViewRemainManbi.setText(tips);
			} else {
				mManBiCount = UserInfoDP.getManBiStr();
				if (StringHelp.isNotEmpty(mManBiCount)) {
					tips = String.format(getString(R.string.txt_my_remain_manbi), mManBiCount);
				} else {
					tips = getString(R.string.txt_my_remain_manbi_zero);
				}
				mTextViewRemainManbi.setText(tips);
			}
		}
		// Switching the flag to 1 keeps onResume from refreshing again until something resets it
		// to 0.
		if (HdmManager.RE_GET_MANBI == 0) {
			HdmManager.RE_GET_MANBI = 1;
		}
		
		// A free entry hides the payment section and returns early with phone bill chosen, so no
		// manbi link is appended.
		if ("0".equals(mPrice) || "0.0".equals(mPrice)) {
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
			findViewById(R.id.layout_remain_manb).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
			mIsCallsPayOption = true;
			return;
		} else {
			findViewById(R.id.layout_remain_manb).setVisibility(View.VISIBLE);
		}
		// 彩漫产品隐藏支付方式
		if (mWorkType == WORK_TYPE_COLOR_COMIC && "1".equals(mProductId)) {
			findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
		} else {
			findViewById(R.id.linearLayout_pay).setVisibility(View.VISIBLE);
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.VISIBLE);
		}
		// mSpendingType 0 disables the manbi option and selects phone bill; any other value
		// enables manbi and selects it.
		if (mSpendingType == 0) {
			mLinearLayoutManbiOption.setEnabled(false);
			changePayOptionsState(false, true, false);
		} else {
			mLinearLayoutManbiOption.setEnabled(true);
			changePayOptionsState(true, false, true);
		}
		
		// Runs after the setText calls above, so the link is appended to fresh text and not added
		// again to text from an earlier call.
		showTextViewRemainManbi();
	}
	
	/**
	 * 显示绑定电信手机提示与下发短信确认提示
	 */
	final void showPayingMessageSureDialog(final String phoneNumber) {
		if (!SharedPreferencesHelp.getShowTelecomMessageTipsStatus()) {
			TelecomOrderTask task = new TelecomOrderTask(phoneNumber);
			task.execute();
		} else {
			final BaseBtmDialog dialog = new BaseBtmDialog(mContext);
			dialog.setTitle(R.string.dialog_title_confirm);
			String message = getString(R.string.txt_pay_message_sure_tips);
			// The coloured span runs from character 35 to one before the end, so the message must
			// be longer than 35 characters or setSpan throws.
			int startIndex = 35;
			SpannableString spannable = new SpannableString(message);
			spannable.setSpan(new ForegroundColorSpan(getColor(R.color.tips_color)), startIndex,
					spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setMessage(spannable);
			dialog.setCheckText(getString(R.string.txt_btn_not_prompt));
			dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomBtmDialog.OnDialogButtonClick() {
				@Override
				public void onClick(DialogInterface dialogInterface, View view, int which) {
					SharedPreferencesHelp.setShowTelecomMessageTipsStatus(!dialog.getChecked());
					TelecomOrderTask task = new TelecomOrderTask(phoneNumber);
					task.execute();
				}
			});
			dialog.setNegativeButton(R.string.dialog_btn_cancel, new CustomBtmDialog.OnDialogButtonClick() {
				@Override
				public void onClick(DialogInterface dialogInterface, View view, int which) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Offers to open ModifyBindingActivity; product types above 2 use the monthly-package message
	 * in place of the phone-bill one.
	 */
	final void showBindingConfirmDialog(int productType) {
		int messageResr = R.string.calls_buy_unsupport_email;
		if (productType > 2) {
			messageResr = R.string.baoyue_unsupport_email;
		}
		final BaseBtmDialog dialog = new BaseBtmDialog(mContext);
		dialog.setTitle(R.string.dialog_title_confirm);
		dialog.setMessage(messageResr);
		dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomBtmDialog.OnDialogButtonClick() {
			@Override
			public void onClick(DialogInterface dialogInterface, View view, int which) {
				dialog.dismiss();
				
				Intent intent = new Intent(mContext, ModifyBindingActivity.class);
				mContext.startActivity(intent);
			}
		});
		dialog.setNegativeButton(R.string.dialog_btn_cancel, new CustomBtmDialog.OnDialogButtonClick() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, View view, int which) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Called by TelecomOrderTask between getting the charge info and polling for the result; an
	 * exception thrown here makes the task report status 1.
	 */
	private static void sendOrderMessage(final Context context, final String accessCode,
			final String chargeCode) throws Exception {
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * Serves rows straight from OrderActivity.sOrderList, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	class OrderListAdapter extends BaseAdapter {
		
		public OrderListAdapter() {
			
		}
		
		/**
		 * 获取列表数目，如果订购列表为空，返回0
		 */
		@Override
		public int getCount() {
			return OrderActivity.sOrderList != null ? OrderActivity.sOrderList.size() : 0;
		}
		
		/**
		 * 获取列表项
		 */
		@Override
		public Object getItem(int position) {
			return OrderActivity.sOrderList != null ? OrderActivity.sOrderList.get(position) : null;
		}
		
		/**
		 * 获取列表项id，item的ID直接设定为position
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 获取指定项对应的view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_dialog_list_item,
					parent, false);
			LinearLayout tipsWrap = (LinearLayout) convertView.findViewById(R.id.wrap_text);
			TextView infoText = (TextView) convertView.findViewById(R.id.info);
			TextView infoOnlyText = (TextView) convertView.findViewById(R.id.info_only);
			RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb);
			TextView tipsText = (TextView) convertView.findViewById(R.id.tips);
			
			Order order = OrderActivity.sOrderList.get(position);
			if (order != null) {
				// isMore rows show none of the text, radio or tips parts.
				convertView.setTag(order.isMore);
				if (order.isMore) {
					tipsWrap.setVisibility(View.GONE);
					rb.setVisibility(View.GONE);
					infoOnlyText.setVisibility(View.GONE);
				} else {
					infoText.setText(order.name);
					infoOnlyText.setText(order.name);
					// 一项时没有按钮
					rb.setVisibility((isOneItem ? View.GONE : View.VISIBLE));
					rb.setChecked(order.isCheck);
					// With a single entry the description is shown if present; the tips line is
					// visible only for cartoons with product type 3 or more, colour comics and
					// caiyin.
					if (isOneItem) {
						if (order.desc != null && !order.desc.equals("")) {
							infoOnlyText.setVisibility(View.GONE);
							tipsWrap.setVisibility(View.VISIBLE);
							tipsText.setText(order.desc);
							if (mWorkType == WORK_TYPE_CARTOON_COMIC && mProductType >= 3) {
								tipsText.setVisibility(View.VISIBLE);
							} else if (mWorkType == WORK_TYPE_COLOR_COMIC
									|| mWorkType == WORK_TYPE_CAIYIN) {
								tipsText.setVisibility(View.VISIBLE);
							} else {
								tipsText.setVisibility(View.GONE);
							}
						} else {
							tipsWrap.setVisibility(View.GONE);
							infoOnlyText.setVisibility(View.VISIBLE);
						}
					} else {
						// With several entries, a checked row shows its description, else its
						// tips, else just the name; an unchecked row shows tips or the name.
						// INVISIBLE keeps the hidden view's layout space, unlike GONE.
						if (order.isCheck) { // 选中时显示描述
							if (order.desc != null && !order.desc.equals("")) {
								infoOnlyText.setVisibility(View.INVISIBLE);
								tipsWrap.setVisibility(View.VISIBLE);
								tipsText.setText(order.desc);
								if (mWorkType == WORK_TYPE_CARTOON_COMIC && mProductType >= 3) {
									tipsText.setVisibility(View.VISIBLE);
								} else if (mWorkType == WORK_TYPE_COLOR_COMIC
										|| mWorkType == WORK_TYPE_CAIYIN) {
									tipsText.setVisibility(View.VISIBLE);
								} else {
									tipsText.setVisibility(View.GONE);
								}
							} else if (order.tips != null && !order.tips.equals("")) {
								infoOnlyText.setVisibility(View.INVISIBLE);
								tipsWrap.setVisibility(View.VISIBLE);
								tipsText.setText(order.tips);
							} else {
								tipsWrap.setVisibility(View.INVISIBLE);
								infoOnlyText.setVisibility(View.VISIBLE);
							}
						} else { // 未选择时有优惠显示优惠
							if (order.tips != null && !order.tips.equals("")) {
								infoOnlyText.setVisibility(View.INVISIBLE);
								tipsWrap.setVisibility(View.VISIBLE);
								tipsText.setText(order.tips);
							} else {
								tipsWrap.setVisibility(View.INVISIBLE);
								infoOnlyText.setVisibility(View.VISIBLE);
								tipsText.setText("");
							}
						}
					}
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Appends a clickable "manbi not enough" link to the balance line. It is skipped for caiyin
	 * and for colour comics whose coins tip contains the package text. It appears only when there
	 * is a coins tip or the balance is "0.0", phone bill is the only method, and the product type
	 * is 1 or less.
	 */
	public void showTextViewRemainManbi() {
		if ((mWorkType == WORK_TYPE_COLOR_COMIC
				&& (mCoinsTip != null && mCoinsTip.contains(getString(R.string.txt_order_bag_package)))
				|| mWorkType == WORK_TYPE_CAIYIN)) {
			return;
		}
		if ((!StringHelp.isEmpty(mCoinsTip) || "0.0".equals(mManBiCount))
				&& (mSpendingType == 0)
				&& mProductType <= 1) {
			SpannableString clickSupStr = new SpannableString(getString(R.string.txt_manbi_no_enough_link));
			// 点击超链接
			NoLineClickSpan mNoLineClickSpan = new NoLineClickSpan();
			clickSupStr.setSpan(mNoLineClickSpan, 0, clickSupStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTextViewRemainManbi.append(clickSupStr);
			mTextViewRemainManbi.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	/**
	 * Link span drawn in the orange button colour without an underline; a click forwards the
	 * balance text view's id to iCallBack.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getColor(R.color.dialog_btn_orange));
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			iCallBack.viewAction(R.id.textview_remain_manbi, null);
		}
	}
	
	final String getString(int id) {
		return mContext.getResources().getString(id);
	}
	
	private int getColor(int id) {
		return mContext.getResources().getColor(id);
	}
	
	/**
	 * Shows txtMsg, or defaultMsg when txtMsg is null or empty.
	 */
	private static void displayToast(String defaultMsg, String txtMsg) {
		if (txtMsg == null || "".equals(txtMsg)) {
			ToastUtil.displayToast(defaultMsg);
		} else {
			ToastUtil.displayToast(txtMsg);
		}
	}
	
	/**
	 * True once at least TIME_OUT_MAX_VALUE has passed: 49999 ms elapsed gives false, 50000 ms
	 * gives true.
	 */
	private static boolean isOrderTimeOut(long startTime) {
		return System.currentTimeMillis() - startTime >= TIME_OUT_MAX_VALUE;
	}
	
	/**
	 * Runs the telecom charge in the background and reports the outcome through mStatus: 0
	 * success, 1 charge info failed, 2 payment failed, 3 timed out. onPostExecute maps these to
	 * paySure("2") or to closeOrderAndPlayer.
	 */
	class TelecomOrderTask extends AsyncTask<Integer, Integer, Integer> {
		
		private int mStatus = 0;
		
		private boolean mIsOrdering = true;
		
		private String mEmail;
		
		public TelecomOrderTask(String email) {
			mEmail = email;
		}
		
		private String responseMessage = null;
		
		@Override
		protected Integer doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			
			// A missing response, or isSuccess other than 0, ends with status 1 and any server
			// message.
			ResponseBean response = purchaseBiz.postTelecomChargeInfo(mEmail, mProductId, mContentId,
					mPrice, mCPId);
			if (response != null && response.isSuccess == 0) {
				responseMessage = response.message;
				TelecomOrderBean telecomOrderBean = (TelecomOrderBean) response.result;
				if (telecomOrderBean != null) {
					// 电信需发送短信
					try {
						sendOrderMessage(mContext, telecomOrderBean.accessCode,
								telecomOrderBean.chargeCode);
					} catch (Exception e) {
						e.printStackTrace();
						mIsOrdering = false;
						mStatus = 1;
						return null;
					}
					
					// Polls for the result. isSuccess 0 gives success, 1 gives failure, 2 means
					// pending and waits 2000 ms before asking again, so about 25 polls fit in the
					// 50 s limit. A null response is retried until the limit passes.
					long startTime = System.currentTimeMillis();
					while (mIsOrdering) {
						response = purchaseBiz.postTelecomChargeResult(mEmail,
								telecomOrderBean.chargeCode);
						if (response != null) {
							switch (response.isSuccess) {
								case 0:
									mIsOrdering = false;
									mStatus = 0;
									break;
								case 1:
									mIsOrdering = false;
									mStatus = 2;
									break;
								case 2:
									if (isOrderTimeOut(startTime)) {
										mIsOrdering = false;
										mStatus = 3;
									} else {
										mIsOrdering = true;
									}
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									break;
								default:
									break;
							}
							// The server message is kept only when polling stops on a response; a
							// timeout uses the default text.
							if (!mIsOrdering) {
								responseMessage = response.message;
								break;
							}
						} else if (isOrderTimeOut(startTime)) {
							mIsOrdering = false;
							mStatus = 3;
							break;
						}
					}
				}
			} else {
				responseMessage = response == null ? null : response.message;
				mIsOrdering = false;
				mStatus = 1;
			}
			return null;
		}
		
		// 查询支付订单信息前显示Loading动画
		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(mContext);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			ProgressDialogHelp.dismissProgressDialog();
			switch (mStatus) {
				case 0:
					if (OrderActivity.sIStartPaymentCallBack != null) {
						OrderActivity.sIStartPaymentCallBack.paySure("2");
					}
					finishOrder();
					break;
				case 1:
					closeOrderAndPlayer(R.string.txt_get_charge_info_fail, responseMessage);
					break;
				case 2:
					closeOrderAndPlayer(R.string.txt_pay_fail, responseMessage);
					break;
				case 3:
					// 支付订单超时
					closeOrderAndPlayer(R.string.txt_pay_fail, null);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Requests Unicom charge info in the background. On success it hands chargeCode and orderNo to
	 * the activity, which reports back through IUnicomPaymentCallBack. The progress dialog shown
	 * in onPreExecute stays up until that callback or an error dismisses it.
	 */
	class UnicomOrderTask extends
			AsyncTask<Integer, Integer, ResponseBean<UnicomOrderBean>> {
		String mEmail;
		
		public UnicomOrderTask(String email) {
			mEmail = email;
		}
		
		@Override
		protected ResponseBean<UnicomOrderBean> doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			ResponseBean<UnicomOrderBean> response = purchaseBiz.postUnicomChargeInfo(mEmail,
					mProductId, mContentId, mPrice, mCPId);
			return response;
		}
		
		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(mContext);
		}
		
		@Override
		protected void onPostExecute(final ResponseBean<UnicomOrderBean> result) {
			if (result == null) {
				ProgressDialogHelp.dismissProgressDialog();
				ToastUtil.displayToast(R.string.txt_get_charge_info_fail);
			} else if (result.isSuccess == 0) {
				final UnicomOrderBean unicomOrderBean = result.result;
				// Needs both codes and a live activity; anything else dismisses the dialog and
				// shows a toast with the server message or the default text.
				if (unicomOrderBean != null && StringHelp.isNotEmpty(unicomOrderBean.chargeCode)
						&& StringHelp.isNotEmpty(unicomOrderBean.orderNo)
						&& mOrderActivity != null) {
					// The callback is registered before the posted order call runs, so a quick
					// result still finds it: state 0 starts result polling and state 1 closes with
					// a payment failure.
					mOrderActivity.setUnicomPaymentCallBack(new IUnicomPaymentCallBack() {
						
						@Override
						public void payResult(int resultState) {
							switch (resultState) {
								case 0:
									new UnicomOrderResultTask(mEmail, unicomOrderBean.orderNo)
											.execute();
									break;
								case 1:
									ProgressDialogHelp.dismissProgressDialog();
									closeOrderAndPlayer(R.string.txt_pay_fail, null);
									break;
								default:
									break;
							}
						}
					});
					// A Handler made without a looper argument uses the current thread's looper,
					// so the order call runs in a later pass of that loop.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							mOrderActivity.order(unicomOrderBean.chargeCode,
									unicomOrderBean.orderNo);
							PrintLog.e("orders", "chargeCode is:" + unicomOrderBean.chargeCode);
						}
					});
				} else {
					ProgressDialogHelp.dismissProgressDialog();
					displayToast(getString(R.string.txt_get_charge_info_fail),
							result == null ? null : result.message);
				}
			} else {
				ProgressDialogHelp.dismissProgressDialog();
				displayToast(getString(R.string.txt_get_charge_info_fail),
						result == null ? null : result.message);
			}
		}
	}
	
	/**
	 * Polls the Unicom charge result with the same status codes, 2-second wait and 50 s limit as
	 * the telecom task. It has no onPreExecute and dismisses, in onPostExecute, the dialog opened
	 * by UnicomOrderTask.
	 */
	class UnicomOrderResultTask extends AsyncTask<Integer, Integer, Integer> {
		
		private int mStatus = 0;
		
		private boolean mIsOrdering = true;
		
		private String mEmail;
		
		private String mOrderNo;
		
		public UnicomOrderResultTask(String email, String orderNo) {
			mEmail = email;
			mOrderNo = orderNo;
		}
		
		private String responseMessage = null;
		
		@Override
		protected Integer doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			ResponseBean response = null;
			long startTime = System.currentTimeMillis();
			while (mIsOrdering) {
				response = purchaseBiz.postUnicomChargeResult(mEmail, mOrderNo);
				if (response != null) {
					switch (response.isSuccess) {
						case 0:
							mIsOrdering = false;
							mStatus = 0;
							break;
						case 1:
							mIsOrdering = false;
							mStatus = 2;
							break;
						case 2:
							if (isOrderTimeOut(startTime)) {
								mIsOrdering = false;
								mStatus = 3;
							} else {
								mIsOrdering = true;
							}
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
					}
					if (!mIsOrdering) {
						responseMessage = response.message;
						break;
					}
				} else if (isOrderTimeOut(startTime)) {
					mIsOrdering = false;
					mStatus = 3;
					break;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			ProgressDialogHelp.dismissProgressDialog();
			switch (mStatus) {
				case 0:
					if (OrderActivity.sIStartPaymentCallBack != null) {
						OrderActivity.sIStartPaymentCallBack.paySure("2");
					}
					finishOrder();
					break;
				case 1:
					closeOrderAndPlayer(R.string.txt_get_charge_info_fail, responseMessage);
					break;
				case 2:
					closeOrderAndPlayer(R.string.txt_pay_fail, responseMessage);
					break;
				case 3:
					// 支付订单超时
					closeOrderAndPlayer(R.string.txt_pay_fail, null);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 通知更新数据
	 */
	public void notifyAdapterChange() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
