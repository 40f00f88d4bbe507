package com.brinevik.framwork;

/** An action that only jumps somewhere; it has no logic answer to handle. It names IAction itself
 * because the log proxy (OperatorLogActionFactory) proxies only the interfaces of the class or its
 * direct superclass. */
public abstract class ActionJump<P, R> extends ActionBase<P, R> implements IAction<P, R> {

	/**
	 * Only passes the id on. Subclasses still supply action(P).
	 */
	public ActionJump(int actionId) {
		super(actionId);
	}
}
