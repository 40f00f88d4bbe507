/*
 * Shows a channel's latest items in a paged list. response sends action 10000 to the first-page
 * load and 10002 to appending further pages. The list and adapter are set up only on the first
 * successful load. Later loads update totals and state, and their items are not pushed into the
 * adapter. An empty or failed first response sets the error state, whose reload button asks for
 * REFRESH_LAST_VIEW.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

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
 * 最新基础View
 *
 */
public class BaseLastView extends BaseView {
    private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
    private CustomScollLoadListView mListViewForGridView;
    
    
    /**
     * Totals from the latest successful first-page response, passed to the list view to end
     * paging.
     */
    private int totalNum = 0;
    private int totalPage = 1;
    public static int pageSize = 15;
    private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
    /**
     * Collects items from every successful first-page and scrolled response.
     */
    private ArrayList<CartoonItem> alistCount = new ArrayList<CartoonItem>();
    /**
     * Stays 0 when the context-only constructor is used.
     */
    private int mChannelId=0;
    
    
    public BaseLastView(Context context) {
        super(context);
    }
    

    public BaseLastView(Context context,ICallBack c,int pChannelId){
        super(context,c);
        this.mChannelId = pChannelId;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.last_view;
    }

    @Override
    protected void findViews() {
        mListViewForGridView =  (CustomScollLoadListView) findViewById(R.id.history_gridview);
    }

    @Override
    protected void setListensers() {
        
    }

    @Override
    public void response(int actionId, ResponseBean bean) {
        switch (actionId) {
            case 10000:
                initLastView(bean);
                break;
            case 10002:
                addScrollData(bean);
                break;
            default:
                break;
        }
    }
        
    @SuppressWarnings("unchecked")
    private void initLastView(ResponseBean<BaseListBean> obj) {
        if(obj!=null) {
            if(obj.isSuccess== 0) {
                BaseListBean cartoonItemIndex = obj.result;
                if(cartoonItemIndex != null){
                     list = cartoonItemIndex.list;
                    // A success with an empty list shows the failure state with its reload option.
                    if(list!=null&&list.size()>0){
                        alistCount.addAll(list);
                        this.totalNum = cartoonItemIndex.sumLine;
                        this.totalPage = cartoonItemIndex.sumPage;
                        // Only the first success builds the list; a later success changes totals
                        // and state but does not rebuild the list.
                        if(!this.isInitEnd()){
                            initListView(list);
                            setIsInitEnd(true);
                        }
                        setState(2);
                    }else{
                        setState(-1);
                    }
                }else{
                    setState(-1);
                }
            }else{
                setState(-1);
            }
        }else{
            setState(-1);
        }
        
    }
    
    @SuppressWarnings("unchecked")
    private void addScrollData(ResponseBean<BaseListBean> obj) {
        // Appends only a non-empty page; any null, failed or empty step makes the list view handle
        // a failure.
        if(obj!=null) {
            if(obj.isSuccess == 0) {
                if(obj.result != null){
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
        // The adapter is made once and kept, with remarks turned on.
        if(listViewForGridViewAdapter==null){
            listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(mContext, list,3,10001,iCallBack,mChannelId);
            listViewForGridViewAdapter.setIsRemarkShow(true);
        }
        mListViewForGridView.setAdapter(listViewForGridViewAdapter);
        // The scroll listener asks for more with 10002, the same id response sends to
        // addScrollData.
        mListViewForGridView.setOnScrollListener(iCallBack,listViewForGridViewAdapter,false,10002);
        mListViewForGridView.setTotalNumber(totalNum);
        mListViewForGridView.setTotalPageNumber(totalPage);
    }

    
    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Shows loading before asking for a refresh with an empty parameter.
                 setState(1);
                iCallBack.viewAction(IBaseCommonActionCode.REFRESH_LAST_VIEW, "");
            }
        };
    }
    
    @Override
    protected void setTitle() {
        
    }
}
