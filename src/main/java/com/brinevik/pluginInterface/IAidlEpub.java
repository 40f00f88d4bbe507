/*
 * Declares a Binder interface for two remote calls, a string query and getConnectEntity, which
 * takes a url, page index and extras map and returns a ConnectEntity or null. On the server side
 * Stub checks the interface token, reads arguments, calls the implementation and writes a
 * no-exception header before the result. asInterface gives callers the local Stub when the binder
 * is in-process and wraps a remote binder in the private proxy otherwise. The proxy and Stub rely
 * on shared transaction codes and the same argument order.
 */
package com.brinevik.pluginInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface IAidlEpub extends IInterface {

	abstract class Stub extends Binder implements IAidlEpub {

		// 这个值一般是它的类的完整类名路径
		private static final String DESCRIPTOR = "com.brinevik.pluginInterface.IAidlEpub";

		public Stub() {
			// 将当前Binder接口附加到这个接口
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * asInterface的作用就是将服务端的Binder对象转换成IAidlEpub的对象.
		 * 
		 * @param obj
		 *            ：要转换的Binder对象
		 */
		public static IAidlEpub asInterface(IBinder obj) {
			if (obj == null) {
				// 如果传递的对象为null,则返回null
				return null;
			}
			// 尝试从本地获取IAidlEpub对象
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IAidlEpub) {
				// 如果返回对象不为null，则返回当前的IAidlEpub对象
				return ((IAidlEpub) iin);
			}
			// 返回一个代理对象
			return new AidlEpubProxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * 这个方法就是运行在服务端的binder线程池当中了，当客户端发起跨进程请求时，远程请求会通过系统底层封装之后交由此方法来处理。
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// 查询接口描述符
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// AIDL中相应的服务端实现的方法的ID
			case TRANSACTION_queryData: {
				data.enforceInterface(DESCRIPTOR);
				String params = data.readString();
				String result = queryData(params);

				// 写入应答包中
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getConnectEntity: {
				data.enforceInterface(DESCRIPTOR);
				// Holds the url; the order string, int, map must mirror what the proxy writes.
				String result = data.readString();
				int pageIndex = data.readInt();
				@SuppressWarnings("rawtypes")
				HashMap extras = data.readHashMap(getClass().getClassLoader());
				ConnectEntity entity = getConnectEntity(result, pageIndex, extras);
				reply.writeNoException();
				// Writes 1 then the entity, or just 0 for null, so the proxy knows whether to read
				// an entity.
				if (entity != null) {
					reply.writeInt(1);
					// Flag 1 equals PARCELABLE_WRITE_RETURN_VALUE.
					entity.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * IAidlEpub的远程代理类
		 */
		private static class AidlEpubProxy implements IAidlEpub {
			private IBinder binder;

			AidlEpubProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			public String getDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * 实现AIDL中定义的接口
			 */
			@Override
			public String queryData(String data) throws RemoteException {
				Parcel reqParcel = Parcel.obtain();
				Parcel resParcel = Parcel.obtain();
				String result = "";
				try {
					reqParcel.writeInterfaceToken(Stub.DESCRIPTOR);
					reqParcel.writeString(data);
					binder.transact(Stub.TRANSACTION_queryData, reqParcel, resParcel, 0);
					// readException rethrows an exception the server wrote, so a failed call never
					// returns the empty default.
					resParcel.readException();
					result = resParcel.readString();
				} finally {
					resParcel.recycle();
					reqParcel.recycle();
				}

				return result;
			}

			@Override
			public ConnectEntity getConnectEntity(String url, int pageIndex, Map extras) throws RemoteException {
				Parcel reqParcel = Parcel.obtain();
				Parcel resParcel = Parcel.obtain();
				ConnectEntity result;
				try {
					reqParcel.writeInterfaceToken(Stub.DESCRIPTOR);
					reqParcel.writeString(url);
					reqParcel.writeInt(pageIndex);
					reqParcel.writeMap(extras);
					binder.transact(Stub.TRANSACTION_getConnectEntity, reqParcel, resParcel, 0);
					resParcel.readException();
					// For example a 0 marker yields null, while 1 lets CREATOR read the entity
					// that follows.
					if (0 != resParcel.readInt()) {
						result = ConnectEntity.CREATOR.createFromParcel(resParcel);
					} else {
						result = null;
					}

				} finally {
					// Parcels are recycled in finally, after the entity has been read, so both
					// return to the pool even when the call throws.
					resParcel.recycle();
					reqParcel.recycle();
				}

				return result;
			}

		}

		static final int TRANSACTION_queryData = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Both sides must use these codes; queryData is FIRST_CALL_TRANSACTION and
		 * getConnectEntity the next one.
		 */
		static final int TRANSACTION_getConnectEntity = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	String queryData(String params) throws RemoteException;

	@SuppressWarnings("rawtypes")
	ConnectEntity getConnectEntity(String url, int pageIndex, Map extras) throws RemoteException;
}
