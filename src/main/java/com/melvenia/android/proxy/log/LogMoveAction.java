package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The logged move of an action method; NONE falls back to the screen's LogPage. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface LogMoveAction {
	// Member names are part of each use site, e.g. Channel = ...; renaming one breaks every
	// annotated member.
	LogChannelEnum Channel() default LogChannelEnum.NONE;

	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;

	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;

	// moveAction has no default, so every use must name one.
	LogMoveActionEnum moveAction();
}
