/*
 * Fills the order payment screen from an order-detail response. On code "0" it copies the data
 * object into a fresh BusOrder on the activity, then writes the route, the upward and downward
 * legs and the price into the views. It also ticks one locked checkbox per ordered month, up to
 * three. Any other code leaves the screen untouched. A network error shows a read-failure message
 * unless the activity is exiting, and closes the activity in both cases.
 */
package com.nordalix.mybus.custombus;

import android.util.Log;
import android.view.View;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import org.json.JSONObject;

class OrderDetailLoadCallback implements HttpRequester.ResponseListener {
	final Custombus_OrderDetailPayActivity activity;

	OrderDetailLoadCallback(Custombus_OrderDetailPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.hideLoading();
		try {
			JSONObject json = new JSONObject(response);
			String code = json.getString("code");
			Log.i("MyBus",response);
			if ("0".equals(code)) {
				// 1. 获取路线信息
				String data = json.getString("data");
				JSONObject route = new JSONObject(data);
				// The order is replaced before any view is filled. getString throws on any missing
				// key, so a response lacking one field leaves the order partly filled and updates
				// no views.
				activity.order = new BusOrder();
				activity.order.setCreate_time(route.getString("create_time"));
				activity.order.setPay_timeout(route.getString("pay_timeout"));
				activity.order.setDcar_number(route.getString("dcar_number"));
				activity.order.setDend_point(route.getString("dend_point"));
				activity.order.setDend_time(route.getString("dend_time"));
				activity.order.setDstart_point(route.getString("dstart_point"));
				activity.order.setDstart_time(route.getString("dstart_time"));
				activity.order.setId(route.getString("id"));
				activity.order.setMonth(route.getString("month"));
				activity.order.setOrder_status(route.getString("order_status"));
				activity.order.setOrder_type(route.getString("order_type"));
				activity.order.setPhone(route.getString("phone"));
				activity.order.setPic_url(route.getString("pic_url"));
				activity.order.setPrice(route.getString("price"));
				activity.order.setRoute_name(route.getString("route_name"));
				activity.order.setUcar_number(route.getString("ucar_number"));
				activity.order.setUend_point(route.getString("uend_point"));
				activity.order.setUend_time(route.getString("uend_time"));
				activity.order.setUpper_down(route.getString("upper_down"));
				activity.order.setUstart_point(route.getString("ustart_point"));
				activity.order.setUstart_time(route.getString("ustart_time"));
				
				// 路线信息
				activity.tvRouteName.setText(activity.order.getRoute_name());
				// 上行信息
				activity.tvUpStartPoint.setText(activity.order.getUstart_point());
				activity.tvUpEndPoint.setText(activity.order.getUend_point());
				activity.tvUpCarNumber.setText(activity.order.getUcar_number());
				activity.tvUpStartTime.setText(activity.order.getUstart_time());
				activity.tvUpEndTime.setText(activity.order.getUend_time());
				activity.tvUpNotice.setText("暂无");
				// The notice and status rows are hidden regardless of the data, so the placeholder
				// texts set here are not visible.
				activity.upNoticeLayout.setVisibility(View.GONE);
				activity.upStatusLayout.setVisibility(View.GONE);
				
				activity.tvUpStatus.setText("暂无数据");
				// Only an exactly empty car number hides the car row and divider. Both branches
				// set visibility explicitly, so the result does not depend on the layout's initial
				// state.
				if("".equals(activity.order.getUcar_number())){
					activity.upCarLayout.setVisibility(View.GONE);
					activity.upCarDivider.setVisibility(View.GONE);
				}else{
					activity.upCarLayout.setVisibility(View.VISIBLE);
					activity.upCarDivider.setVisibility(View.VISIBLE);
				}
				// 下行信息
				activity.tvDownStartPoint.setText(activity.order.getDstart_point());
				activity.tvDownEndPoint.setText(activity.order.getDend_point());
				activity.tvDownCarNumber.setText(activity.order.getDcar_number());
				activity.tvDownStartTime.setText(activity.order.getDstart_time());
 				activity.tvDownEndTime.setText(activity.order.getDend_time());
				// Same layout as the upward leg, except that the downward notice text is set to
				// empty instead of a placeholder.
				activity.tvDownNotice.setText("");
				activity.downNoticeLayout.setVisibility(View.GONE);
				activity.downStatusLayout.setVisibility(View.GONE);
				
				activity.tvDownStatus.setText("暂无数据");
				if("".equals(activity.order.getDcar_number())){
					activity.downCarLayout.setVisibility(View.GONE);
					activity.downCarDivider.setVisibility(View.GONE);
				}else{
					activity.downCarLayout.setVisibility(View.VISIBLE);
					activity.downCarDivider.setVisibility(View.VISIBLE);
				}
				// 价格
				activity.tvPrice.setText("应付：" + activity.order.getPrice()+"元");
				
				// month is a comma-separated list such as "YYYY-03,YYYY-04". The second
				// dash-separated part of each entry is parsed as an integer, so "03" shows as
				// "3月". An entry without a dash, or an empty month string, throws and falls to the
				// catch below.
				String[] str = activity.order.getMonth().split(",");
				
				// Only the first three entries match a case; a fourth or later entry is skipped.
				// Each shown box is checked and made unclickable, so the user cannot change the
				// ordered months here.
				for (int i = 0; i < str.length; i++) {
					switch(i){
					case 0:
						String[] data1 = str[0].split("-");
						activity.cbFirstMonth.setText(Integer.parseInt(data1[1]) + "月");
						activity.cbFirstMonth.setChecked(true);
						activity.cbFirstMonth.setClickable(false);
						activity.cbFirstMonth.setVisibility(View.VISIBLE);
						break;
					case 1:
						String[] data2 = str[1].split("-");
						activity.cbSecondMonth.setText(Integer.parseInt(data2[1]) + "月");
						activity.cbSecondMonth.setChecked(true);
						activity.cbSecondMonth.setClickable(false);
						activity.cbSecondMonth.setVisibility(View.VISIBLE);
						break;
					case 2:
						String[] data3 = str[2].split("-");
						activity.cbThirdMonth.setText(Integer.parseInt(data3[1]) + "月");
						activity.cbThirdMonth.setChecked(true);
						activity.cbThirdMonth.setClickable(false);
						activity.cbThirdMonth.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		} catch (Exception e) {
			// All JSON and number-parsing failures end here and are only logged; views already set
			// keep their new values.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int statusCode) {
		this.activity.hideLoading();
		// isExiting suppresses the message when the activity is already closing, and finish() runs
		// either way.
		if (!this.activity.isExiting) {
			MessageUtil.showMessage(this.activity,
					this.activity.getResources().getString(
							R.string.reading_exception));
		}
		this.activity.finish();
	}
}
