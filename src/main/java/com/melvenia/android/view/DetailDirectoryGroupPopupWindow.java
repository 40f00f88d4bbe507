package com.melvenia.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvenia.android.model.bean.QuickGroupInfo;
import com.melvenia.android.view.adapter.DetailDirectoryPopupWindowAdapter;
import com.melvenia.app.iface.IPopupDataCallBack;

import java.util.ArrayList;

/**
 * 详情页目录分页弹出窗口：列出各页（1-100、101-200…），选中一页后回调 callBackValue
 */
public class DetailDirectoryGroupPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	private final IPopupDataCallBack mCallBack;

	public DetailDirectoryGroupPopupWindow(Context context, final ArrayList<QuickGroupInfo> list,
			IPopupDataCallBack callBack) {
		super(context);
		this.mCallBack = callBack;
		ListView listView = new ListView(context);
		listView.setAdapter(new DetailDirectoryPopupWindowAdapter(context,
				list != null ? list : new ArrayList<QuickGroupInfo>()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen page goes to the callback before the popup closes.
				mCallBack.callBackValue(list.get(position));
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A set background lets a tap outside close the popup.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOnDismissListener(this);
	}

	public void showPopupWindowAt(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, including the one after a choice, so callBackValue is followed
		// by callBackDismiss.
		mCallBack.callBackDismiss();
	}
}
