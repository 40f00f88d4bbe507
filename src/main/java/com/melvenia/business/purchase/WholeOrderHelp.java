/*
 * Checks whether a work was already bought whole and, if not, opens the order screen with one
 * whole-work order, then buys it when the user confirms. order hands nine strings to OrderTask.
 * Its background step queries order status, fetches a consume type, builds the Order and fetches a
 * verification image. Its onPostExecute publishes the list, a PaymentCallBack and the image
 * through OrderActivity statics before starting the activity. PaymentCallBack.paySure then runs
 * PurchaseWorker with the first three strings and the chosen pay type. Contexts and the handler
 * are held through weak references.
 */
package com.melvenia.business.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderTypeInfo;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.view.OrderView;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 支持漫画整部订购
 */
public class WholeOrderHelp {

    /**
     * Confirmation handler for the whole-work order. Only paySure acts; cancel, error and package
     * events are ignored.
     */
    private static class PaymentCallBack implements IStartPaymentCallBack {

        WeakReference<Context> contextRef;
        String[] params;

        public PaymentCallBack(Context context, String[] params) {
            this.params = params;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void paySure(String payType) {

            // params[0], params[1] and params[2] are the channelId, channelName and opusId passed
            // to order. contextRef.get() returns null if the context has been collected by now.
            new PurchaseWorker(contextRef.get()).execute(params[0],
                    params[1],
                    params[2],
                    payType);
        }

        @Override
        public void orderCancel() {

        }

        @Override
        public void orderError(String errorMsg) {

        }

        @Override
        public void jump2MorePackageBag() {

        }

        @Override
        public void onPackageOrdered(boolean hasOrdered) {

        }
    }

    private static class PurchaseWorker extends AsyncTask<String, Void, ResponseBean<BaseBean>> {

        private WeakReference<Context> contextRef;

        public PurchaseWorker(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {

            ProgressDialogHelp.showProgressDialog(contextRef.get());

        }

        /**
         * params are channelId, channelName, opusId and pay type. Pay type 2 skips the backend and
         * returns success directly; otherwise params[1] must be a decimal integer or parseInt
         * throws.
         */
        @Override
        protected ResponseBean<BaseBean> doInBackground(String... params) {
            ResponseBean<BaseBean> result;
            String payType = params[3];
            if ("2".equals(payType)) {
                // 支付类型为2时不走订购后台，直接返回成功
                result = new ResponseBean<>(0, null);
            } else {
                result = new PurchaseBiz().orderOpus(
                        params[0],
                        Integer.parseInt(
                                params[1]),
                        params[2],
                        payType);
            }

            return result;
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseBean> result) {

            // Success shows a toast and closes the order screen. A failed response toasts its
            // message, and a null response only dismisses the progress dialog.
            ProgressDialogHelp.dismissProgressDialog();

            if (result != null && result.isSuccess()) {

                ToastUtil.displayToast("购买成功");
                OrderView.finishOrderActivity();

            } else if (result != null) {

                ToastUtil.displayToast(result.message);
            }

        }
    }

    /**
     * Holds what doInBackground prepares and onPostExecute consumes: the built order list, the
     * verification response, the original params, and the last backend message for the failure
     * toast.
     */
    private static class OrderTask extends AsyncTask<String, Void, Boolean> {

        WeakReference<Context> contextRef;
        WeakReference<Handler> handlerRef;
        ArrayList<Order> orderList;
        ResponseBean<ImageVerification> imageVerifBean;
        String[] params;
        String msg;

        public OrderTask(Context context, Handler handler) {
            this.contextRef = new WeakReference<>(context);
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelp.showProgressDialog(contextRef.get());
        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean isSuccess = false;
            Boolean result;

            // Kept so onPostExecute can put the values into the intent extras and hand them to
            // PaymentCallBack.
            this.params = params;

            // 查询整部订购状态
            PurchaseBiz purchaseBiz = new PurchaseBiz();
            // The status query uses channelName, goodName and opusCpId.
            ResponseBean responseBean = purchaseBiz.isOpusOrdered(params[1],
                    params[5],
                    params[4]);

            // A task cancelled during the query returns false without building an order.
            if (isCancelled()) {
                isSuccess = false;
                result = isSuccess;
            } else {
                // msg is overwritten after each step, so on failure the toast shows the message of
                // the last step reached.
                msg = responseBean != null ? responseBean.message : null;
                if (responseBean != null && responseBean.isSuccess()) {

                    // 判断是否全部购买过
                    CartoonWholeSubscription whole = (CartoonWholeSubscription) responseBean.result;

                    if (!whole.isWholeOrdered()) {

                        String price = params[7];
                        String discountPrice = params[8];

                        // 未购买过，使用整部的参数获取消费类型
                        ResponseBean orderTypeBean = purchaseBiz.getConsumeType(params[4],
                                "1",
                                "1",
                                price,
                                discountPrice);

                        if (isCancelled()) {
                            return false;
                        }

                        msg = orderTypeBean != null ? orderTypeBean.message : null;
                        if (orderTypeBean != null && orderTypeBean.isSuccess()) {

                            OrderTypeInfo orderType = (OrderTypeInfo) ((BaseInfoBean) orderTypeBean.result).info;

                            // 构造订单数据，用于启动订购页面
                            ArrayList<Order> orderList = new ArrayList<>();
                            Order order = new Order();
                            order.coinsTip = orderType.coinsTips;
                            order.isCheck = true;
                            order.isCombo = 0;
                            order.isMore = false;
                            order.hwContentId = params[5];
                            order.id = params[6];
                            // An empty price falls back to the consume-type price; otherwise the
                            // string must parse as a float.
                            float displayPrice = TextUtils.isEmpty(price)? orderType.price : Float.parseFloat(price);

                            // With a discount, the name shows both prices and the order charges
                            // the discount: price "12" and discount "9.9" give "整部购买：12.0元
                            // (折扣价：9.9元)" with price 9.9. Without a discount, a consume-type price
                            // of 5 gives "整部购买：5.0元".
                            if (TextUtils.isEmpty(discountPrice)){

                                order.name = String.format("整部购买：%s元", displayPrice);
                                order.price = displayPrice;

                            }else{

                                float discount = Float.parseFloat(discountPrice);
                                order.name = String.format("整部购买：%s元 (折扣价：%s元)", displayPrice, discount);
                                order.price = discount;

                            }
                            order.spendingType = orderType.spendingType;

                            orderList.add(order);

                            this.orderList = orderList;

                            // 获取订购验证码
                            imageVerifBean = purchaseBiz.getExceptionImageVerification("1", params[1], params[2], "");

                            // Success needs only a non-null verification response; its own success
                            // flag is not checked.
                            msg = imageVerifBean != null ? imageVerifBean.message : null;
                            // 成功，启动订购页面
                            if (imageVerifBean != null) {
                                isSuccess = true;
                            }

                        }

                    } else {
                        // 已购买过,toast反馈
                        isSuccess = false;
                        // An already ordered work fails with this message as the toast and sends
                        // message 40006 to the handler if it is still referenced.
                        msg = "已购买过";

                        Handler handler = handlerRef.get();
                        if (handler != null) {
                            handler.sendEmptyMessage(40006);
                        }
                    }

                }



            }
            result = isSuccess;

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            ProgressDialogHelp.dismissProgressDialog();

            if (!isCancelled()) {
                Context context = contextRef.get();
                // The order screen starts only when the task was not cancelled, the context is
                // still alive and every step succeeded; otherwise a non-empty msg is toasted.
                if (context != null && result) {

                    // The order list, payment callback and verification image reach OrderActivity
                    // only through these static fields, which are set before the activity starts.
                    OrderActivity.sOrderList = orderList;

                    OrderActivity.setStartPaymentCallBack(new PaymentCallBack(context, params));

                    OrderActivity.sImageVerificationBean = imageVerifBean;

                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("workType", 1);
                    intent.putExtra("channelId", params[1]);
                    intent.putExtra("opusId", params[2]);
                    intent.putExtra("opusName", params[3]);
                    intent.putExtra("wholeOrder",true);
                    context.startActivity(intent);

                } else if (!TextUtils.isEmpty(msg)) {
                    // 失败，根据错误信息toast反馈
                    ToastUtil.displayToast(msg);
                }
            }
        }
    }

    /**
     * Starts the whole-order flow. It returns at once, and the results arrive through the task's
     * callbacks.
     */
    public static void order(Context context,
                             Handler handler,
                             String channelId,
                             String channelName,
                             String opusId,
                             String opusName,
                             String opusCpId,
                             String goodName,
                             String goodId,
                             String price,
                             String discountPrice) {

        // 访问后台，查询订购状态
        OrderTask orderTask = new OrderTask(context,
                handler);
        // The argument order fixes the params indices used by OrderTask and PurchaseWorker: 0
        // channelId, 1 channelName, 2 opusId, 3 opusName, 4 opusCpId, 5 goodName, 6 goodId, 7
        // price, 8 discountPrice.
        orderTask.execute(channelId,
                channelName,
                opusId,
                opusName,
                opusCpId,
                goodName,
                goodId,
                price,
                discountPrice);
    }

}
