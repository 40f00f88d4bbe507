/*
 * Orders ViewPager.ViewPagerItemInfo entries by ascending position. compare casts both arguments,
 * so any other type throws ClassCastException; positions 3 and 5 give -2.
 */
package com.brinevik.framwork.widget;

import java.util.Comparator;

/**
 * 
 *<b>ViewPagerItemComparator.java</b>
 *<br><pre>
 *主要用于按照维护的View在ViewPager中的索引值进行排序。
 *</pre>
 */
class ViewPagerItemComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {

		return compareItems((ViewPager.ViewPagerItemInfo) lhs,
				(ViewPager.ViewPagerItemInfo) rhs);
	}

	public int compareItems(ViewPager.ViewPagerItemInfo itemInfo1,
			ViewPager.ViewPagerItemInfo itemInfo2){
	
		return itemInfo1.position - itemInfo2.position;
	}

}
