/*
 * Converts between JSON text and the bus model. toJson turns a string map into a JSON object
 * string. The parse methods read an envelope whose data member holds an array and turn each
 * element into a BusOrder or BusTicket, while isSuccess and parseDesc read the envelope's code and
 * desc members. Each method catches JSONException, prints it and returns what it had built so far:
 * false, null, or a list holding the elements parsed before the failure. The methods are static
 * and keep no state.
 */
package com.nordalix.mybus.custombus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusResponseParser {

	public static String toJson(Map<String, String> params) {

		String rt = null;
		JSONObject obj = new JSONObject();

		// A null or empty map skips the loop and yields "{}".
		if (params != null && !params.isEmpty()) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				try {
					obj.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		rt = obj.toString();

		return rt;
	}

	public static String parseCode() {

		JSONObject o = null;
		String rt = null;
		try {
			o = new JSONObject(rt);
			String code = o.getString("code");
			if ("0".equals(code)) {
			} else if ("1".equals(code)) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rt;
	}

	/**
	 * Returns the desc member as text, or null when rsp does not parse as a JSON object or lacks
	 * desc.
	 */
	public static String parseDesc(String rsp) {

		JSONObject o = null;
		String rt = null;
		try {
			o = new JSONObject(rsp);
			rt = o.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rt;
	}

	/**
	 * True only when the code member reads as "0"; any other code, a missing code or text that
	 * does not parse gives false.
	 */
	public static boolean isSuccess(String rsp) {
		boolean rt = false;
		try {
			JSONObject o = new JSONObject(rsp);
			String code = o.getString("code");
			if ("0".equals(code)) {
				rt = true;
			} else if ("1".equals(code)) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rt;
	}

	//订单数据解析，跳过 order_status 为 "0" 的订单
	public static List<BusOrder> parseOrders(String rsp) {
		// The returned list is never null. On a parse failure it holds only the orders added
		// before the failing element.
		List<BusOrder> orders = new ArrayList<BusOrder>();

		JSONObject o = null;
		try {
			o = new JSONObject(rsp);
			// data is fetched as text and then parsed a second time as a JSONArray.
			String ordersJson = o.getString("data");
			JSONArray orderList = new JSONArray(ordersJson);

			BusOrder order;
			JSONObject orderJsonObject;
			for (int i = 0; i < orderList.length(); i++) {
				orderJsonObject = orderList.getJSONObject(i);
				// The status is tested before any other key is read, so a skipped record cannot
				// end the loop through a missing field. Example: with three records where the
				// second has status "0", two orders come back.
				if ("0".equals(orderJsonObject.getString("order_status"))) {
					continue;
				}
				order = new BusOrder();
				
				
				// Each getString below throws if its key is absent, which ends the whole loop. A
				// missing key in the fourth record leaves three orders.
				order.setDcar_number(orderJsonObject.getString("dcar_number"));
				order.setDend_point(orderJsonObject.getString("dend_point"));
				order.setDend_time(orderJsonObject.getString("dend_time"));
				order.setDstart_point(orderJsonObject.getString("dstart_point"));
				order.setDstart_time(orderJsonObject.getString("dstart_time"));
				
				order.setOrder_id(orderJsonObject.getString("order_id"));
				order.setUcar_number(orderJsonObject.getString("ucar_number"));
				order.setUend_point(orderJsonObject.getString("uend_point"));
				order.setUend_time(orderJsonObject.getString("uend_time"));
				order.setUpper_down(orderJsonObject.getString("upper_down"));
				order.setUstart_point(orderJsonObject.getString("ustart_point"));
				order.setUstart_time(orderJsonObject.getString("ustart_time"));
				
				order.setCreate_time(orderJsonObject.getString("create_time"));
				order.setMonth(orderJsonObject.getString("month"));
				order.setOrder_status(orderJsonObject.getString("order_status"));
				order.setOrder_type(orderJsonObject.getString("order_type"));
				order.setPhone(orderJsonObject.getString("phone"));
				order.setPrice(orderJsonObject.getString("price"));
				order.setRoute_id(orderJsonObject.getString("route_id"));
				order.setRoute_name(orderJsonObject.getString("route_name"));
				order.setUpper_down(orderJsonObject.getString("upper_down"));
				order.setPic_url(orderJsonObject.getString("pic_url"));
				order.setCheck_time(orderJsonObject.getString("brush_time"));
				
				
				orders.add(order);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orders;
	}

	//可选班次解析
	public static List<BusTicket> parseRoutes(String rsp) {
		// Builds one BusTicket per data element with no filtering, copying every value as text.
		List<BusTicket> tickets = new ArrayList<BusTicket>();

		JSONObject o = null;
		try {
			o = new JSONObject(rsp);
			String ticketsJson = o.getString("data");
			JSONArray ticketList = new JSONArray(ticketsJson);

			BusTicket ticket;
			JSONObject ticketJsonObject;
			for (int i = 0; i < ticketList.length(); i++) {
				ticketJsonObject = ticketList.getJSONObject(i);
				ticket = new BusTicket();

				
				ticket.setAvailable(ticketJsonObject.getString("available"));
				ticket.setCars(ticketJsonObject.getString("cars"));
				ticket.setEnd_point(ticketJsonObject.getString("end_point"));
				ticket.setMonth(ticketJsonObject.getString("month"));
				ticket.setOrdernumber(ticketJsonObject.getString("ordernumber"));
				ticket.setMonthnumber(ticketJsonObject.getString("monthnumber"));
				ticket.setRoute_id(ticketJsonObject.getString("route_id"));
				ticket.setRoute_name(ticketJsonObject.getString("route_name"));
				ticket.setStart_point(ticketJsonObject.getString("start_point"));
				
				tickets.add(ticket);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tickets;
	}

	//获取班车信息解析
	public static List<BusTicket> parseTickets(String rsp) {
		// Like parseRoutes but for a different set of keys, again one ticket per element with no
		// filtering.
		List<BusTicket> list = new ArrayList<BusTicket>();

		JSONObject o = null;
		try {
			o = new JSONObject(rsp);
			String carsJson = o.getString("data");
			
			JSONArray ticketList = new JSONArray(carsJson);

			BusTicket ticket;
			JSONObject ticketJsonObject;
			for (int i = 0; i < ticketList.length(); i++) {
				ticketJsonObject = ticketList.getJSONObject(i);
				
				
				ticket = new BusTicket();
				ticket.setCar_number(ticketJsonObject.getString("car_number"));
				ticket.setEnd_point(ticketJsonObject.getString("end_point"));
				ticket.setEnd_time(ticketJsonObject.getString("end_time"));
				// JSON keys are case-sensitive, so the response must spell this one left_Ticket
				// exactly.
				ticket.setLeft_Ticket(ticketJsonObject.getString("left_Ticket"));
				ticket.setPrice(ticketJsonObject.getString("price"));
				ticket.setRoute_id(ticketJsonObject.getString("route_id"));
				ticket.setSeat_number(ticketJsonObject.getString("seat_number"));
				ticket.setStart_point(ticketJsonObject.getString("start_point"));
				ticket.setStart_time(ticketJsonObject.getString("start_time"));
				ticket.setUpper_down(ticketJsonObject.getString("upper_down"));
				ticket.setRemark(ticketJsonObject.getString("remark"));
				
				list.add(ticket);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	//获取已下单班次信息解析
	public static List<BusOrder> parseRouteOrders(String rsp) {
		// Fills only end point, order id, route id, route name, start point and order type, and
		// every other BusOrder field stays null. These cover all four fields BusOrderAdapter2
		// reads.
		List<BusOrder> list = new ArrayList<BusOrder>();
		JSONObject o = null;
		try {
			o = new JSONObject(rsp);
			String routesJson = o.getString("data");
			JSONArray routeList = new JSONArray(routesJson);

			BusOrder order;
			JSONObject routeJsonObject;
			for (int i = 0; i < routeList.length(); i++) {
				routeJsonObject = routeList.getJSONObject(i);
				order = new BusOrder();

				order.setEnd_point(routeJsonObject.getString("end_point"));
				order.setOrder_id(routeJsonObject.getString("order_id"));
				order.setRoute_id(routeJsonObject.getString("route_id"));
				order.setRoute_name(routeJsonObject.getString("route_name"));
				order.setStart_point(routeJsonObject.getString("start_point"));
				order.setOrder_type(routeJsonObject.getString("order_type"));
				list.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
