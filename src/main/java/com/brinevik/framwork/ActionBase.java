package com.brinevik.framwork;

public abstract class ActionBase<P, R> implements IAction<P, R> {

	private int actionId;

	public ActionBase(int actionId) {
		this.actionId = actionId;
	}

	@Override
	public int getActionId() {
		return actionId;
	}

	@Override
	public void actionBack(ResponseBean<R> objBean) {
	}
}
