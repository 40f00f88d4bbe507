/*
 * Popup of four radio buttons that set the static BusProposalResulteActivity.sortMode to a value
 * from 0 to 3. The constructor checks the button for the current mode, then gives each button a
 * listener that stores its mode, logs through refreshSortedResults and dismisses the popup. A
 * touch listener closes the popup on taps above the panel.
 */
package com.nordalix.mybus.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.nordalix.mybus.BusProposalResulteActivity;
import com.nordalix.mybus.ActionLogger;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

/**
 * 排序窗口
 */
public class SortPopupWindow extends PopupWindow  {

    /**
     * Package-visible so that OutsideTouchListener can find the panel view inside it.
     */
    View contentView;
    private RadioButton distanceRadio;
    private RadioButton zhidaRadio;
    private RadioButton walkRadio;
    private RadioButton shoumobanRadio;

    public SortPopupWindow(final Context context) {
        super(context);

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.busproposal_paixu_popup, null);

        distanceRadio = (RadioButton) contentView.findViewById(R.id.btn_distance_paixu);
        zhidaRadio = (RadioButton) contentView.findViewById(R.id.btn_zhida_paixu);
        walkRadio = (RadioButton) contentView.findViewById(R.id.btn_walk_paixu);
        shoumobanRadio = (RadioButton)contentView.findViewById(R.id.btn_shoumoban_paixu);

        // The current mode is checked before the listeners are attached, so this preset neither
        // logs nor dismisses. A mode outside 0 to 3 leaves no button checked.
        if (BusProposalResulteActivity.sortMode == 0) {
        	distanceRadio.setChecked(true);
        } else if (BusProposalResulteActivity.sortMode == 1) {
        	zhidaRadio.setChecked(true);
        } else if (BusProposalResulteActivity.sortMode == 2) {
        	walkRadio.setChecked(true);
        } else if (BusProposalResulteActivity.sortMode == 3) {
        	shoumobanRadio.setChecked(true);
        }

        //设置事件监听

        distanceRadio.setOnCheckedChangeListener(new DistanceSortListener(this, context));

        zhidaRadio.setOnCheckedChangeListener(new ZhidaSortListener(this, context));

        walkRadio.setOnCheckedChangeListener(new WalkSortListener(this, context));

        shoumobanRadio.setOnCheckedChangeListener(new ShoumobanSortListener(this, context));

        //设置弹出窗体的View
        this.setContentView(this.contentView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        this.contentView.setOnTouchListener(new OutsideTouchListener(this));

    }

    /**
     * Only sends the sort action through ActionLogger; the listener that calls this has already
     * stored the mode.
     */
    public void refreshSortedResults(Context context) {
    	new ActionLogger(context).sendAction(AppConfig.huanChengPaiXuAction);
    }
}
