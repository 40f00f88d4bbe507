/*
 * Shows a category's items in a paged list. response sends action 20002 to building the first page
 * and 10001 to appending scrolled pages. The first page creates an adapter, sets the scroll
 * listener to request further pages with 10001, and moves the view to loaded, no-data or error
 * state. The reload button sets the loading state and asks the callback to refresh the category.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.android.base.IBaseCommonActionCode;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.CustomScollLoadListView;
import com.melvenia.android.view.adapter.BaseListViewForGridViewAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * 分类基础View
 *
 */
public class BaseCategoryView extends BaseView {
    private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
    private CustomScollLoadListView mListViewForGridView;
    
    public static String queryName = null;
    /**
     * Totals from the first page; the list view receives them to know when paging ends.
     */
    private int totalNum = 0;
    private int totalPage = 1;
    public static int pageSize = 0;
    private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
    /**
     * Collects items from the first and every scrolled page; it is not cleared in this class.
     */
    private ArrayList<CartoonItem> alistCount = new ArrayList<CartoonItem>();
    int mChannelId;
    
    
    public BaseCategoryView(Context context,ICallBack c,BaseCategoryFragment cl,int pChannelId){
        super(context,c);
        this.mChannelId = pChannelId;
    }
    
    public void setChannelId(int pChannelId){
        this.mChannelId = pChannelId;
    }
    
    @Override
    protected View.OnClickListener getReloadListener() {
        return  new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Enters the loading state before asking for a refresh with an empty parameter.
                setState(1);
                iCallBack.viewAction(IBaseCommonActionCode.REFRESH_BASE_CATEGORY, "");
            }
        };
    }
    
    @Override
    protected void setTitle() {
        
    }
    
    



    @Override
    protected int getLayoutId() {
        return R.layout.base_category_view;
    }

    @Override
    protected void findViews() {
        mListViewForGridView =  (CustomScollLoadListView) findViewById(R.id.history_gridview);
        setNoDataImage(R.drawable.empty_baoyue);
        setNoDataText(R.string.txt_no_data);
        // Links the no-data image and text to the list view so they can stand in for it.
        bindNoDataLayout(mListViewForGridView);
    }

    @Override
    protected void setListensers() {
        
        
    }


    @Override
    public void response(int actionId, ResponseBean bean) {
        switch (actionId) {
            case 20002:
                initCategoryView(bean);
                break;
            case 10001:
                addScrollData(bean);
                break;
            default:
                break;
        }
    }
        
    @SuppressWarnings("unchecked")
    private void initCategoryView(ResponseBean<BaseListBean> obj) {
         // A null or failed response sets error state -1 and hides the no-data layout, leaving the
         // reload option. A success with a null or empty list instead marks init done, sets state
         // 2 and shows no data.
         if(obj!=null) {
            if(obj.isSuccess== 0) {
                BaseListBean cartoonItemIndex = obj.result;
                if(cartoonItemIndex != null){
                     // Replaces the list field with the server's list, which may be null.
                     list = cartoonItemIndex.list;
                    if(list!=null&&list.size()>0){
                        alistCount.addAll(list);
                        this.totalNum = cartoonItemIndex.sumLine;
                        this.totalPage = cartoonItemIndex.sumPage;
                        // The list is built before state 2 so the content is filled when shown.
                        initListView(list);
                        setIsInitEnd(true);
                        setState(2);
                        hideNodataLayout();
                    }else{//分类暂无数据，显示无数据提示界面
                        this.setIsInitEnd(true);
                        this.setState(2);
                        showNodataLayout();
                    }
                }else{
                    this.setIsInitEnd(true);
                    this.setState(2);
                    showNodataLayout();
                }
            }else{
                setState(-1);
                hideNodataLayout();
            }
        }else{
            setState(-1);
            hideNodataLayout();
        }
        
    }
    
    @SuppressWarnings("unchecked")
    private void addScrollData(ResponseBean<BaseListBean> obj) {
        // Only a non-empty page is appended; a null response, failure, missing result or empty
        // list all make the list view handle a failure.
        if(obj!=null) {
            if(obj.isSuccess== 0) {
                if(obj.result!=null){
                    BaseListBean cartoonItemIndexMoreFile = obj.result;
                    if(cartoonItemIndexMoreFile != null){
                        list = cartoonItemIndexMoreFile.list;
                        if(list!=null&&list.size()>0){
                            alistCount.addAll(list);
                            mListViewForGridView.handleSuccessAndAddData(list);
                        }else{
                            mListViewForGridView.handleFailure();
                        }
                    }else{
                        mListViewForGridView.handleFailure();
                    }
                }else{
                    mListViewForGridView.handleFailure();
                }
            }else{
                mListViewForGridView.handleFailure();
            }
        }else{
            mListViewForGridView.handleFailure();
        }
    }
    
    private void initListView(ArrayList<CartoonItem> list) {
        // A new adapter is made on every call, so another successful first-page response replaces
        // the adapter and its data; the scroll action 10001 matches the case in response.
        listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(mContext, list,3,20004,iCallBack,mChannelId);
        mListViewForGridView.setAdapter(listViewForGridViewAdapter);
        mListViewForGridView.setOnScrollListener(iCallBack,listViewForGridViewAdapter,false,10001);
        mListViewForGridView.setTotalNumber(totalNum);
        mListViewForGridView.setTotalPageNumber(totalPage);
    }
    
    public void hideNodataLayout(){
        getNoDataLayout().setVisibility(View.GONE);
    }
    
    private void showNodataLayout(){
        // Hides the content area as well as showing the no-data layout; hideNodataLayout only
        // hides the no-data layout.
        this.rlContent.setVisibility(View.GONE);
        getNoDataLayout().setVisibility(View.VISIBLE);
    }
    
}
