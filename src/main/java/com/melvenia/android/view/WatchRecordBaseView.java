/*
 * A watch-history screen that shows records in an expandable list, grouped by how many days ago
 * each was added, and offers a delete mode with check boxes. A response flagged 50034 or 50035
 * carries the record list; setGroupValue sorts it into day groups, and the adapter is then created
 * or refreshed and every group is expanded. Long press, child taps and the select-all button add
 * records to delete_item_map, keyed by opusId, and the delete button hands that map to the owning
 * fragment. Back press and adapterRefresh leave delete mode and reset the check marks and the
 * count.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.controller.local.WatchRecordFragment;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.local.GroupInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.view.adapter.WatchRecordListAdapter;
import com.brinevik.android.R;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class WatchRecordBaseView extends baseDialogFragmentView {
	public boolean isEditable;							//是否可以编辑
	boolean isEditMode;									//是否为编辑状态
	private boolean isDeleteEdit;						//是否编辑删除下载
	/**
	 * Last list received in a successful response; select-all walks it to fill or empty
	 * delete_item_map.
	 */
	List<HistoryOpusInfoTableDto> childInfos;//编辑子项信息
	private  List<GroupInfo> groupInfos;		//编辑组项信息
	private  ExpandableListView expandableListView;
	/**
	 * Day counts for the groups: 0 days is today, 1 to 6 days is the week group, and 7 or more is
	 * the early group.
	 */
	private static final int TODAY_COUNT = 0;
	private static final int WEEK_COUNT = 7;
	private IDownloadHelp iDownloadHelp;
	/**
	 * Records picked for deletion, keyed by opusId as a string, so a second record with the same
	 * opusId replaces the first.
	 */
	Map<String, HistoryOpusInfoTableDto> delete_item_map;

	GestureDetector mListGestureDetector;
	private RelativeLayout rlDeleteView;
	private Button btnDelSelected;
	private Button btnSelectAll;
	TextView tvSelectedCount;
	WatchRecordFragment     mWatchRecordFragment;
	WatchRecordListAdapter  mWatchRecordListAdapter;
	RelativeLayout rlWatchRecordLayout;
	
	Handler                 mHandler;

	/**
	 * The fragment argument is cast to WatchRecordFragment, so passing any other fragment type
	 * throws ClassCastException.
	 */
	public WatchRecordBaseView(Context context, ICallBack iCallBack, BaseFragement fragement,Handler mHandler) {
		super(context, iCallBack);
		mWatchRecordFragment = (WatchRecordFragment)fragement;
		this.mHandler = mHandler;
		this.isEditable = false;
		this.isEditMode = false;
		this.isDeleteEdit = false;
		childInfos = null;
		groupInfos = new ArrayList<GroupInfo>();
		delete_item_map = new HashMap<String, HistoryOpusInfoTableDto>();
	}


	@Override
	protected void setTitle() {

	}

	@Override
	protected int getLayoutId() {
		// Styles the loading and reload layouts with the background colour before the layout id is
		// returned.
		setLoadingBGWhenLoading(R.color.background_color);
		setReloadLayoutBGWhenLoadFail(R.color.background_color);
		return R.layout.watch_record_layout;
	}

	/**
	 * Only hides the check boxes; it leaves delete_item_map, the count text and the delete bar as
	 * they are.
	 */
	public void hideCheckBoxShow(){
		if (adapterNotNull() && mWatchRecordListAdapter.getCheckBoxShow()) {
			mWatchRecordListAdapter.setCheckBoxShow(false);
			mWatchRecordListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void findViews(){
		setState(1);
		initView();
		setNoDataImage(R.drawable.no_data_download);
		setNoDataText(R.string.no_watch_history);
	}

	private void initView() {
		rlWatchRecordLayout = (RelativeLayout)findViewById(R.id.rlWatchRecordLayout);
		expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
		expandableListView.setDivider(null);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnItemLongClickListener(new ChildLongClickListener());
		expandableListView.setOnChildClickListener(new ChildClickListener());
		expandableListView.setOnGroupClickListener(new GroupClickListener());

		rlDeleteView = (RelativeLayout) findViewById(R.id.rlDeleteView);
		btnDelSelected = (Button) findViewById(R.id.btnDelSelected);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		tvSelectedCount = (TextView) findViewById(R.id.tvSelectedCount);
	}
	
	public void setGroupValue(List<HistoryOpusInfoTableDto> opusInfoTableDtos) {
		groupInfos.clear();
		// Builds four groups in a fixed order, keeping a group only when it has children. Index 3
		// gets no children from the switch and an empty title, and it is added whenever the input
		// list is non-empty.
		int[] icon_today = { R.drawable.ic_time_today,
				R.drawable.ic_time_sevenday, R.drawable.ic_time_early,
				R.drawable.ic_time_over };
		String[] time_arr = { "今天", "7天内", "更早", "" };
		for (int i = 0; i < icon_today.length; i++) {
			GroupInfo groupInfo = new GroupInfo<HistoryOpusInfoTableDto>();
			groupInfo.setGroupId(i);
			groupInfo.setGroupIconImageView(icon_today[i]);
			groupInfo.setGroupTitle(time_arr[i]);
			switch (i) {
			case 0:
				groupInfo.setChildInfos(getTodayChildInfo(TODAY_COUNT,opusInfoTableDtos));
				break;
			case 1:
				groupInfo.setChildInfos(getWeekChildInfo(0, WEEK_COUNT,opusInfoTableDtos));
				break;
			case 2:
				groupInfo.setChildInfos(getEarlyChildInfo(WEEK_COUNT,opusInfoTableDtos));
				break;
			}
			if(groupInfo.getChildInfos() != null && groupInfo.getChildInfos().size() > 0){
				groupInfos.add(groupInfo);
			}
			if(opusInfoTableDtos.size()>0 && i == 3){
				groupInfos.add(groupInfo);
			}
		}
	}
	
	/**
	 * Returns whole days from createTime to today, with both parsed as yyyy-MM-dd so that each
	 * falls at midnight.
	 */
	private int evaluateTimeDifference(String createTime) {
		Date start = null;
		Date end = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			start = format.parse(createTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			end = format.parse(DateUtil.getNowDateToStrShort());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Example: a record from yesterday gives 86,400,000 ms, and dividing by MS_DAY gives 1
		// day, which places it in the week group.
		long diff = end.getTime() - start.getTime();
		int MS_DAY = 1000 * 60 * 60 * 24;
		int diffDays = (int) (diff / MS_DAY);
		return diffDays;
	}

	private List<HistoryOpusInfoTableDto> getTodayChildInfo(int _t,List<HistoryOpusInfoTableDto> opusInfoTableDtos) {
		List<HistoryOpusInfoTableDto> childInfos = new ArrayList<HistoryOpusInfoTableDto>();
		for (int i = 0; i < opusInfoTableDtos.size(); i++) {
			HistoryOpusInfoTableDto opusInfoTableDto = opusInfoTableDtos.get(i);
			// addDate must start with a yyyy-MM-dd date of at least 10 characters, or substring
			// throws.
			int diffDays = evaluateTimeDifference(opusInfoTableDto.addDate.substring(0, 10));
			if (diffDays == _t) {
				childInfos.add(opusInfoTableDto);
			}
		}
		return childInfos;
	}

	private List<HistoryOpusInfoTableDto> getWeekChildInfo(int _t,int _s,List<HistoryOpusInfoTableDto> opusInfoTableDtos) {
		List<HistoryOpusInfoTableDto> childInfos = new ArrayList<HistoryOpusInfoTableDto>();
		for (int i = 0; i < opusInfoTableDtos.size(); i++) {
			HistoryOpusInfoTableDto watchRecordDto = opusInfoTableDtos.get(i);
			int diffDays = evaluateTimeDifference(watchRecordDto.addDate.substring(0, 10));
			// With bounds 0 and 7 the test is strict on both sides, so only 1 to 6 days match; a
			// future date gives a negative count and lands in no group.
			if (diffDays > _t && diffDays < _s) {
				childInfos.add(watchRecordDto);
			}
		}
		return childInfos;
	}

	private List<HistoryOpusInfoTableDto> getEarlyChildInfo(int _s,List<HistoryOpusInfoTableDto> opusInfoTableDtos) {
		List<HistoryOpusInfoTableDto> childInfos = new ArrayList<HistoryOpusInfoTableDto>();
		for (int i = 0; i < opusInfoTableDtos.size(); i++) {
			HistoryOpusInfoTableDto watchRecordDto = opusInfoTableDtos.get(i);
			int diffDays = evaluateTimeDifference(watchRecordDto.addDate.substring(0, 10));
			if (diffDays >= _s) {
				childInfos.add(watchRecordDto);
			}
		}
		return childInfos;
	}

	@Override
	protected void setListensers() {
		// Touches on the list go through the gesture detector, so a confirmed single tap can reach
		// mGestureListener.
		mListGestureDetector = new GestureDetector(mContext, mGestureListener);
		expandableListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mListGestureDetector.onTouchEvent(event);
			}
		});

		btnDelSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only opens the delete dialog when something is selected; otherwise a toast asks
				// the user to pick records.
				if (delete_item_map.size() > 0) {
					mWatchRecordFragment.showDelDialog(delete_item_map);
				} else {
					ToastUtil.displayToast("请选择要删除的记录!");
				}
			}
		});

		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (adapterNotNull()) {
						// Toggles the adapter's overall check state. Turning it on puts every
						// record of childInfos into the map and shows childInfos.size() as the
						// count; turning it off removes those same keys and shows zero.
						boolean is_item_check_state = mWatchRecordListAdapter.getCheckState();
						mWatchRecordListAdapter.setCheckState(!is_item_check_state);
						mWatchRecordListAdapter.notifyDataSetChanged();
						if(childInfos!=null){
							if (!is_item_check_state) {
							chanageSelectAllBtn(false);
							tvSelectedCount.setText("已选择(" + childInfos.size()+ ")");
							for (int i = 0; i < childInfos.size(); i++) {
								delete_item_map.put(childInfos.get(i).opusId.toString(), childInfos.get(i));
							}
						} 
						else {
							chanageSelectAllBtn(true);
							tvSelectedCount.setText("已选择(0)");
							for (int i = 0; i < childInfos.size(); i++) {
								delete_item_map.remove(childInfos.get(i).opusId.toString());
							}
						}
					}
						}
				}
		});
		
	}


	/**
	 * True shows the select-all label and false shows the cancel label.
	 */
	final void chanageSelectAllBtn(boolean selsectAll) {
		btnSelectAll.setText(selsectAll ? "全选" : "取消");
	}

	/**
	 * 重新加载数据
	 */
	@Override
	protected View.OnClickListener getReloadListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(1);
				// Sends flag 50034 again; its answer comes back through response and is handled by
				// refreshView.
				iCallBack.viewAction(50034, null);
			}
		};
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			// In edit mode a confirmed single tap is consumed and reported to the handler as
			// message 50028.
			if (isEditMode) {
				mHandler.sendEmptyMessage(50028);
				return true;
			}
			return super.onSingleTapConfirmed(event);
		}
	};

	@Override
	public void response(int flag, ResponseBean response) {
		switch (flag) {
			case 50034:
				refreshView(response);
				break;
			case 50035:
				refreshHistoryList(response);
				break;
		}
	}
	
	private void refreshHistoryList(ResponseBean response){
		
		expandableListView.setBackgroundColor(Color.TRANSPARENT);
		// A failed refresh only shows a toast and leaves the current list, state and isEditable
		// unchanged.
		if(response==null||response.isSuccess!=0){
			ToastUtil.displayToast("刷新失败");
			return;
		}
		expandableListView.setEmptyView(getNoDataLayout());
		childInfos = ((BaseListBean<HistoryOpusInfoTableDto>)response.result).list;
		if(childInfos!=null){
			// Groups are rebuilt first, whether the adapter already exists (refreshing it also
			// leaves edit mode) or is created here after a failed first load.
			setGroupValue(childInfos);
			if(adapterNotNull()){
				adapterRefresh(false);
			}else{
				mWatchRecordListAdapter = new WatchRecordListAdapter(mContext, groupInfos,iCallBack);
				expandableListView.setAdapter(mWatchRecordListAdapter);
			}
			int groupCount = groupInfos.size();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			ToastUtil.displayToast("刷新成功");
		}else{
			ToastUtil.displayToast("刷新失败");
		}
		
	}

	/**
	 * Handles the first load: a null response, a nonzero isSuccess or a null list sets state -1,
	 * and a list (even an empty one) sets state 2.
	 */
	private void refreshView(ResponseBean response) {
		expandableListView.setBackgroundColor(Color.TRANSPARENT);
		if(response==null||response.isSuccess!=0){
			setState(-1);
			return;
		}
		expandableListView.setEmptyView(getNoDataLayout());
		
		childInfos = ((BaseListBean<HistoryOpusInfoTableDto>)response.result).list;
		if(childInfos!=null){
			setGroupValue(childInfos);
			if(adapterNotNull()){
				adapterRefresh(false);
			}else{
				mWatchRecordListAdapter = new WatchRecordListAdapter(mContext, groupInfos,iCallBack);
				expandableListView.setAdapter(mWatchRecordListAdapter);
			}
			int groupCount = groupInfos.size();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			// Editing is offered only when at least one record came back.
			isEditable = childInfos.size() > 0 ? true : false;
			setState(2);
		}else{
			setState(-1);
		}		
	}
	
	/**
	 * Shows or hides check boxes and the delete bar together, and always clears every check mark
	 * and resets the count to zero, whichever mode is chosen.
	 */
	public void adapterRefresh(boolean isEdit){
		if(adapterNotNull()){
			mWatchRecordListAdapter.setCheckBoxShow(isEdit);
			mWatchRecordListAdapter.setCheckState(false);
			mWatchRecordListAdapter.resetCheckedState();
			tvSelectedCount.setText("已选择(0)");
			rlDeleteView.setVisibility(isEdit?View.VISIBLE:View.GONE);
			mWatchRecordListAdapter.notifyDataSetChanged();
		}
	}
	
	final boolean adapterNotNull(){
		return mWatchRecordListAdapter != null;
	}

	/**
	 * Copies the adapter's flag when an adapter exists; otherwise the last copied value is
	 * returned.
	 */
	public boolean isDeleteEdit(){
		if(adapterNotNull()){
			isDeleteEdit = mWatchRecordListAdapter.getIsDeleteEdit();
		}
		return isDeleteEdit;
	};
	
	public void setDeleteEdit(boolean edit) {
		adapterRefresh(edit);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves delete mode and is consumed. Outside delete mode it returns false without
		// reaching the superclass; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isDeleteEdit()){
				setDeleteEdit(false);
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private class ChildLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			// Rows carry their group and child positions as tags, and a child position of -1 marks
			// a group row, which is ignored here.
			int groupPosition = (Integer) view.getTag(R.layout.watch_record_group_item);
			int childPosition = (Integer) view.getTag(R.layout.watch_record_child_item);
			if (childPosition != -1) {
				if(adapterNotNull()){
					// A long press starts a fresh selection: the map is emptied, and in delete mode
					// the check marks and the count are cleared with it.
					delete_item_map.clear();
					// When check boxes are hidden, they and the delete bar are shown. When they
					// are already shown, adapterRefresh(true) keeps delete mode but clears every
					// check.
					if(!mWatchRecordListAdapter.getCheckBoxShow()){
						if(rlDeleteView != null && !rlDeleteView.isShown()){
							rlDeleteView.setVisibility(View.VISIBLE);
						}
						mWatchRecordListAdapter.setCheckBoxShow(true);
						mWatchRecordListAdapter.notifyDataSetChanged();	
					} else {
						adapterRefresh(true);
					}
					chanageSelectAllBtn(true);
				}
			}
			// Always consumes the long press, including on group rows.
			return true;
		}
	}

	private class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
			int group_pos = (Integer) v.getTag(R.layout.watch_record_group_item);
			int child_pos = (Integer) v.getTag(R.layout.watch_record_child_item);
			if (child_pos != -1) {
				HistoryOpusInfoTableDto tmp = (HistoryOpusInfoTableDto) v.getTag();
				if(adapterNotNull()){
					if (mWatchRecordListAdapter.getCheckBoxShow()) {
						CheckBox cb = (CheckBox) v.getTag(R.id.checkbox);
						// The check key joins group and child positions with no separator, so
						// group 1 child 2 gives "12".
						String k = new StringBuilder(Integer.toString(groupPosition)).append(Integer.toString(childPosition)).toString();
						if (cb.isChecked()) {
							cb.setChecked(false);
							mWatchRecordListAdapter.setCheckBoxCheckedState(k, false);
							delete_item_map.remove(tmp.opusId.toString());
						} else {
							cb.setChecked(true);
							mWatchRecordListAdapter.setCheckBoxCheckedState(k, true);
							delete_item_map.put(tmp.opusId.toString(), tmp);
						}
						// The count reflects the map size, so it includes records added by
						// select-all.
						tvSelectedCount.setText("已选择("+delete_item_map.size()+")");
					} else {
						// Outside delete mode a tap forwards the record under flag 50002.
						iCallBack.viewAction(50002,tmp);
					}
				}
			}
			return false;
		}

	}

	private class GroupClickListener implements ExpandableListView.OnGroupClickListener{

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true consumes group clicks, so the list's default collapse on tap never
			// runs and the groups expanded after loading stay open.
			return true;
		}
	}
}
