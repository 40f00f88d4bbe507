package com.melvenia.android.base;

/** Action ids the list screens share for "load again". */
public interface IBaseCommonActionCode {
	/**
	 * Both refresh ids share 10000, the first-page id of the recommend and latest logics.
	 */
	int REFRESH_RECMD_DATA_VIEW = 10000;
	int REFRESH_LAST_VIEW = 10000;
	int REFRESH_BASE_CATEGORY = 20002;
}
