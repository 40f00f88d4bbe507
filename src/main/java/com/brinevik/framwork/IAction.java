package com.brinevik.framwork;

/** An action registered by id: action(P) runs it, actionBack receives the logic's answer. */
public interface IAction<P, R> {

	/**
	 * The same id travels through ICallBack.viewAction and responseAction.
	 */
	int getActionId();

	void action(P param);

	void actionBack(ResponseBean<R> objBean);
}
