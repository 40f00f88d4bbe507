package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The page a screen logs its actions under (read by LogActionInvocationHanlder). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogPage {
	/**
	 * RUNTIME retention lets the handler read this from the screen class by reflection.
	 */
	LogChannelEnum Channel() default LogChannelEnum.NONE;

	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;

	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;
}
