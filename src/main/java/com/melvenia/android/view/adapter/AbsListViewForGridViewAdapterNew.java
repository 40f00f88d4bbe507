/*
 * Binds CartoonItem lists to a list whose rows are strips of gridItemNum cover cells, so a flat
 * list shows as a grid. The constructor sizes the cover images once from the screen metrics, for
 * one, two or three columns. getView inflates a row, sizes its cells and caches their views, then
 * on each bind fills the cells from that row's slice of the list and hides empty ones. Clicks go
 * through one shared listener. It reads the cell's absolute index from a view tag and passes it,
 * with the action id and callback given at construction, to the subclass's setCallbackAction.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.framwork.ICallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListViewForGridViewAdapterNew extends
		BaseListViewAdapter<CartoonItem> {
	
	public AbsListViewForGridViewAdapterNew(Context context,ArrayList<CartoonItem> list,int gridNum,int actionId,ICallBack iCallBack,int channelId) {
		super(context, list,gridNum);
		this.actionId = actionId;
		this.iCallBack = iCallBack;
		this.channelId = channelId;
		inflater = LayoutInflater.from(context);	
		// Runs after super has stored gridNum in gridItemNum, which is the value it reads. For any
		// count other than 1, 2 or 3, the widths and heights stay 0.
		setWidthHeigh(gridItemNum);
	}

	int actionId;
	ICallBack iCallBack;
	LayoutInflater inflater;

	private int widthPixels=0;  //图标的宽度
	private int heightPixels=0; //图标的高度
	
	private int dpWidth=0;  //手机屏幕的宽度(dp)
	private int pxWidth=0; //去掉边距后的宽度(px)
	
	protected int channelId=0;//频道ID
	private boolean isRemarkShow=false; //是否显示评语，默认为false;
	@Override
	public int getCount() {
		// Counts rows, not items: the size divided by gridItemNum, rounded up. For example, 7
		// items in 3 columns give 7/3 = 2, plus 1 for the remainder, so 3 rows. gridItemNum must
		// be positive.
		return arrays.size()%gridItemNum==0?arrays.size()/gridItemNum:arrays.size()/gridItemNum+1;
	}

	/**
	 * Every cell shares this listener. The position tag it reads is the absolute item index that
	 * getView stores on llPageLayout at each bind.
	 */
	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int position = (Integer)v.getTag(R.id.position);
			
			setCallbackAction(actionId, iCallBack, position);
			
		}
	};

	protected abstract void setCallbackAction(int actionId,ICallBack iCallBack,int position);

	/**
	 * The listener is attached only when a row is first inflated. A replacement therefore reaches
	 * only rows inflated after this call, not recycled ones.
	 */
	public void setItemClickListener(View.OnClickListener _listener){
		this.mItemClickListener = _listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			
			// The row layout's direct children are the cells. Each must contain flImg,
			// llPageLayout and the other ids looked up below, and there can be at most three,
			// since ViewHolder has three slots.
			ViewGroup gridCell = (ViewGroup)inflater.inflate(R.layout.listview_for_gridview_item_new, parent, false);
			
			holder = new ViewHolder();
			
			ViewGroup multiCell = gridCell;
			multiCell.setOnTouchListener(null);
			multiCell.setOnLongClickListener(null);
			multiCell.setClickable(false);
			
			int count = multiCell.getChildCount();
			for (int i = 0; i < count; i++) {
				CellViewHolder cellHolder = new CellViewHolder();
				ViewGroup itemLayout = (ViewGroup) multiCell.getChildAt(i);
		
				View flImgView = itemLayout.findViewById(R.id.flImg);
				// Sizes are set only when a row is inflated, and recycled rows keep them. This
				// holds because the sizes are fixed at construction.
				flImgView.getLayoutParams().width = widthPixels;
				flImgView.getLayoutParams().height = heightPixels;
				
				cellHolder.main = itemLayout;
				cellHolder.llPageLayout = (LinearLayout) itemLayout.findViewById(R.id.llPageLayout);  
				cellHolder.llPageLayout.setOnClickListener(mItemClickListener);
				cellHolder.llPageLayout.getLayoutParams().width = widthPixels; //设置整体宽度
				
				cellHolder.cover = (CustomerImageView) itemLayout.findViewById(R.id.ivOpusImg);
				
				cellHolder.icon  = (ImageView) itemLayout.findViewById(R.id.ivTypeIcon); 
				
				cellHolder.name  = (TextView) itemLayout.findViewById(R.id.tvOpusName);
				cellHolder.remark  = (TextView) itemLayout.findViewById(R.id.tvOpusRemark);
				
				cellHolder.rank = (TextView) itemLayout.findViewById(R.id.tvRank);
				cellHolder.update = (TextView) itemLayout.findViewById(R.id.tvUpdate);
				
				holder.cellViewHolders[i] = cellHolder;
			}

			
			gridCell.setTag(R.id.view_holder, holder);
			
			convertView = gridCell;
		}
		else {
			holder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}
		
		// Takes this row's slice of the list. Cells past the slice's end get null from
		// getItemSafely and are hidden below.
		List subArrays = ListUtil.getSubList(arrays, gridItemNum, position);
		
		// Every cell up to gridItemNum is rebound, with each view shown or hidden again, because a
		// recycled row still carries the previous row's state. The row layout must therefore hold
		// at least gridItemNum cells.
		for (int c = 0; c < gridItemNum; c++) {
			
			CellViewHolder cellHolder = holder.cellViewHolders[c];
			
			CartoonItem item = (CartoonItem) ListUtil.getItemSafely(subArrays, c);
			
			// Absolute index into arrays: row 2 with 3 columns and cell 1 gives 2*3+1 = 7. It is
			// used for the click tag and the rank hook.
			int realpos = position*gridItemNum+c;
			
			if (item != null) {
				
				cellHolder.main.setVisibility(View.VISIBLE);
				cellHolder.llPageLayout.setTag(R.id.position, realpos);
				//背景
				setImageByURL(cellHolder.cover, item.opusUrl, position);
				
				//title    
				setOpusNameVisibility(cellHolder.name, item);
				cellHolder.name.setText(item.opusName);
				cellHolder.name.setMaxEms(7);
				
				//type icon
				if (channelId == 5){//频道5显示类型图标icon
					// The icon resource comes from the item's own channelId, not the adapter's.
					cellHolder.icon.setImageResource(item.getOpusTypeIcon(item.channelId));
					cellHolder.icon.setVisibility(View.VISIBLE);
				}else{
					cellHolder.icon.setVisibility(View.GONE);
				}
				
				//rank
				setRankVisibility(cellHolder.rank, realpos);
				
				
				if (channelId == 6 || channelId == 13|| 9 == channelId){//这些频道隐藏更新提示信息
					cellHolder.update.setVisibility(View.GONE);
				}else{
					cellHolder.update.setVisibility(View.VISIBLE);
					cellHolder.update.setText(item.getUpdateText());
				}

				if (channelId == 4 || channelId == 2 || channelId== 7 || channelId==6) {// 这些频道可显示评语
					// A remark shows only when the channel allows it, setIsRemarkShow(true) has
					// been called and the text is non-empty. The flag is read at bind time, so a
					// change appears once rows are rebound.
					if(!isRemarkShow || TextUtils.isEmpty(item.opusRemark)){
						cellHolder.remark.setVisibility(View.GONE);
					}else{
						cellHolder.remark.setVisibility(View.VISIBLE);
						cellHolder.remark.setText(item.opusRemark);
						
					}
				}else{
					cellHolder.remark.setVisibility(View.GONE);					
				}
				
				
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a short
				// last row stay in their columns.
				cellHolder.main.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;

	}

	/**
	 * A hook with no effect here. Subclasses may show a rank; they receive the absolute item
	 * index, not the row position.
	 */
	protected void setRankVisibility(TextView cell, int position){}

	/*
	 * 根据item设置作品名的相关显示
	 */
	protected void setOpusNameVisibility(TextView cell, CartoonItem item){
		
		cell.setVisibility(TextUtils.isEmpty(item.opusName)?View.GONE:View.VISIBLE);
		
	}
	
	protected void setOpusRemarkVisibility(TextView cell, CartoonItem item){
		
		// Unlike the remark logic in getView, this looks only at the flag, not at the channel or
		// the text.
		cell.setVisibility(isRemarkShow?View.VISIBLE:View.GONE);
		
	}

	private static class ViewHolder {
		/**
		 * The three slots cap both gridItemNum and the number of cells in the row layout.
		 */
		CellViewHolder[] cellViewHolders = new CellViewHolder[3]; 
	}

	private static class CellViewHolder {
		CustomerImageView cover;
		ImageView icon;
		TextView name;
		TextView remark;
		TextView rank;
		TextView update;
		LinearLayout llPageLayout;
		ViewGroup main;
	}
	
	/**
	 * Case 1 takes the screen width less 18 px, with height 150/480 of it: 1080 px gives 1062 by
	 * 331 after integer division. Case 2 takes the width over 2.1, truncated, with half that
	 * height: 514 by 257. Case 3 converts the width to dp, removes 32 dp, converts back to px,
	 * splits it in three and makes the height 7/5 of the width.
	 */
	private void setWidthHeigh(int gridItemNum){
		DisplayMetrics dm = DeviceHelp.metrics;
		
		switch (gridItemNum) {
			case 1:
				widthPixels=dm.widthPixels-18;
				heightPixels=(widthPixels*150)/480;
				break;
			case 2:
				widthPixels=(int) (dm.widthPixels/2.1);
				heightPixels=widthPixels/2;
				break;
			case 3:
				dpWidth=DensityUtil.px2dip(context, dm.widthPixels);
			int paddingdp = dpWidth - 32;
			pxWidth=DensityUtil.dip2px(context, paddingdp);
			widthPixels=pxWidth / 3;
				heightPixels=widthPixels*7/5;
				break;

			default:
				break;
		}

	}

	/**
	 * 设置评论是否显示
	 */
	public void setIsRemarkShow(boolean isRemarkShow) {
		this.isRemarkShow = isRemarkShow;
	}
	
}
