/*
 * Shows the data-flow packages a user can apply for or cancel. onCreate builds the views and empty
 * lists, reads the product codes the user already has from the launching intent, starts a request
 * to the city server and shows a progress dialog. parseResponse splits the JSON reply into
 * cancellable and applicable packages and signals resultHandler with 1 on success or 2 on failure.
 * PackageAdapter renders a package list with one button per row. showConfirmDialog asks for
 * confirmation before SmsSendListener acts on the chosen package.
 */
package com.nordalix.mybus.dataflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DF_ShowDataFlowActivity extends BaseActivity implements DataCallback {

	ListView packageListView, dataflowListView;
	View orderView;
	ScrollView scrollView;
	TextView orderTextView;
	/**
	 * Rebuilt by parseResponse: applicable holds not-yet-subscribed "申请" products, cancelable
	 * holds subscribed "取消" products.
	 */
	List<FlowProduct> applicablePackages, cancelablePackages;
	/**
	 * Product codes the user already subscribes to, used to decide which list a product joins.
	 */
	private List<String> subscribedCodes;
	Context context;
	String serviceNumber="1008615900500";

	private HttpURLConnection connection;

	/**
	 * Handed to initActivity as the loading task.
	 */
	Runnable dataLoader = new DataFlowLoadTask(this);
	/**
	 * Receives what 1 when parsing succeeded and what 2 when the reply failed or could not be
	 * parsed.
	 */
	private Handler resultHandler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 启动动画加载
		super.initActivity(savedInstanceState, dataLoader);
		// 覆盖成自己视图
		setContentView(R.layout.dataflow_show_layout);

		context = this;
		scrollView = (ScrollView) findViewById(R.id.myscroll);
		packageListView = (ListView) findViewById(R.id.packageslistview);
		dataflowListView = (ListView) findViewById(R.id.dataflow);

		orderTextView = (TextView) findViewById(R.id.ordertext);
		orderView = findViewById(R.id.orderview);

		applicablePackages = new ArrayList<FlowProduct>();
		cancelablePackages = new ArrayList<FlowProduct>();
		subscribedCodes = new ArrayList<String>();

		// The list comes from the dataflowcode extra; parseResponse iterates it, so the extra
		// needs to be present for parsing to succeed.
		try {
			subscribedCodes = (List<String>) getIntent().getSerializableExtra("dataflowcode");
		} catch (Exception e) {
		}

		// The request is started before the progress dialog is shown.
		request =new HttpRequest(AppConfig.cityServerUrl, 171, null, this);
		startRequest();
		showProgressDialog(true, getResources().getString(R.string.is_reading_data));
	}

	/**
	 * 套餐adapter
	 * 
	 */
	class PackageAdapter extends BaseAdapter {

		List<FlowProduct> packages;
		/**
		 * Captured so each row's ItemClickListener can reach the activity.
		 */
		final DF_ShowDataFlowActivity activity = DF_ShowDataFlowActivity.this;

		public PackageAdapter(List<FlowProduct> objects) {
			this.packages = objects;
		}

		@Override
		public int getCount() {
			return packages.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; rows pass their position to ItemClickListener instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(DF_ShowDataFlowActivity.this);
			View view = convertView;

			// Recycled rows are reused, so the text and click listener below are reset on every
			// call so that no row keeps a previous position's data.
			if (view == null) {
				view = mInflater.inflate(R.layout.dataflow_show_item, null);
			}

			Button buyButton = (Button) view.findViewById(R.id.btn_buy);
			TextView packageTextView = (TextView) view.findViewById(R.id.tv_datapackage);
			packageTextView.setText(packages.get(position).getDealName());
			buyButton.setText(packages.get(position).getOperation());
			buyButton.setOnClickListener(new ItemClickListener(this, position));
			return view;
		}

	}

	/**
	 * 购买点击确认
	 * 
	 * @param products
	 * @param position
	 * 
	 */
	public void showConfirmDialog(final List<FlowProduct> products, final int position) {

		String dealName = products.get(position).getDealName();
		String operation = products.get(position).getOperation();

		// Only the confirmation text shows "退订" for a "取消" operation; the product's operation
		// field is unchanged.
		if (operation.equals("取消")) {
			operation = "退订";
		}

		// The positive button hands the same list and position to SmsSendListener, so the list
		// must not change while the dialog is open.
		new MessageDialog.Builder(this).setMessage("确认" + operation + "如下套餐吗？" + "\n" + dealName).setMessageCentered(false)
				.setPositiveButton("确认", new SmsSendListener(this, products, position))
				.setNegativeButton("取消", new DismissClickListener(this)).setCancelable(true).create().show();

	}

	/**
	 * parse data
	 * 
	 * @param response
	 */
	public void parseResponse(String response) {
		// The outer catch covers non-JSON failures, such as a top-level array that fails the
		// JSONObject cast.
		try {
			JSONTokener jsonTokener = new JSONTokener(response);
			try {
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				// getString converts the value to text, so both "1" and the number 1 count as
				// success.
				if ("1".equals(object.getString("code"))) {
	
					// 去掉原有的数据
					applicablePackages.clear();
					cancelablePackages.clear();

					// Read as a string and parsed again, which works whether product_list holds an
					// array or text containing one.
					JSONArray products = new JSONArray(object.getString("product_list"));
					for (int i = 0; i < products.length(); i++) {
						FlowProduct flowProduct = new FlowProduct();
						JSONTokener jsonTokener2 = new JSONTokener(products.getJSONObject(i).toString());
						JSONObject jsonObject = (JSONObject) jsonTokener2.nextValue();

						// Any missing key throws JSONException, which ends the whole parse with
						// what 2 and can leave the lists partly filled.
						flowProduct.setBrand(jsonObject.getString("brand"));
						flowProduct.setCommand(jsonObject.getString("cmd"));
						flowProduct.setDealName(jsonObject.getString("deal_name"));
						flowProduct.setOperation(jsonObject.getString("operation"));
						flowProduct.setProductCode(jsonObject.getString("product_code"));
						flowProduct.setProductType(jsonObject.getString("product_type"));
						flowProduct.setFlow(jsonObject.getString("flow"));

						// Example: code A is subscribed with operation "取消", so it joins the
						// cancelable list; code B is not subscribed and has operation "申请", so it
						// joins the applicable list; a subscribed code with "申请" joins the
						// applicable list; any other operation is dropped.
						boolean add = true;
						for (int j = 0; j < subscribedCodes.size(); j++) {
							if (subscribedCodes.get(j).equals(flowProduct.getProductCode())) {
								if ("取消".equals(flowProduct.getOperation())) {
									add = false;
									cancelablePackages.add(flowProduct);
									break;
								}

							}
						}

						if (add) {
							if ("申请".equals(flowProduct.getOperation())) {
								applicablePackages.add(flowProduct);
							}
						}

					}

					// Sent only after both lists are fully built.
					resultHandler.sendEmptyMessage(1);
				} else {
					resultHandler.sendEmptyMessage(2);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				resultHandler.sendEmptyMessage(2);
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultHandler.sendEmptyMessage(2);
		}
	}
}
