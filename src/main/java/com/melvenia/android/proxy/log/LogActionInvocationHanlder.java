/*
 * After the real call returns, turns each call of a method named "action" into an operator-log
 * message. It reads a LogMoveAction annotation from the target's method or enum constant, and an
 * OperatorLogKey field value. Where the activity class carries a LogPage, that page supplies the
 * defaults. The channel id comes from setChannel, and the finished message goes to MessageRoute.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.proxy.ActionInvocationHandler;
import com.melvenia.common.ChannelEnum;
import com.melvenia.message.MessageAction;
import com.melvenia.message.MessageFactory;
import com.melvenia.message.MessageRoute;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.IAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * log日志的handle
 */

public class LogActionInvocationHanlder extends
		ActionInvocationHandler<IAction> {

	Class mClass = null;
	/**
	 * Stays -1 until setChannel is called, and every message passes it to
	 * ChannelEnum.getChannelById.
	 */
	private int mChannelId = -1;
	public LogActionInvocationHanlder(Class activityClass) {
		mClass = activityClass;

	}

	/**
	 * Returns this so the channel can be set in the same expression that builds the handler.
	 */
	public LogActionInvocationHanlder setChannel(int id) {
		mChannelId = id;
		return this;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// The real call runs first, so an exception from the target propagates and no log is sent
		// for that call.
		Object resultProxy = super.invoke(proxy, method, args);
		PrintLog.i("llog", "invoke is begin");
		PrintLog.i("llog", "method.getName():" + method.getName());
		if (method.getName().equals("action")) {
			PrintLog.i("llog", "method name is action");
			// The annotation is read from the class given to the constructor, not from the target.
			// When it is null, the shorter message branch below is used.
			LogPage LP = (LogPage) mClass.getAnnotation(LogPage.class);
			String key = null;
			LogMoveAction targetLMA = null;

			if (targetObject.getClass().getSuperclass()
					.getAnnotation(OperatorLogActionEnum.class) == null
					&& targetObject.getClass().getAnnotation(
							OperatorLogActionEnum.class) == null) {

				// getMethod finds public methods only. If the target class has no public method
				// matching this name and these parameter types, it throws NoSuchMethodException.
				targetLMA = targetObject.getClass()
						.getMethod(method.getName(),
								method.getParameterTypes())
						.getAnnotation(LogMoveAction.class);
			} else {
				PrintLog.i("llog", "targetObject.getClass().getName():"
						+ targetObject.getClass().getName());
				PrintLog.i("llog", "targetObject.getClass().getSuperclass():"
						+ targetObject.getClass().getSuperclass());
				// 枚举常量的注解在声明它的枚举类的字段上
				Class cls = null;
				// A constant declared with a body is an anonymous subclass of its enum, so the
				// field lives on the superclass. A plain constant's class extends Enum directly
				// and declares the field itself.
				if (targetObject.getClass().getSuperclass() == Enum.class) {
					cls = targetObject.getClass();
				} else {
					cls = targetObject.getClass().getSuperclass();
				}

				PrintLog.i("llog", "cls:" + cls);
				PrintLog.i("llog", "targetObject.toString():" + targetObject.toString());
				cls.getDeclaredField(targetObject.toString());
				java.lang.reflect.Field f = null;
				// Uses toString as the field name, so the target enum must keep toString returning
				// the constant's name. Otherwise getField throws NoSuchFieldException.
				f = cls.getField(targetObject.toString());
				targetLMA = f.getAnnotation(LogMoveAction.class);

			}
			if (targetLMA != null) {

				// getFields sees public fields only, including inherited ones. If several carry
				// OperatorLogKey, the last one read wins; if none do, key stays null.
				Field[] fileds = targetObject.getClass().getFields();
				for (int z = 0; z < fileds.length; z++) {
					if (fileds[z].isAnnotationPresent(OperatorLogKey.class)) {
						fileds[z].setAccessible(true);

						key = fileds[z].get(targetObject).toString();

					}
				}

				// Each level uses the method annotation's value unless that value is NONE, in
				// which case the page value is used. Example: FirstPage() = NONE with
				// LP.FirstPage() = HOME sends HOME.
				if (LP != null) {
					LogChannelFirstEnum cfe = LogChannelFirstEnum.NONE; //一级栏目
					if (targetLMA.FirstPage() != LogChannelFirstEnum.NONE) {
						cfe = targetLMA.FirstPage();
					}else {
						cfe = LP.FirstPage();
					}
					LogChannelSecondEnum cse = LogChannelSecondEnum.NONE; //二级栏目
					if (targetLMA.SecondPage() != LogChannelSecondEnum.NONE) {
						cse = targetLMA.SecondPage();
					} else {
						cse = LP.SecondPage();
					}
					LogChannelEnum cl = LogChannelEnum.NONE;
					if (targetLMA.Channel() != LogChannelEnum.NONE) {
						cl = targetLMA.Channel();
					} else {
						cl = LP.Channel();
					}

					MessageRoute
							.handleMessage(MessageFactory.createMessage(ChannelEnum.getChannelById(mChannelId), // 回调Presnter的Id
											MessageAction.OperatorLog, // 操作类型.
											cl, cfe, cse, // 第一第二页面的ID
											targetLMA.moveAction(), // 动作ID
																	// (获取页面上注释定的ID)
											key)); // 要操作内容的Id
					PrintLog.i("llog", ChannelEnum.getChannelById(mChannelId) + "," + cl + "," + cfe + "," + cse + "," + key);

				} else {
					// Without a LogPage, only the method annotation's channel and first page are
					// sent, with no second page.
					MessageRoute
							.handleMessage(MessageFactory.createMessage(
									ChannelEnum.getChannelById(mChannelId), // 回调Presnter的Id
									MessageAction.OperatorLog, // 操作类型.
									targetLMA.Channel(),
									targetLMA.FirstPage(),
									targetLMA.moveAction(), // 动作ID
															// (获取页面上注释定的ID)
									key)); // 要操作内容的Id
					PrintLog.i("llog", 
							ChannelEnum.getChannelById(mChannelId)
									 + "," + targetLMA.FirstPage() + "," + key);
				}
			
			}

		}
		return resultProxy;
	}
}
