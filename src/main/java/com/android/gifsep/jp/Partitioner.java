/*
 * Splits lists into fixed-size groups in order and counts how many groups a total needs.
 * JingpinFragment uses it to turn images into grid rows of three.
 */
package com.android.gifsep.jp;

import java.util.ArrayList;
import java.util.List;

public class Partitioner<T> {
	/**
	 * Ceiling division; itemSize must be positive. E.g. 16 items in groups of 3 give 6.
	 */
	public static int pageCount(int totalCount, int itemSize) {
		int pageCountReturn = 0;
		if (totalCount == 0) {
			return pageCountReturn;
		} else if (totalCount % itemSize == 0) {
			pageCountReturn = totalCount / itemSize;
		} else {
			pageCountReturn = (((totalCount / itemSize) + 1));
		}
		return pageCountReturn;
	}

	/**
	 * Only the final group may be short. E.g. 16 items with partition 3 give five groups of three
	 * and one of one. An empty list gives no groups.
	 */
	public ArrayList<ArrayList<T>> partition(List<T> items, int partition) {
		int length = items.size();
		ArrayList<ArrayList<T>> returnList = new ArrayList<ArrayList<T>>();
		ArrayList<T> cacheArray = null;
		for (int i = 0; i < length; i++) {
			int index = i + 1;
			int modIndex = index % partition;
			switch (modIndex) {
			case 0:
				if (partition == 1) {
					cacheArray = new ArrayList<T>();
				}
				cacheArray.add(items.get(i));
				returnList.add(cacheArray);
				break;
			case 1:
				cacheArray = new ArrayList<T>();
				cacheArray.add(items.get(i));
				break;
			default:
				cacheArray.add(items.get(i));
			}
		}
		if (length % partition != 0) {
			returnList.add(cacheArray);
		}
		return returnList;
	}
	
}
