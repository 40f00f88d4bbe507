/*
 * Binder interface with a single call, queryData, that sends a string and gets a string back. Stub
 * is the server side: asInterface returns the local object when the binder lives in this process
 * and a proxy otherwise, and onTransact unpacks requests and calls queryData. The proxy writes the
 * interface token and argument into a parcel, transacts with the matching code, rethrows any
 * remote exception and reads the reply string.
 */
package com.brinevik.pluginInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlAnimation extends IInterface{
	public abstract class Stub extends Binder implements IAidlAnimation{
		
		private static final String DESCRIPTOR = "com.brinevik.pluginInterface.IAidlAnimation";
		
		
		public Stub()
	    {
	        // Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
	        // in the same process, skipping the proxy.
	        attachInterface(this, DESCRIPTOR);
	    }
		
		public static IAidlAnimation asInterface(IBinder obj)
	    {
	        if (obj == null)
	        {
	            return null;
	        }
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (iin != null && iin instanceof IAidlAnimation)
	        {
	            return ((IAidlAnimation) iin);
	        }
	        return new AidlAnimationProxy(obj);
	    }

	    @Override
	    public IBinder asBinder()
	    {
	        return this;
	    }
	    
	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	            throws RemoteException
	    {
	        switch (code)
	        {
	            // 查询接口描述符
	        case INTERFACE_TRANSACTION:
	        {
	             reply.writeString(DESCRIPTOR);
	            return true;
	        }
	        // AIDL中相应的服务端实现的方法的ID
	        case TRANSACTION_queryData:
	        {    
	            // Fails unless the request begins with the same interface token the proxy writes
	            // first.
	            data.enforceInterface(DESCRIPTOR);
	            String params = data.readString();
	            String result = queryData(params);
	            // The no-exception header must precede the result, since the proxy calls
	            // readException before readString.
	            reply.writeNoException();
	            reply.writeString(result);
	            return true;
	        }
	        }
	        return super.onTransact(code, data, reply, flags);
	    }
		
		/**
		 * IAidlAnimation的远程代理类
		 */
		private static class AidlAnimationProxy implements IAidlAnimation{
			private IBinder binder;

			AidlAnimationProxy(IBinder binder){
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
			
			public String getDescriptor()
	        {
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
					// A server-side exception is rethrown here, so the empty default result is
					// never returned for a failed call.
					resParcel.readException();
					result = resParcel.readString();
				} finally {
					resParcel.recycle();
					reqParcel.recycle();
				}

				return result;
			}
			
		}
		
		/**
		 * Call codes start at FIRST_CALL_TRANSACTION, keeping them apart from system codes such as
		 * INTERFACE_TRANSACTION.
		 */
		static final int TRANSACTION_queryData = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	
	public String queryData(String params) throws RemoteException ;
}
