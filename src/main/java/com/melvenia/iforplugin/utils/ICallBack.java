/*
 * Contract for a remote caller: it builds a ConnectEntity from a schema, protocol type and
 * parameter map, and answers string queries; both calls may throw RemoteException.
 */
package com.melvenia.iforplugin.utils;

import android.os.RemoteException;

import java.util.Map;

public interface ICallBack {

	public ConnectEntity getConnectEntity(String schema,int protocolType,Map params) throws RemoteException;
	
	public String queryData(String arg) throws RemoteException;
}
