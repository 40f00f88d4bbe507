// Stand-in for ViewPagerIndicator's TabPageIndicator: a scrollable row of tabs, one per page of the
// pager (the adapter's page titles). A tab click turns the pager to its page; the pager's page
// events move the selection and are forwarded to the listener set on the indicator.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = Color.rgb(0x2a, 0x7f, 0xd4);
    private static final int NORMAL_COLOR = Color.DKGRAY;

    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Unlike ViewPagerIndicator, the previous pager keeps this indicator as its page listener.
        if (viewPager == view) return;
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (selected >= count) selected = count - 1;
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        // Returns quietly when no pager is set; ViewPagerIndicator's TabPageIndicator throws
        // IllegalStateException here.
        if (viewPager == null) return;
        selected = item;
        if (viewPager.getCurrentItem() != item) viewPager.setCurrentItem(item);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? SELECTED_COLOR : NORMAL_COLOR);
        }
        View tab = tabs.getChildAt(item);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) listener.onPageSelected(position);
    }
}
