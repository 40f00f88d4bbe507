/*
 * Shows an opus's content catalogue in a right-aligned, four-column grid dialog, with loading and
 * failure states and a page picker popup. onCreate finds views, applies the sort order cached per
 * user, channel and opus, sets listeners, then starts CatalogueLoadTask if nothing is loaded yet.
 * The task toggles the loading layouts and hands its list to bindCategoryDirectoryData, which
 * builds a CatalogueListAdapter from the entries, the current order and the selected content id.
 * show() resizes the window after the base show. showPagePopupWindow derives mPageCount from the
 * loaded count, and PagePickerAdapter reads it.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.android.R;
import com.brinevik.android.common.enums.DirectoryOrderEnum;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.adapter.CatalogueListAdapter;
import com.brinevik.pluginInterface.ContentCatalogueEntity;

import java.util.ArrayList;

public class CustomCatalogueListDialog extends Dialog {
    private Context mContext;
    /**
     * Stays null until windowDeploy runs from show().
     */
    private Window window = null;
    private GridView mCategoryGridView;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mLoadingFailLayout;
    
    Button mCategorySortButton;
    Button mCategoryTurningPagesButton;
    ImageView mCategoryPageBackgroundImageView;

    String mOpusId;
    ArrayList<ContentCatalogueEntity> mContentCatalogueEntitys;
    private String mCurrentContentId;
    
    CatalogueListAdapter mCatalogueListAdapter;
    /**
     * ASC is only the default; findViews replaces it with the cached order before any data is
     * bound.
     */
    DirectoryOrderEnum mCurOrderEnum = DirectoryOrderEnum.ASC;
    OnItemClickCallbackListener mOnItemClickCallbackListener;
    
    int mChannelId;
    /**
     * Number of loaded entries, set in bindCategoryDirectoryData. While it is still 0,
     * getPageCount treats the list as one page.
     */
    private int mCount = 0;
    /**
     * Written by showPagePopupWindow and read by PagePickerAdapter, so it must be computed before
     * the popup list's adapter asks for its count.
     */
    private int mPageCount;

    Handler mHandler = new CatalogueHandler(this);

    public interface OnItemClickCallbackListener {
        public void onItemCallbackListener(String contentId);
    }

    /**
     * contentId is the currently selected content, handed to the adapter when data is bound.
     */
    public CustomCatalogueListDialog(Context context, int channelId, String opusId, String contentId) {
        super(context, R.style.Theme_Dialog_FullScreen);
        this.mContext = context;
        this.mChannelId = channelId;
        this.mOpusId = opusId;
        this.mCurrentContentId = contentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_category_directory);
        findViews();
        setOnClickLisenter();
        initData();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Integer math multiplies before dividing. For example, a 1080-pixel portrait screen gives
     * 1080*2/3 = 720, and a 1920-pixel landscape screen gives 1920*2/5 = 768. Gravity RIGHT docks
     * the narrowed window to the right edge.
     */
    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.cataguloguerListPopupAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = Utils.getScreenWidth(mContext);
        int screenOrientation = mContext.getResources().getConfiguration().orientation;

        // 如果是横屏需要设置宽度
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = screenWidth * 2 / 5;
        } else {
            layoutParams.width = screenWidth * 2 / 3;
        }

        window.setGravity(Gravity.RIGHT);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // The base show() runs onCreate on the first call, so the layout already exists when the
        // window attributes are changed.
        windowDeploy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void findViews() {
        mCategorySortButton = (Button) findViewById(R.id.categorySortButton);
        mCategoryTurningPagesButton = (Button) findViewById(R.id.categoryTurningPagesButton);
        mCategoryPageBackgroundImageView = (ImageView) findViewById(R.id.categoryPageBackgroundImageView);
        mCategoryGridView = (GridView) findViewById(R.id.categoryGridView);
        // 加载loading View
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_category_loading);
        mLoadingFailLayout = (RelativeLayout) findViewById(R.id.layout_category_loading_fail);

        // Item taps are routed to CatalogueItemClickListener with this dialog.
        mCategoryGridView.setOnItemClickListener(new CatalogueItemClickListener(this));
        
        // Must run after mCategorySortButton is found, since changeCategorySortButtonState writes
        // to it. The opus id is passed in the parameter named contentId.
        mCurOrderEnum = getCacheCurOrder(getCacheOrderKey(mChannelId, mOpusId));
        changeCategorySortButtonState(mCurOrderEnum);
    }

    /**
     * Called from onCreate after findViews, to set the sort, page and reload listeners.
     */
    private void setOnClickLisenter() {
        mCategorySortButton.setOnClickListener(new CatalogueSortClickListener(this));
        mCategoryTurningPagesButton.setOnClickListener(new CategoryPageClickListener(this));
        mLoadingFailLayout.setOnClickListener(new CatalogueReloadClickListener(this));
    }

    private void initData() {
        // Loads only when no entries exist. It always requests page 1 with size 1000 in ascending
        // order, whatever mCurOrderEnum holds; the cached order reaches the adapter instead.
        if (mContentCatalogueEntitys == null || mContentCatalogueEntitys.size() == 0) {
            new CatalogueLoadTask(String.valueOf(mChannelId), mOpusId, "1", "1000",
                    String.valueOf(DirectoryOrderEnum.ASC.toInt())).execute();
        }
    }

    final void changeCategorySortButtonState(DirectoryOrderEnum doe) {
        // Anything other than ASC, including null, takes the ic_sort_down and txt_asc branch.
        if (doe == DirectoryOrderEnum.ASC) {
            mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_up, 0, 0, 0);
            mCategorySortButton.setText(StringHelp.getResourcesString(R.string.txt_desc));
        } else {
            mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_down, 0, 0, 0);
            mCategorySortButton.setText(StringHelp.getResourcesString(R.string.txt_asc));
        }
    }

    private void bindCategoryDirectoryData(ArrayList<ContentCatalogueEntity> contentCatalogueEntitys) {

        // A null list leaves the previous adapter, entries and mCount as they were. Otherwise a
        // new adapter is built on each call.
        if (contentCatalogueEntitys != null) {
            mCount = contentCatalogueEntitys.size();
            mContentCatalogueEntitys = contentCatalogueEntitys;
            mCatalogueListAdapter = new CatalogueListAdapter(mContext, contentCatalogueEntitys, mCurOrderEnum,
                    mCurrentContentId);
            mCategoryGridView.setNumColumns(4);
            mCategoryGridView.setAdapter(mCatalogueListAdapter);
        }
    }

    final void showPagePopupWindow() {
        // Pages hold 99 entries; for example, 250 entries give 3 pages.
        mPageCount = getPageCount(mCount, 99);
        View pagePopupView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        pagePopupView = inflater.inflate(R.layout.player_page_popupwindow, null);
        final PopupWindow pagePopupWindow = new PopupWindow(pagePopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView pagePopupListView = (ListView) pagePopupView.findViewById(R.id.mlistview);
        // The adapter reads mPageCount, which was set just above.
        pagePopupListView.setAdapter(new PagePickerAdapter(mContext));
        pagePopupListView.setOnItemClickListener(new CataloguePageItemClickListener(this, pagePopupWindow));
        Bitmap pagePopupBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.comic_category_page_sel);
        // The popup width is taken from the pixel width of the decoded comic_category_page_sel
        // drawable.
        int bitmapWidth = pagePopupBitmap.getWidth();
        try {
            pagePopupWindow.setWidth(bitmapWidth);
        } catch (Exception e) {
        }
        // A non-null background together with outside-touchable and focusable lets a touch outside
        // the popup close it.
        pagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        pagePopupWindow.setOutsideTouchable(true);
        pagePopupWindow.setFocusable(true);
        pagePopupWindow.setTouchable(true);
        pagePopupWindow.setOnDismissListener(new CustomCatalogueDismissListener(this));
        // Opens directly below the page background image view.
        pagePopupWindow.showAsDropDown(mCategoryPageBackgroundImageView);
    }

    /**
     * Ceiling division with a floor of one page. For a page size of 99: count 0 or negative gives
     * 1, 198 gives 2, and 199 gives 198/99=2 plus 1 for the remainder, so 3. A page_size of 0
     * throws ArithmeticException.
     */
    public static int getPageCount(int count, int page_size) {

        int a = 0;
        if (count <= 0) {
            a = 1;
        } else {
            a = count / page_size;
            if (count % page_size > 0) {
                a++;
            }
        }
        return a;

    }

    /**
     * Builds one label per page, numbered from 1. A pageCount below 1 returns an empty list.
     */
    public static ArrayList<String> getpageRanges(int pageCount) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 1; i <= pageCount; i++) {
            arrayList.add(String.format("第%s页", i));
        }
        return arrayList;

    }

    /**
     * One row per page of the outer dialog's catalogue. The item and its id are both just the
     * position, which the page item click listener receives.
     */
    private class PagePickerAdapter extends BaseAdapter {
        private Context context;

        public PagePickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mPageCount > 0) {
                return mPageCount;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            LayoutInflater inflater;
            // Recycled rows are reused as they are, and inflation happens only when there is no
            // row to recycle.
            if (view == null) {
                inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.category_directory_page_item, null);
            }
            TextView page_item = (TextView) view.findViewById(R.id.item_name);
            // Positions at or beyond mPageCount keep whatever text the recycled row already had.
            if (position < mPageCount)
                page_item.setText(String.format("第%s页", position + 1));
            return view;
        }
    }

    public void setOnItemClickCallbackListener(OnItemClickCallbackListener onItemClickCallbackListener) {
        mOnItemClickCallbackListener = onItemClickCallbackListener;
    }

    /**
     * Online users get their id plus an underscore and offline users get an empty prefix, so the
     * two cache the order under different keys.
     */
    private String getUserId() {
        String userId = "";
        if (NetworkInfoDP.isUserOnline()) {
            userId = OrderValueDP.getUserId() + "_";
        }
        return userId;
    }

    /**
     * For example, an online user "42", channel 3 and opus "abc" give
     * "42_getDetailCurOrder_3_abc"; offline, the key is "getDetailCurOrder_3_abc".
     */
    final String getCacheOrderKey(int channelId, String contentId) {
        return getUserId() + "getDetailCurOrder" + "_" + channelId + "_" + contentId;
    }

    /**
     * Falls back to ASC when nothing is cached. A cached value that is not a DirectoryOrderEnum
     * would fail the cast.
     */
    private DirectoryOrderEnum getCacheCurOrder(String key) {
        DirectoryOrderEnum curOrderEnum = DirectoryOrderEnum.ASC;
        if (CacheHelp.hasCache(key)) {
            curOrderEnum = (DirectoryOrderEnum) CacheHelp.getCache(key);
        }
        return curOrderEnum;
    }
    
    /**
     * These three methods keep the loading and failure layouts mutually exclusive, and the failure
     * layout carries the reload listener set in setOnClickLisenter.
     */
    final void showLoadingLayout() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }

    private void showLoadingFailLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
    }

    private void dismissLoadLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }
    
    /**
     * Parameters are kept as strings because getCatalogueListForPlugin2 takes them that way;
     * initData converts the ids and order before constructing the task.
     */
    class CatalogueLoadTask extends AsyncTask<Void, Void, ResponseBean<BaseListBean<ContentCatalogueEntity>>> {
        String channelId = "";
        String opusId = "";
        String pageIndex = "";
        String pageSize = "";
        String orderType = "";

        public CatalogueLoadTask(String channelId, String opusId, String pageIndex, String pageSize, String orderType) {
            super();
            this.channelId = channelId;
            this.opusId = opusId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.orderType = orderType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingLayout();
        }

        @Override
        protected ResponseBean<BaseListBean<ContentCatalogueEntity>> doInBackground(Void... params) {
            PluginBiz pluginBiz = new PluginBiz();
            return pluginBiz.getCatalogueListForPlugin2(channelId, opusId, pageIndex, pageSize, orderType);
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseListBean<ContentCatalogueEntity>> result) {
            super.onPostExecute(result);
            // A null result changes nothing, so the loading layout stays visible.
            if (result != null) {
                if (result.isSuccess()) {
                    BaseListBean<ContentCatalogueEntity> content = result.result;
                    // bindCategoryDirectoryData assigns the same list to this field again and
                    // builds the adapter from it.
                    mContentCatalogueEntitys = content.list;
                    bindCategoryDirectoryData(mContentCatalogueEntitys);
                    dismissLoadLayout();
                } else {
                    // The toast appears only when the server gave a message; the failure layout is
                    // shown either way.
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.displayToast(result.message);
                    }
                    showLoadingFailLayout();
                }
            }
        }
    }
}
