/*
 * Supplies grid cells for a chapter list shown in pages of 99. pageIndex, which is 1-based,
 * selects the page. getCount returns the size of that page. getView turns a cell position into a
 * list index by adding the page offset, counting from the front when the order is ascending or
 * from the back when it is descending. It shortens long chapter names and gives the cell for the
 * chapter matching mCurrentContentId a distinct background.
 */
package com.brinevik.plugin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.common.enums.DirectoryOrderEnum;
import com.brinevik.pluginInterface.ContentCatalogueEntity;

import java.util.ArrayList;

/**
 * 章节列表适配器
 * 
 * 
 */
public class CatalogueListAdapter extends BaseAdapter {
    /**
     * 章节数据
     */
    private ArrayList<ContentCatalogueEntity> mContentCatalogueEntity;

    /**
     * Built from the context given to the constructor and reused for every cell inflated.
     */
    private LayoutInflater layoutInflater;
    /**
     * 当前播放ID
     */
    private String mCurrentContentId;
    /**
     * 当前排序方式
     */
    private DirectoryOrderEnum mCurOrderEnum = DirectoryOrderEnum.ASC;

    /**
     * 当前分页的起始偏移
     */
    private int pageCount = 99;
    /**
     * 选中分页
     */
    private int pageIndex = 1;

    public CatalogueListAdapter(Context context,
            ArrayList<ContentCatalogueEntity> contentCatalogueEntity,
            DirectoryOrderEnum curOrderEnum, String currentContentId) {
        mContentCatalogueEntity = contentCatalogueEntity;
        mCurOrderEnum = curOrderEnum;
        mCurrentContentId = currentContentId;
        this.layoutInflater = LayoutInflater.from(context);

    }

    /**
     * 设置排序方式
     * 
     * @param curOrderEnum
     */
    public void setAscending(DirectoryOrderEnum curOrderEnum) {
        // Only stores the order; the adapter must be refreshed before the grid shows it.
        mCurOrderEnum = curOrderEnum;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Pages are 1-based: page 1 starts at index 0 and page 2 at index 99.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * getView overwrites this on every call with 99 * (pageIndex - 1), so a value set here lasts
     * only until the next cell is drawn.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 设置当前选中的ID
     * 
     * @param id
     */
    public void setCurrentContentId(String id) {
        mCurrentContentId = id;
    }

    public int getCount() {
        int retCount = 0;
        if (mContentCatalogueEntity != null) {
            // Lists of 99 or fewer ignore pageIndex. For 250 items, page 1 gives 250 - 0 = 250,
            // which is over 99, so it returns 99, and page 3 gives 250 - 198 = 52.
            if (mContentCatalogueEntity.size() > 99) {
                int nextPageCount = mContentCatalogueEntity.size()
                        - (pageIndex - 1) * 99;
                        if(nextPageCount <= 99){
                        retCount = mContentCatalogueEntity.size()
                        - (pageIndex - 1) * 99;
                        }else{
                            retCount = 99;
                        }
            } else {
                retCount = mContentCatalogueEntity.size();
            }
        }
        return retCount;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The id is the position within the current page, not within the whole list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated once and its holder stored as the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.category_directory_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.item_name);
            viewHolder.backgroundView = (ImageView) convertView
                    .findViewById(R.id.item_background);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        pageCount = 99;
        // Turns the page into a start offset; for example, pageIndex 2 gives 99.
        pageCount = pageCount * (pageIndex-1);
        Log.e("comicplayer", "pageCount:" + pageCount);
        if (position <= 99) {
            int pos = 0;
            if (mCurOrderEnum == DirectoryOrderEnum.ASC) {
                pos = pageCount + position;
            } else {
                // For 250 items on page 2 at position 0, ascending gives 99 + 0 = 99 and
                // descending gives 250 - 0 - 1 - 99 = 150.
                pos = mContentCatalogueEntity.size() - position - 1 - pageCount;
            }
            Log.e("comicplayer", "pos:" + pos);
            // When pos is out of range, the cell keeps whatever the inflated or recycled view
            // already shows.
            if (pos < mContentCatalogueEntity.size() && pos >= 0) {
                // String.valueOf turns a null name into the text "null" instead of throwing.
                String catalogueName = String.valueOf(mContentCatalogueEntity
                        .get(pos).contentName);
                // Names longer than three characters keep their first three, get "..." appended
                // and are drawn at text size 10.
                if (catalogueName.length() > 3) {
                    catalogueName = catalogueName.substring(0, 3);
                    viewHolder.titleView.setTextSize(10);
                    catalogueName = catalogueName + "...";
                }
                viewHolder.titleView.setText(catalogueName);

                // mCurrentContentId must be non-null here, otherwise equals throws a
                // NullPointerException.
                if (mCurrentContentId
                        .equals(mContentCatalogueEntity.get(pos).contentId)) {
                    viewHolder.backgroundView
                            .setBackgroundResource(R.drawable.ic_comic_category_item_sel);
                } else {
                    viewHolder.backgroundView
                            .setBackgroundResource(R.drawable.category_directory_grid_item_selector);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView backgroundView;
    }

}
