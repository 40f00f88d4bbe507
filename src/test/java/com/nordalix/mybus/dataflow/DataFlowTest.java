package com.nordalix.mybus.dataflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.BusSubStandIn;
import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.bus.BusServer;

/** The month's data usage (170 reply) and ordering or cancelling a package (171, then an SMS). */
@RunWith(RobolectricTestRunner.class)
public class DataFlowTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		server = BusSubStandIn.start();
	}

	@After
	public void tearDown() {
		BusSubStandIn.stop(server);
	}

	@Test
	public void theUsageSummaryShowsMegabytesAndSkipsTypes7And8() {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).create().get();
		// deal_items is itself a JSON string inside the JSON, hence the doubled escaping.
		host.parseDataflow("{\"code\":\"0\",\"deal_type\":\"\",\"deal_items\":\"["
				+ "{\\\"deal_id\\\":\\\"D20\\\",\\\"deal_name\\\":\\\"20元300M\\\",\\\"sum_type\\\":\\\"1\\\",\\\"sum_flow\\\":\\\"307200\\\",\\\"used_flow\\\":\\\"1536\\\",\\\"month\\\":\\\"202612\\\"},"
				+ "{\\\"deal_id\\\":\\\"X7\\\",\\\"deal_name\\\":\\\"闲时\\\",\\\"sum_type\\\":\\\"7\\\",\\\"sum_flow\\\":\\\"1024\\\",\\\"used_flow\\\":\\\"0\\\",\\\"month\\\":\\\"202612\\\"}]\"}",
				false);
		// The summary dialog is posted to the main looper, so the looper is idled before the
		// dialog is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Dialog summary = ShadowDialog.getLatestDialog();
		// 307200 / 1024 = 300MB, not 301: the type-7 item's 1024 is left out of the total as well
		// as the list.
		assertEquals("您目前已订套餐如下（总流量300MB）：", ((TextView) summary.findViewById(R.id.sum_flow)).getText().toString());
		// 1536 / 1024 = 1.5, which is shown as 2MB.
		assertEquals("您本月至今已使用：2MB", ((TextView) summary.findViewById(R.id.used_flow)).getText().toString());
		assertEquals(1, ((ListView) summary.findViewById(R.id.listview1)).getAdapter().getCount());
		summary.findViewById(R.id.positiveButton).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		// The dialog's button passes the shown deal ids on as a serializable list.
		assertEquals(Arrays.asList("D20"), open.getSerializableExtra("dataflowcode"));
	}

	@Test
	public void theDialogTrampolineQueriesTheMonthsUsage() throws Exception {
		// The trampoline works through MainTabHostActivity.instance, so it is set before the
		// trampoline is built.
		MainTabHostActivity.instance = Robolectric.buildActivity(MainTabHostActivity.class).create().get();
		DF_ShowDialogActivity trampoline = Robolectric.buildActivity(DF_ShowDialogActivity.class).setup().get();
		// The trampoline finishes during setup. The usage dialog comes later, once the answer
		// arrives.
		assertTrue(trampoline.isFinishing());
		BusSubStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof FlowDialog);
		TextView total = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sum_flow);
		assertEquals("您目前已订套餐如下（总流量300MB）：", total.getText().toString());
	}

	@Test
	public void applyingForAPackageSendsItsCommandBySms() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DF_ShowDataFlowActivity.class)
				.putExtra("dataflowcode", new ArrayList<String>(Arrays.asList("D20")));
		DF_ShowDataFlowActivity screen = Robolectric.buildActivity(DF_ShowDataFlowActivity.class, intent).setup().get();
		BusSubStandIn.await(() -> screen.packageListView.getAdapter() != null);

		assertEquals(3, screen.applicablePackages.size());
		assertEquals("D20", screen.cancelablePackages.get(0).getProductCode());
		Button buy = (Button) screen.packageListView.getAdapter().getView(0, null, screen.packageListView)
				.findViewById(R.id.btn_buy);
		assertEquals("申请", buy.getText().toString());
		buy.performClick();
		// The SMS is only sent after the confirmation dialog is accepted.
		BusSubStandIn.confirmLatestDialog();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1008615900500", sms.getDestinationAddress());
		assertEquals("KTD10", sms.getText());
	}

	@Test
	public void cancellingAPackageTextsTheOperator() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DF_ShowDataFlowActivity.class)
				.putExtra("dataflowcode", new ArrayList<String>(Arrays.asList("D20")));
		DF_ShowDataFlowActivity screen = Robolectric.buildActivity(DF_ShowDataFlowActivity.class, intent).setup().get();
		BusSubStandIn.await(() -> screen.dataflowListView.getAdapter() != null);
		screen.dataflowListView.getAdapter().getView(0, null, screen.dataflowListView).findViewById(R.id.btn_buy)
				.performClick();
		BusSubStandIn.confirmLatestDialog();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("QXD20", sms.getText());
	}
}
