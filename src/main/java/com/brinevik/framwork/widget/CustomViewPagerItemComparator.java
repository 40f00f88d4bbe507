/*
 * Orders CustomViewPager.ItemInfo entries by ascending position. compare casts both arguments, so
 * any other type throws ClassCastException; positions 3 and 5 give -2.
 */
package com.brinevik.framwork.widget;

import java.util.Comparator;

/**
 * 
 *<b>CustomViewPagerItemComparator.java</b>
 *<br><pre>
 *主要用于View的ItemInfo信息按照索引值升序排列。
 *</pre>
 */
class CustomViewPagerItemComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		
		return compareItems((CustomViewPager.ItemInfo)lhs, (CustomViewPager.ItemInfo)rhs);
	}
	
	public int compareItems(CustomViewPager.ItemInfo itemInfo1 , CustomViewPager.ItemInfo itemInfo2){
		
		return itemInfo1.position - itemInfo2.position;
	
	}
}
