package com.brinevik.framwork;

public interface ICallBack {

	void viewAction(int actionId, Object obj);

	/**
	 * From the logic: the answer for that action id, success or failure.
	 */
	void responseAction(int actionId, ResponseBean objBean);
}
