/*
 * Shows the user's push appointments as a list and lets them add, open, long-press and delete
 * entries. onCreate registers loadTask through onCreateWithHandler, then sends a type 123 request
 * carrying HttpRequest.primaryPhone and shows a progress dialog while it runs. The records live in
 * the static appointmentStore. refreshList turns them into row maps for a SimpleListAdapter, and
 * onResume calls it each time the page returns. The public static formatters turn a record's
 * fields into the route, schedule and time text shown on each row.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.defines.SimpleListAdapter;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约管理页面
 */
public class AppointmentManageActivity extends BaseActivity {

    /**
     * Assigned in initAppointmentTitle before bindAddButton attaches its listener, so that order
     * must be kept.
     */
    private Button topRightButton;

    /**
     * Built with this activity and handed to onCreateWithHandler in onCreate.
     */
    Runnable loadTask=new AppointmentResultRunnable(AppointmentManageActivity.this);
    /**
     * Static, so one store is shared by every instance of this page and by any class that reads
     * it. buildAppointmentItems casts each item to RouteRecord2, so only those may be stored.
     */
    public static com.nordalix.mybus.defines.RouteGroup appointmentStore=new com.nordalix.mybus.defines.RouteGroup();
    ListView appointmentList;
    private View addAppointmentButton;
    /**
     * getVersion() serves as the cap on how many appointments exist. For example, 3 items with a
     * version of 3 returns true, and 2 items returns false.
     */
    public static boolean isAppointmentFull()
    {
        return appointmentStore.getItems().size()>=appointmentStore.getVersion();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateWithHandler(savedInstanceState, loadTask);
        this.setContentView(R.layout.appointment_list);
        // When this check fails, only the layout is set and no views, listeners or request are set
        // up.
        if(AppConfig.checkReady(this))
        {
            this.addAppointmentButton = this.findViewById(R.id.btnAddAppointment);
            this.addAppointmentButton.setOnClickListener(new AppointmentCreateClickListener(this));
            appointmentList = (ListView) this.findViewById(R.id.textLV);
            setMenuButtonVisibility(android.view.View.GONE);
            bindItemClick();
            bindItemLongClick();
            initAppointmentTitle();

            // The phone number travels in the name field of a StationInfo. The request is kept in
            // the inherited request field, which sendRequest sends.
            com.nordalix.mybus.defines.StationInfo data=new com.nordalix.mybus.defines.StationInfo();
            data.setName(HttpRequest.primaryPhone);
            request = new HttpRequest(AppConfig.cityServerUrl, 123, data, this);
            sendRequest();
            showProgressDialog(true, "正在读取数据，请稍等。。。");
        }

    }

    private void initAppointmentTitle()
    {
        TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
        title.setText("预约推送");
        topRightButton= (Button) this.findViewById(R.id.topright_button);
        topRightButton.setText("添加\n预约");
        topRightButton.setVisibility(android.view.View.VISIBLE);
        bindAddButton();
    }

    /**
     * Builds a fresh adapter on every call. The nine keys map by position to the nine view ids, so
     * both arrays must keep the same count and order. The extra "AppointmentItem" key is not bound
     * to any view, but it stays in each row map.
     */
    final void refreshList() {



        List<Map<String, Object>> appointmentItems=buildAppointmentItems();
        SimpleListAdapter adapter = new SimpleListAdapter(
                this,
                appointmentItems,
                R.layout.appointment_list_item,
                new String[]{"StatusBoolean","Status","Index","IndexIcon","Route_FangXiang","Station","DistanceAlert","Weekday","Time"},
                new int[]{R.id.status_CheckBox,
                        R.id.close_tips,
                        R.id.index,
                        R.id.appointment_index_icon,
                        R.id.router_fangxiang,
                        R.id.station,
                        R.id.distance_alert,
                        R.id.weekday,
                        R.id.time});
        adapter.setViewBinder(new AppointmentCloseTipsBinder(this));
        appointmentList.setAdapter(adapter);
    }

    private void bindItemClick() {
        appointmentList.setOnItemClickListener(new AppointmentItemOpenListener(this));
    }

    /**
     * 绑定列表长按操作
     */
    private void bindItemLongClick() {
        appointmentList.setOnItemLongClickListener(new AppointmentItemLongClickListener(this));
    }

    /**
     * The record r is handed to the positive-button listener. The cancel listener gets only this
     * activity.
     */
    void confirmDelete(final RouteRecord2 r) {
        new com.nordalix.mybus.defines.MessageDialog.Builder(this).setTitle("提示").setMessage(
                "您确定要删除该" +
                        getResources().getString(R.string.appointment)+"吗？")
                .setPositiveButton("确定", new AppointmentDeleteConfirmListener(this,r))
                .setNegativeButton("取消",new AppointmentDialogCancelListener(this)).create().show();
    }

    private void bindAddButton() {
        topRightButton.setOnClickListener(new AppointmentNewClickListener(this));
    }


    private List<Map<String, Object>> buildAppointmentItems() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();

        // The loop index also numbers the rows for display: i = 0 shows "预约1：".
        for(int i=0;i<appointmentStore.getItems().size();i++)
        {
            RouteRecord2 tmp = (RouteRecord2) appointmentStore.getItems().elementAt(i);
            Map<String, Object> itm=new HashMap<String, Object>();
            // A rank of 0 ticks the status checkbox and picks the pressed icon. Any other rank
            // leaves it unticked with the normal icon.
            itm.put("StatusBoolean",tmp.getRank()==0);
            itm.put("Status",tmp.getRank());
            // For example, a mode of 3 shows "3站提醒".
            itm.put("DistanceAlert",tmp.getMode()+"站提醒");
            itm.put("Index",  "预约" +(i+1) + "：");
            if(tmp.getRank()==0)
                itm.put("IndexIcon", R.drawable.btn_appointment_pressed);
            else
                itm.put("IndexIcon", R.drawable.btn_appointment_normal);
            itm.put("Route_FangXiang",tmp.getCity()+"("+formatRoute(tmp.getPhone())+")");
            itm.put("Station","站点：" +tmp.getAddress());
            itm.put("Weekday","日程：" +formatRepeatDays(tmp));
            itm.put("Time","时间："+formatTimeRange(tmp));
            // The whole record is kept in the row so listeners can get it back from the adapter.
            itm.put("AppointmentItem",tmp);
            result.add(itm);
        }

        return result;
    }

    /**
     * Splits on "-" and keeps only the first and last parts. "A-B-C" gives "A -> C". Input with no
     * dash, including "", gives a single part, so the result is "".
     */
    public static String formatRoute(String phone) {
        // 取首尾两段，用箭头连接
        String[] parts = phone.split("-");
        return parts.length > 1 ? parts[0] + " -> " + parts[parts.length - 1] : "";
    }
    /**
     * Appends each of seven non-empty fields (route, line, stop, driver, car, time, date), each
     * followed by a comma except date. If all seven are set, the result becomes "每天". A trailing
     * comma is then removed. For example, only route "周一" and stop "周三" set gives "周一,周三,", which
     * becomes "周一,周三". If an exception is thrown, the partly built, untrimmed text is returned.
     */
    public static String formatRepeatDays(RouteRecord2 record)
    {
        String result="";
        try{
            boolean dayAllExist=true;
            if(!record.getRoute().equals(""))
            {
                result+=record.getRoute() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getLine().equals(""))
            {
                result+=record.getLine() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getStop().equals(""))
            {
                result+=record.getStop() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getDriver().equals(""))
            {
                result+=record.getDriver() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getCar().equals(""))
            {
                result+=record.getCar() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getTime().equals(""))
            {
                result+=record.getTime() + ",";
            }
            else
                dayAllExist=false;
            if(!record.getDate().equals(""))
            {
                result+=record.getDate();
            }
            else
               dayAllExist=false;
            // All seven fields present replaces the list with a single "every day" label.
            if(dayAllExist)
                result="每天";
            if(result.endsWith(","))result=result.substring(0,result.length()-1);

            return result;
        }
        catch (Exception ex)
        {

        }
        return result;
    }





    /**
     * Both note and source must be non-empty, or the result is "". For example, "08:00" and
     * "09:00" give "从 08:00 到 09:00". A trailing comma can only come from source and is cut off.
     * Any exception returns "".
     */
    public static String formatTimeRange(RouteRecord2 route) {
        try{
            String result="";
            if(!route.getNote().equals("")&&!route.getSource().equals(""))
            {
                result="从 " + route.getNote() + " 到 " + route.getSource();
            }
            if(result.endsWith(","))result=result.substring(0,result.length()-1);

            return result;
        }
        catch (Exception ex)
        {

        }
        return "";
    }

    @Override
    protected void onResume()
    {
        // Rebuilding before super.onResume means each return to the page shows the current
        // contents of appointmentStore.
        refreshList();
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id that onOptionsItemSelected checks for.
        menu.add(0, Menu.FIRST, 0, "小贴士");
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            Intent localIntent = new Intent();
            // Help texts and icons are passed as two separate arrays. Both hold three entries
            // here, so keep their lengths matched when editing.
            localIntent.putExtra("HelpInfo", this.getHelpTexts());
            localIntent.putExtra("HelpIcon", this.getHelpIcons());
            localIntent.setClass(this, GeneralHelpActivity.class);
            startActivity(localIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    private String[] getHelpTexts() {
        return new String[]{"什么是预约推送？\n预约推送可自动将公交到站信息推送到您的手机上（即使您没有打开App）；后台系统根据您设定的查询条件，定期定时为您查询车辆实时到站信息，然后推送给您。"
        ,"如何设置预约推送？\n您可新增预约推送，每个预约推送包括：线路、方向、等车站、提醒站数、重复日程周期（例如：星期一、星期二），以及时间点（例如：8：30、14：25）。"
                ,"预约推送有什么优点？\n因为预约推送是一种全自动化的推送服务，只要设置好推送条件，用户不需要每次打开App即可自动获得相关线路车辆的实时到站信息，方便安排出行时间。"};
    }

    private int[] getHelpIcons() {
        return new int[]{R.drawable.icon_class_hospital,R.drawable.icon_class_hospital,R.drawable.icon_class_hospital};
    }
}
