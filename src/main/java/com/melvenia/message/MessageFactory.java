package com.melvenia.message;

/** Builds bus messages: the presenter, the action and its arguments. */
public class MessageFactory {
	public static Object[] createMessage(Object presenter, MessageAction action, Object... args) {
		Object[] msg = new Object[args.length + 2];
		msg[0] = presenter;
		msg[1] = action;
		System.arraycopy(args, 0, msg, 2, args.length);
		return msg;
	}
}
