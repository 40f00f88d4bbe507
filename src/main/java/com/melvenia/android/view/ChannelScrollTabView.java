/*
 * Builds the tab bar for one channel screen and shows a fragment for the selected tab or category
 * filter. Two fixed tabs whose parentId is SPECIAL_ID come first, and tabs from the task 99999901
 * response are appended after them. The category window holds parent categories, each with a
 * selectedIndex into its children. A change there turns those indices into a query string, shows a
 * category fragment for it, and moves the tab bar to the server tab matching the single selected
 * child. mLoadCategoryState is shared with the window and goes from 0 to 1 when task 99999902 is
 * requested, to 2 when the list arrives, and to -1 on failure.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.android.base.BaseRecmdFragment;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.view.BaseScrollTabView;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.bean.cartoon.ChannelTabInfoList;
import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.brinevik.android.CommonActions;
import com.brinevik.android.R;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.ScrollTabWidget;

import java.util.ArrayList;
import java.util.List;

public class ChannelScrollTabView extends BaseScrollTabView implements ChannelCategoryListWindow.ICategoryChangeCallback {
    private ScrollTabWidget mTabWidget;
    private ArrayList<CartoonClassSecond> mTabList;
    private CartoonClassSecond mCurrentTabInfo;
    ChannelCategoryListWindow mCategoryWindow;
    ArrayList<CateGoryClassParent> mCategoryList;
    /**
     * Values seen in this class: 0 before any category request, 1 after task 99999902 is
     * requested, 2 after a successful list, -1 after a failed one; the window receives it at
     * creation and through setState.
     */
    int mLoadCategoryState = 0;

    /**
     * Marks the two fixed tabs through their parentId; onTabSelect, updateCategoryListSelection
     * and updateTabSelection all branch on it.
     */
    private  static final String SPECIAL_ID = "special";
    private ImageView mShowHistory;
    private int mChannelId;
    private int mClassId;

    /**
     * 构造函数
     *
     * @param context
     * @param callBack
     */
    public ChannelScrollTabView(Context context, ICallBack callBack) {
        super(context, callBack);
        // The channel id defaults to 2 and the class id to 0; mClassId is used directly as a tab
        // position in findViews, not looked up by id.
        mChannelId = getActivity().getIntent().getIntExtra("channelId", 2);
        mClassId = getActivity().getIntent().getIntExtra("classId", 0);
    }
    @Override
    protected void setTitle() {
        String title = ChannelEnum.getChannelName(mChannelId);
        setTitleItemsWithBack(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, title, TITLE_GAP, R.drawable.ic_top_history_selector);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_scrolltab;
    }


    @Override
    protected void findViews() {
        super.findViews();
        // Menu view 0 is the history icon passed to setTitleItemsWithBack in setTitle.
        mShowHistory = (ImageView) getTitleMenuView(0);
        mTabWidget = getTabWidget();
        addTab(new CartoonClassSecond("remen", "热门", SPECIAL_ID));
        addTab(new CartoonClassSecond("xinpin", "新品", SPECIAL_ID));
        // The fixed tabs sit at positions 0 and 1, so the default class id of 0 selects the first
        // fixed tab before any server tabs exist.
        mTabWidget.setCurrentTab(mClassId);
    }

    @Override
    protected void setListensers() {
        super.setListensers();
        findViewById(R.id.show_categories).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean listViewCreate = false;
                if (mCategoryWindow == null) {
                    // The window is created on the first click only, with whatever category list
                    // (possibly null) and load state exist at that moment; later clicks just show
                    // it again.
                    mCategoryWindow = new ChannelCategoryListWindow(mContext, findViewById(R.id.show_categories), mCurrentTabInfo, mCategoryList, ChannelScrollTabView.this, mLoadCategoryState);
                    listViewCreate = true;
                } else {
                    mCategoryWindow.show();
                }
                // Category data is requested here only when the window is newly created and has no
                // list yet; after that, reloads go through setCategoryReload.
                if (mCategoryList == null && listViewCreate) {
                    iCallBack.viewAction(99999902, null);
                }
            }
        });
        mShowHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActions.showHistory(v);
                LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.tap, LogTarget.create("0"), true);
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        boolean isHandle = false;
        // Back first closes an open category window and reports the press as handled; only
        // otherwise does the base class decide.
        if (mCategoryWindow != null && mCategoryWindow.isShowing()) {
            mCategoryWindow.dismiss();
            isHandle = true;
        } else {
            isHandle = super.handleBackPressed();
        }
        return isHandle;
    }

    @Override
    public void response(int fromTaskId, ResponseBean<?> rspValue) {
        switch (fromTaskId) {
            case 99999901:
                setupChannelTabs(rspValue);
                // The category request starts only after the first tab response. A failed tab
                // response sets the state to -1, so a later tab response does not start it from
                // here.
                if (mLoadCategoryState == 0) {
                    if (rspValue != null && rspValue.isSuccess()) {
                        iCallBack.viewAction(99999902, null);
                        mLoadCategoryState = 1;
                    } else {
                        mLoadCategoryState = -1;
                    }
                }
                // The window may already exist if the user opened it before the tabs arrived, so
                // it is told the new state.
                if (mCategoryWindow != null) {
                    mCategoryWindow.setState(mLoadCategoryState);
                }
                break;
            case 99999902:
                setupCategoryList(rspValue);
                break;
            default:
                break;
        }
    }
    private void setupChannelTabs(ResponseBean<?> rspValue) {
        if (rspValue != null && rspValue.isSuccess()) {
            ChannelTabInfoList tabInfoList = (ChannelTabInfoList) rspValue.result;
            ArrayList<CartoonClassSecond> tabList = tabInfoList.list;
            if (tabList != null) {
                for (CartoonClassSecond tabInfo : tabList) {
                    addTab(tabInfo);
                }
            }
            // mTabList is replaced even when the list is null, and updateTabSelection then finds
            // no match.
            mTabList = tabList;
            updateTabSelection(mCategoryList);
        }
    }
    private void setupCategoryList(ResponseBean<?> rspValue) {
        // On success the window is set to state 2 but gets the new list only while showing. On
        // failure, both the window and mLoadCategoryState are set to -1, but only if the window
        // exists.
        if (rspValue.isSuccess()) {
            BaseListBean<CateGoryClassParent> listBean = (BaseListBean<CateGoryClassParent>) rspValue.result;
            mCategoryList = (ArrayList<CateGoryClassParent>) listBean.list;
            if (mCategoryWindow != null) {
                mCategoryWindow.setState(2);
                if (mCategoryWindow.isShowing()) {
                    mCategoryWindow.setCategoryList(mCategoryList);
                }
            }
            // Child selections are derived from the current tab before state 2 is recorded, so an
            // open window shows the tab's class as selected.
            updateCategoryListSelection(mCurrentTabInfo);
            mLoadCategoryState = 2;
        } else {
            if (mCategoryWindow != null) {
                mCategoryWindow.setState(-1);
                mLoadCategoryState = -1;
            }
        }
    }
    private void addTab(CartoonClassSecond tabInfo) {
        TextView tv = (TextView) inflate(R.layout.item_tab_text, mTabWidget);
        tv.setText(tabInfo.className);

        // The tab view carries its bean as its tag, which is how onTabSelect learns which class
        // was chosen.
        tv.setTag(tabInfo);

        mTabWidget.addView(tv);
    }

    @Override
    protected void onTabSelect(View tv, int index, boolean fromUser) {
        if (index != -1) {

            CartoonClassSecond tag = (CartoonClassSecond) tv.getTag();
            mCurrentTabInfo = tag;
            // Fixed tabs always open their fragment. Server tabs open one only when fromUser is
            // true, because onCategoryChanged shows its own fragment before updateTabSelection
            // moves the tab.
            if (SPECIAL_ID.equals(tag.parentId)) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", getActivity().getIntent().getIntExtra("channelId", 2) + "");
                // The fixed tab with classId "remen" shows BaseRecmdFragment; the other fixed tab
                // shows BaseLastFragment. Each passes its classId as showFragment's first
                // argument.
                if ("remen".equals(tag.classId)) {
                    showFragment(tag.classId, BaseRecmdFragment.class, bundle);
                    BaseStaticstics.getInstance().columnClickEventForHot(mContext,mChannelId);
                    LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("1"), true);
                } else {
                    showFragment(tag.classId, BaseLastFragment.class, bundle);
                    BaseStaticstics.getInstance().columnClickEventForLatest(mContext,mChannelId);
                    LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("5"), true);
                }
                // A fixed tab sets every parent's selectedIndex to -1, clearing all filters in the
                // window.
                updateCategoryListSelection(tag);
            } else {
                if (fromUser) {
                    showCategoryFragment(tag);
                }
            }
        }

    }
    private void showCategoryFragment(CartoonClassSecond classSecond) {
        // The fragment gets a single-filter query: parentId "Area" with classId "12" gives
        // "area=12".
        showCategoryFragment(generateQueryString(classSecond));
        updateCategoryListSelection(classSecond);
    }

    /**
     * Only parents with selectedIndex above 0 count as filters elsewhere, so both 0 and -1 mean
     * "no filter".
     */
    private void updateCategoryListSelection(CartoonClassSecond classSecond) {
        if (mCategoryList == null||classSecond==null) {
            return;
        }
        final int size = mCategoryList.size();
        CateGoryClassParent categoryParent;
        for (int i = 0; i < size; i++) {
            categoryParent = mCategoryList.get(i);
            if (SPECIAL_ID.equals(classSecond.parentId)) {
                    categoryParent.selectedIndex = -1;
            } else if (categoryParent.parentId.equals(classSecond.parentId)) {
                if (categoryParent.mCateGoryClassChild != null) {
                    // indexOf depends on CartoonClassSecond.equals; a class missing from the
                    // children sets -1.
                    categoryParent.selectedIndex = categoryParent.mCateGoryClassChild.indexOf(classSecond);

                }
            } else {
                // Every other parent is reset to 0, so choosing a server tab leaves exactly one
                // filter.
                categoryParent.selectedIndex = 0;
            }
        }

    }
    private void updateTabSelection(List<CateGoryClassParent> categories) {
        // A tab can match only when exactly one parent has a child selected; otherwise classSecond
        // is null and index is -1.
        final CartoonClassSecond classSecond = getMainClassOfCategoryList(categories);
        int index;
        if (mTabList != null) {
            index = mTabList.indexOf(classSecond);
        } else {
            index = -1;
        }
        if (index >= 0) {
            // The offset of 2 skips the fixed tabs: a class at mTabList index 3 selects tab 5.
            mTabWidget.setCurrentTab(index + 2);
        } else if (mCurrentTabInfo == null || (mCurrentTabInfo != null && !SPECIAL_ID.equals(mCurrentTabInfo.parentId))) {
            mTabWidget.setCurrentTab(-1);
        }
    }
    private String generateQueryString(CartoonClassSecond categoryClass) {
        // A null class gives "", and a null parentId gives just "=" followed by the classId.
        String tag = categoryClass != null ? (new StringBuilder(categoryClass.parentId != null ? categoryClass.parentId.toLowerCase() : "").append("=").append(categoryClass.classId)
                .toString()) : "";
        return tag;
    }
    /**
     * Joins each parent with selectedIndex above 0 as input=selectedClassId using "&". Parents
     * with inputs "a" and "b", selecting ids 3 and 7, give "a=3&b=7". No selection gives "".
     */
    private String generateQueryString(List<CateGoryClassParent> categories) {
        String tag = "";
        if (categories != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (CateGoryClassParent category : categories) {
                if (category.selectedIndex > 0) {
                    stringBuilder.append(stringBuilder.length() > 0 ? "&" : "")
                            .append(category.input)
                            .append("=")
                            .append(category.getSelectedClassId());
                }
            }
            tag = stringBuilder.toString();
        }
        return tag;
    }
    /**
     * Returns the selected child only when exactly one parent has selectedIndex above 0. A second
     * such parent makes it null and stops the loop, and none leaves it null.
     */
    private CartoonClassSecond getMainClassOfCategoryList(List<CateGoryClassParent> categoryClasses) {
        CartoonClassSecond temp = null;
        if (categoryClasses != null) {
            for (CateGoryClassParent parent : categoryClasses) {
                if (parent.selectedIndex > 0) {
                    if (temp == null) {
                        temp = parent.mCateGoryClassChild.get(parent.selectedIndex);
                    } else {
                        temp = null;
                        break;
                    }
                }
            }
        }
        return temp;
    }
    private void showCategoryFragment(List<CateGoryClassParent> categories) {

        final String queryString = generateQueryString(categories);
        showCategoryFragment(queryString);
    }
    private void showCategoryFragment(final String queryString) {
        // Logs a view with target "3", then passes the query itself as showFragment's first
        // argument, as the fixed tabs pass their classId.
        LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("3"), true);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", getActivity().getIntent().getIntExtra("channelId", 2) + "");
        bundle.putString("query", queryString);
        showFragment(queryString, BaseCategoryFragment.class, bundle);
    }
    /**
     * 分类列表分类变化回调
     */
    @Override
    public void onCategoryChanged(CateGoryClassParent CateGoryClassParent) {
        // Clearing the current tab makes updateTabSelection treat the screen as showing a category
        // filter, even if a fixed tab was selected before.
        mCurrentTabInfo = null;
        showCategoryFragment(mCategoryList);
        updateTabSelection(mCategoryList);
    }
    /**
     * 分类窗口消失
     */
    @Override
    public void onCategoryWindowDismiss() {
        //nothing to do
    }
    /**
     * 重新加载分类
     */
    @Override
    public void setCategoryReload() {
        // Called by the window to retry, so the state returns to 1 as in the first request.
        iCallBack.viewAction(99999902, null);
        mLoadCategoryState = 1;
    }
}
