/*
 * Renders the recommendation page as a banner header above a paged list taken from the first node
 * of a CartoonIndex. The initial response (10000) may first come from cache. Cached data is shown
 * without ending init, and a network request with "1" follows. The network result ends init, and
 * its failure shows the error state only if no cached data was shown. Scroll responses (10002)
 * append pages or end paging, and 10005 replaces the banners, setting the flag the fragment reads
 * to stop asking again.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.IBaseCommonActionCode;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonItemIndex;
import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.android.model.bean.favorite.BannerInfoItem;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.CustomScollLoadListView;
import com.melvenia.android.view.adapter.BaseListViewForGridViewAdapter;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.banner.BannerContainer;

import java.util.ArrayList;

public class BaseRecmdView extends BaseView {
    private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
    private CustomScollLoadListView mListViewForGridView;

    /**
     * Passed to the banner container, the adapter and click statistics.
     */
    int channelId;
    /**
     * 分页数据中totalNum
     */
    private int totalNum = 0;
    /**
     * 分页数据中totalPage
     */
    private int totalPage = 1;
    /**
     * 每一页请求的条数
     */
    public static int pageSize = 15;
    /**
     * Banners from the initial response, replaced by province banner data in refreshBannerView.
     */
    private ArrayList<BannerInfo> reconList = new ArrayList<BannerInfo>();
    private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
    private BannerContainer mBannerContainer;
    private CartoonIndex mCartoonIndex ;
    private CartoonIndexItem mCartoonIndexItem ;
    private boolean mMMBannerAdded = false;

    /***
     * 分省banner信息是否已经重新加载完毕
     */
    private boolean reLoadBannerFinished = false;

    public BaseRecmdView(Context context, ICallBack c, int pChannelId, BaseViewPager viewPager) {
        super(context, c);
        this.channelId = pChannelId;
    }
    
    @Override
    public void clear() {
        super.clear();
    }

    public void setChannelId(int pChannelId) {
        this.channelId = pChannelId;
    }

    public void startChangeView(){
        if(mBannerContainer != null){
            mBannerContainer.addSnap();
        }
    }

    public void stopChageView(){
        if(mBannerContainer != null){
            mBannerContainer.removeSnap();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recmd_view;
    }

    @Override
    protected void findViews() {
        mListViewForGridView = (CustomScollLoadListView) findViewById(R.id.gvCustomScrollRecom);
    }

    @Override
    protected void setListensers() {
    }

    @Override
    public void response(int actionId, ResponseBean bean) {
        switch (actionId) {
        case 10000:
            // Logged-out users get the flag reset, so after a later login the fragment's onResume
            // asks for banners again.
            if(NetworkInfoDP.getUserStatusEnum()!= UserStatusEnum.Login){
                reLoadBannerFinished = false;
            }
            initRecmdView(bean) ;
            break;
        case 10002:
            addScrollData(bean);
            break;
        case 10005:
            refreshBannerView(bean);
        default:
            break;
        }
    }

    /**
     * Shared by the cached and network passes. stateError starts true and turns false once cached
     * data is shown, so a later network failure keeps the cached content and does not set error
     * state.
     */
    boolean stateComplete = false;
    boolean stateError = true;
    private void initRecmdView(ResponseBean<CartoonIndex> obj) {
        if(obj.isCacheData){
            if(!obj.isSuccess()){//如果是缓存为空时
                stateComplete = false;
            }else{
                stateError = false;
                stateComplete = true;
                this.initView(obj, stateComplete, stateError);
            }
            // Both cached outcomes then ask for network data with "1", which reaches the
            // fragment's init action.
            iCallBack.viewAction(10000, String.valueOf("1"));
        }else{
            if(obj.isSuccess== 0) {
                stateComplete = true;
                // Click statistics are recorded only for network results. If the cache failed
                // earlier, stateError is still true, so an empty network result sets the error
                // state.
                BaseStaticstics.getInstance().channelClickEvent(mContext, channelId);
                this.initView(obj, stateComplete, stateError);
            }else{
                if(stateError){
                    setState(-1);
                }
            }
        }
    }

    /**
     * Any exception in building the page is printed and handled like an empty result. Example: a
     * first node with sumLine 40, sumPage 3 and page_size 15 sets the totals to 40 and 3 and the
     * static pageSize to 15, which the fragment then sends when paging.
     */
    public void initView(ResponseBean<CartoonIndex> obj,boolean isComplete,boolean isError){
        try {
            this.mCartoonIndex = obj.result;
            if(mCartoonIndex != null && mCartoonIndex.list!=null && mCartoonIndex.list.size() > 0){
                reconList = mCartoonIndex.reconList;
                mCartoonIndexItem = mCartoonIndex.list.get(0);
                list = mCartoonIndexItem.list;
                this.totalNum = mCartoonIndexItem.sumLine;
                this.totalPage = mCartoonIndexItem.sumPage;
                pageSize = mCartoonIndexItem.page_size;
                // The cached pass builds the views without ending init, so the network pass runs
                // these calls again and updates the existing banner and adapter.
                if (!this.isInitEnd()) {
                    initFillGalleryView(reconList);
                    initListView(list);
                    if(!obj.isCacheData){
                        setIsInitEnd(true);
                    }
                }
                // State 2 only when the caller says the load is complete.
                if(isComplete){
                    setState(2);
                }
            }else{
                if(isError){
                    setState(-1);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            if(isError){
                setState(-1);
            }
        }
    }

    private void initFillGalleryView(ArrayList<BannerInfo> list) {
        // The first call builds the banner container and adds it as a non-selectable list header;
        // its reload asks for REFRESH_RECMD_DATA_VIEW with "3".
        if(mBannerContainer==null){
            mBannerContainer=new BannerContainer(mContext);
            mBannerContainer.setBannerList(list);
            mBannerContainer.setChannelId(channelId);
            mBannerContainer.setViewGroup(mListViewForGridView);
            mBannerContainer.init();
            mListViewForGridView.addHeaderView(mBannerContainer.getView(), null, false);
            mBannerContainer.setReloadListener(new BannerContainer.OnReloadListener() {
                @Override
                public void onReload() {
                    iCallBack.viewAction(IBaseCommonActionCode.REFRESH_RECMD_DATA_VIEW, String.valueOf("3"));
                }
            });
        }else{
            // Later calls reuse the container and refresh its banner list.
            mBannerContainer.setBannerList(list);
            mBannerContainer.notifyDataSetChanged();
        }
    }

    private void initMMBannerView(){
        if(!mMMBannerAdded && (this.channelId == 4 || this.channelId == 2)){
            mMMBannerAdded = true;
        }
    }

    private void initListView(ArrayList<CartoonItem> list) {
        // The adapter is made once, with items reporting action 10049 (handled by the fragment's
        // detail action) and scrolling asking for 10002; later calls only swap its data.
        if (listViewForGridViewAdapter==null) {
            listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(mContext, list, 3, 10049, iCallBack,channelId);
            listViewForGridViewAdapter.setIsRemarkShow(true);
            mListViewForGridView.setAdapter(listViewForGridViewAdapter);
            mListViewForGridView.setOnScrollListener(iCallBack,listViewForGridViewAdapter,false,10002);
        }else {
            listViewForGridViewAdapter.setDatas(list);
            listViewForGridViewAdapter.notifyDataSetChanged();
        }
        // Totals are updated on every call so paging follows the latest response.
        mListViewForGridView.setTotalNumber(totalNum);
        mListViewForGridView.setTotalPageNumber(totalPage);
    }
    
    @SuppressWarnings("unchecked")
    private void refreshBannerView(ResponseBean<BannerInfoItem> obj){
        // A banner list sets the finished flag and fills the gallery. A success without one passes
        // null. A failure is only logged and leaves the flag false, so the fragment asks again on
        // its next resume.
        if(obj != null && obj.isSuccess == 0) {
            try {
            	BannerInfoItem bannerInfoItem = obj.result;
                if(bannerInfoItem != null && bannerInfoItem.bannerList != null){
                    reLoadBannerFinished = true;
                    reconList = bannerInfoItem.bannerList;
                    mBannerContainer.initGalleryView(reconList);
                }else{//没有此类数据，需要刷新
                    mBannerContainer.initGalleryView(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PrintLog.d("!!!", ".分省banner获取失败.error..");
        }

    }

    @SuppressWarnings("unchecked")
    private void addScrollData(ResponseBean<CartoonItemIndex> obj) {
        // A non-empty page is appended and an empty list ends paging. A null list or any missing
        // level is a failure.
        if (obj != null && obj.isSuccess== 0) {
            if(obj.result != null){
                BaseListBean cartoonItemIndexMoreFile = obj.result.cartoonItem;
                if(cartoonItemIndexMoreFile != null){
                    list = cartoonItemIndexMoreFile.list;
                    if (list != null && list.size() > 0) {
                        mListViewForGridView.handleSuccessAndAddData(list);
                    }else if(list != null && list.size() == 0){//没有更多内容时结束加载
                        mListViewForGridView.forceSetEnd();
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

    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Shows loading, then asks for the data again with "1".
                setState(1);
                iCallBack.viewAction(IBaseCommonActionCode.REFRESH_RECMD_DATA_VIEW, String.valueOf("1"));
            }
        };
    }

    @Override
    protected void setTitle() {

    }

    /**
     * Read by the fragment's onResume to decide whether to ask for banner data.
     */
    public boolean isReLoadBannerFinished() {
        return reLoadBannerFinished;
    }


}
