package com.brinevik.android.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static <T> T getItemSafely(List<T> list, int index) {
		// Returns null instead of throwing for a null list or an index out of range.
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	/** Row {@code row} of a grid with {@code size} items per row. */
	public static <T> List<T> getSubList(List<T> list, int size, int row) {
		List<T> out = new ArrayList<T>();
		if (list == null) {
			return out;
		}
		// With size 3, row 2 takes items 6 to 8. A short last row gives fewer items, and a row
		// past the end gives none.
		for (int i = row * size; i < Math.min(list.size(), (row + 1) * size); i++) {
			out.add(list.get(i));
		}
		return out;
	}
}
