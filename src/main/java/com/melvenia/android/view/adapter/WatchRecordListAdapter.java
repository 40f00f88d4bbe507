/*
 * Adapter for an expandable watch-history list whose groups are GroupInfo objects and whose
 * children are HistoryOpusInfoTableDto rows. Each child row shows an icon, a title and a
 * last-watched line. In delete-edit mode a checkbox takes the place of the last-index text.
 * Checked state has a default flag plus per-row overrides in a map keyed by the group and child
 * positions. setCheckState clears the overrides, and getChildView applies the default before the
 * override. Row positions are stored in view tags keyed by layout IDs, and group rows store -1 as
 * their child position.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.local.GroupInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable列表数据适配器
 */
public class WatchRecordListAdapter extends BaseExpandableListViewAdapter
		implements ExpandableListAdapter {
	private List<GroupInfo> groupInfos = null;
	private boolean isCheckShow = false;
	private boolean checkState = false;
	private boolean isDeleteEdit = false;
	/**
	 * Keys are the group position's decimal string followed by the child position's, so group 1,
	 * child 2 becomes "12".
	 */
	private Map<String, Boolean> checkBoxCheckState_map = new HashMap<String, Boolean>(); // 用于记录checkbox选中状态
	private ICallBack iCallBack = null;

	private LayoutInflater mLayoutInflater;

	public WatchRecordListAdapter(Context context, List<GroupInfo> groupInfos,
			ICallBack iCallBack) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
		this.groupInfos = groupInfos;
		this.iCallBack = iCallBack;
	}

	/** 取得Child对应数据实例变量 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupInfos.get(groupPosition).getChildInfos().get(childPosition);
	}

	/** 取得Child对应的ID */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	/** 取得Child的数量 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list counts as having no children.
		int count = groupInfos.get(groupPosition).getChildInfos() != null ? groupInfos
				.get(groupPosition).getChildInfos().size()
				: 0;
		return count;
	}

	/** 取得Child的View */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(R.layout.watch_record_child_item, parent, false);
			viewHolder.imgChildIcon = (CustomerImageView) convertView
					.findViewById(R.id.imgChildIcon);
			viewHolder.imgChildIcon.setOnClickListener(new OpenDetail());
			viewHolder.tvChildTitle = (TextView) convertView
					.findViewById(R.id.tvChildTitle);
			viewHolder.tvChildContent = (TextView) convertView
					.findViewById(R.id.tvChildContent);
			viewHolder.tvChildLastIndex = (TextView) convertView
					.findViewById(R.id.tvChildLastIndex);
			viewHolder.cbxDel = (CheckBox) convertView.findViewById(R.id.cbxDel);
			// An entry with the current checkState is only added when a row is first inflated.
			// Recycled rows keep whatever the map already holds.
			checkBoxCheckState_map.put(Integer.toString(groupPosition)
					+ Integer.toString(childPosition), checkState);
			convertView.setTag(R.id.view_holder, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}

		HistoryOpusInfoTableDto entity = (HistoryOpusInfoTableDto) getChild(
				groupPosition, childPosition);

		if (entity == null) {
			setImageByURL(viewHolder.imgChildIcon, null, 0);
			viewHolder.tvChildTitle.setText("");
			viewHolder.tvChildContent.setText("");
			viewHolder.tvChildLastIndex.setText("");
		} else {
			final String iconUrl = entity.opusUrl;
			// An image is requested only for a non-null, non-empty URL.
			if (iconUrl != null && !iconUrl.equals("")) {
				setImageByURL(viewHolder.imgChildIcon, iconUrl,
						childPosition - 1);
			}
			viewHolder.tvChildTitle.setText(entity.opusName);
			// The title text is set just above, and setViewValues then adds the channel icon
			// beside it and fills the two content lines.
			setViewValues( viewHolder.tvChildTitle, viewHolder.tvChildContent, viewHolder.tvChildLastIndex,entity);
		}
		
		// While checkboxes are visible, the last-index text is hidden so the checkbox can take its
		// place.
		if (isCheckShow) {
			viewHolder.cbxDel.setVisibility(View.VISIBLE);
			viewHolder.tvChildLastIndex.setVisibility(View.GONE);
		} else {
			viewHolder.cbxDel.setVisibility(View.GONE);
			viewHolder.tvChildLastIndex.setVisibility(View.VISIBLE);
		}
		
		// The global default is applied first, and any per-row entry in the map then overrides it.
		viewHolder.cbxDel.setChecked(this.getCheckState());
		String tag = Integer.toString(groupPosition) + Integer.toString(childPosition);
		if (checkBoxCheckState_map.get(tag) != null) {
			viewHolder.cbxDel.setChecked(checkBoxCheckState_map.get(tag));
		}

		// Positions are tagged with layout resource IDs as keys, so listeners can recover which
		// group and child the view belongs to.
		convertView.setTag(R.layout.watch_record_group_item, groupPosition);
		convertView.setTag(R.layout.watch_record_child_item, childPosition);
		convertView.setTag(R.id.checkbox, viewHolder.cbxDel);
		convertView.setTag(entity);
		viewHolder.imgChildIcon.setTag(entity);
		
		return convertView;
	}

	// child事件监听
	private class OpenDetail implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HistoryOpusInfoTableDto info = (HistoryOpusInfoTableDto)v.getTag();
			// Taps are ignored while the checkboxes are visible, so selecting rows for deletion
			// never opens a detail view.
			if(info != null && !isCheckShow) {
				String[] params = new String[]{String.valueOf(info.channelId), info.opusId, info.opusName};
				// Params order is channel id, opus id, name, sent with action code 50003.
				iCallBack.viewAction(50003, ViewActionParam.getInstance(params, true));
			}
		}
	}

	/** 取得Group的实例变量 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupInfos.get(groupPosition);
	}

	/** 取得Group的数量 */
	@Override
	public int getGroupCount() {
		return groupInfos.size();
	}

	/** 取得Group的ID */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/** 取得Group的View */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(
					R.layout.watch_record_group_item, parent, false);
			viewHolder.imgGroupIcon = (ImageView) convertView
					.findViewById(R.id.imgGroupIcon);
			viewHolder.tvGroupTitle = (TextView) convertView
					.findViewById(R.id.tvGroupTitle);
			viewHolder.lineView = (View)convertView.findViewById(R.id.groupLineView);
			convertView.setTag(R.id.view_holder, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}
		
		if (groupPosition == 0) {
			convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg_head);
		} else if (groupPosition == groupInfos.size()-1) {
			convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg_foot);
		} else {
			convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg);
		}
		
		GroupInfo entity = (GroupInfo)getGroup(groupPosition);
		viewHolder.imgGroupIcon.setImageResource(entity.getGroupIconImageView());
		viewHolder.tvGroupTitle.setText(entity.getGroupTitle());		
		
		if (groupPosition == groupInfos.size()-1) {
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}

		convertView.setTag(R.layout.watch_record_group_item, groupPosition);
		// -1 marks this view as a group row for code that reads the child-position tag.
		convertView.setTag(R.layout.watch_record_child_item, -1);

		return convertView;
	}

	/**
	 * Shared by group and child rows; each row type fills only its own fields.
	 */
	private class ViewHolder {
		ImageView imgGroupIcon;
		TextView tvGroupTitle;
		CustomerImageView imgChildIcon;
		TextView tvChildTitle;
		TextView tvChildContent;
		TextView tvChildLastIndex;
		CheckBox cbxDel;
		View lineView;
	}

	/**
	 * Indicates whether the child and group IDs are stable across changes to
	 * the underlying data.
	 * 
	 * @return whether or not the same ID always refers to the same object
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Whether the child at the specified position is selectable.
	 * 
	 * @param groupPosition
	 *            the position of the group that contains the child
	 * @param childPosition
	 *            the position of the child within the group
	 * @return whether the child is selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean getCheckBoxShow() {
		return isCheckShow;
	}

	/**
	 * This is the only writer of isDeleteEdit, so edit mode always follows checkbox visibility.
	 */
	public void setCheckBoxShow(boolean show) {
		isCheckShow = show;
		isDeleteEdit = show;
	}

	public boolean getCheckState() {
		return checkState;
	}

	// 设置Child的选中状态
	public void setCheckState(boolean state) {
		// Clearing the overrides makes the new state apply to every row, both visible and
		// recycled.
		checkBoxCheckState_map.clear();
		checkState = state;
	}

	public boolean getIsDeleteEdit() {
		return isDeleteEdit;
	}

	public Map<String, Boolean> getCheckBoxStateMap() {
		return checkBoxCheckState_map;
	}

	/**
	 * mapKey must follow the group-then-child concatenation used in getChildView, or no row will
	 * read it.
	 */
	public void setCheckBoxCheckedState(String mapKey, boolean state) {
		checkBoxCheckState_map.put(mapKey, state);
	}

	public void resetCheckedState() {
		checkBoxCheckState_map.clear();
	}
	
	public void setViewValues(TextView title,TextView lastContent,TextView lastIndex,HistoryOpusInfoTableDto entity){
		int resId = 0;
		String current = "";
		String suffix = "";
		// Only channel 2 gets an icon and a page suffix. For any other channel resId stays 0,
		// which clears the left drawable, and no page count is shown.
		switch(entity.channelId){
			case 2:
				resId =R.drawable.ic_36_manhua_line;
				if(!currentIsEmpty(entity.current)){
					current = entity.current;
					suffix = "页";
				}
				break;
		}
	    title.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
	    // With contentName "第3话" and current "12" on channel 2, the result is "观看至第3话 12页". An
	    // empty contentName gives a blank line.
	    String watchContent =  entity.contentName.equals("")?"":"观看至"+entity.contentName+" "+current+suffix;
	    
	    // Recommended entries show a fixed label instead of the watch progress.
	    if(entity.isRecommend==1){
	    	lastContent.setText("推荐作品");
	    } else {
	    	lastContent.setText(watchContent);
	    }
	    lastIndex.setText(entity.lastContentName);
	}
	
	private boolean currentIsEmpty(String cur){
		// Whitespace-only strings also count as empty, so " " adds no page suffix.
		if(TextUtils.isEmpty(cur)||cur.trim().length()==0){
			return true;
		}
		return false;
	}

	/**
	 * 毫秒格式化获取 00 分钟
	 */
	private String timeFormatMinutes(String timerTmp){
		String timer = "";
		int temp = CheckParamHelp.parseInt(timerTmp);
		// A parsed value of -1 leaves the result as an empty string.
		if (temp != -1) {
			// Takes the remainder within an hour and then whole minutes. For example, 3723000 ms
			// gives 123000 and then 2, which is padded to "02".
			int timerMinutes = temp%(1000*60*60)/(1000*60);
			if (timerMinutes >= 10)
				timer = String.valueOf(timerMinutes);
			else
				timer = "0"+String.valueOf(timerMinutes);
		}
		return timer;
	}
}
