/*
 * Wraps a target object in a JDK dynamic proxy that forwards every call to that target by
 * reflection. Subclasses override invoke to add work around the forwarded call. newProxy stores
 * the target in the shared field that invoke reads, so it must run before the proxy is used.
 */
package com.melvenia.android.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActionInvocationHandler<T> implements InvocationHandler {

	protected T targetObject;
	
	/**
	 * When the target's class implements no interfaces directly, the proxy takes the interfaces of
	 * the immediate superclass instead, and goes no further up. The cast to T works only when T is
	 * one of the collected interfaces.
	 */
	public T newProxy(T targetObject) {
		this.targetObject = targetObject;
		Class[] cls  = this.targetObject.getClass().getInterfaces();
		if(cls.length == 0){
			cls = this.targetObject.getClass().getSuperclass().getInterfaces();
		}
		return (T) Proxy.newProxyInstance(this.targetObject.getClass()
				.getClassLoader(), cls, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// The target's own exception is rethrown as it is, not wrapped in InvocationTargetException.
		try {
			return method.invoke(targetObject, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
