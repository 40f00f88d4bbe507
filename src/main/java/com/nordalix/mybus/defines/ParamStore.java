/*
 * Persists many static settings from AppConfig, HttpRequest, SettingAlertPopup and
 * JiangLiController as one byte blob under "preparam" and puts them back on load. collectParams
 * writes the fields with DataOutputStream in a fixed order and restoreParams reads them in that
 * same order, so both lists must change together and new fields belong at the end. restoreParams
 * accepts blobs that end early, then rebuilds the server URLs from the restored hosts, port and
 * context.
 */
package com.nordalix.mybus.defines;

import android.content.Context;

import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.SettingAlertPopup;
import com.nordalix.mybus.zuoche.JiangLiController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ParamStore {
    public static void load(Context context) {
        // With no stored blob the static fields keep their current values;
        // CityValidator.applyServerSetting runs either way.
        byte[] b = AppConfig.loadBlobFromTable(context, "preparam", "preparam");
        if (b != null)
        	restoreParams(b);
        CityValidator.applyServerSetting(context);
    }
    
    public static void save(Context context) {
        // A null result means writing failed, and then the previously saved blob stays as it was.
        byte[] b = collectParams();
        if (b != null)
        	AppConfig.saveBlobToTable(context, "preparam", "preparam", b);
    }
    
    public static byte[] collectParams() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean error = false;
		// writeUTF throws on a null string or on one whose modified UTF-8 form exceeds 65535
		// bytes; any failure sets error, so the method returns null rather than a partial blob.
		try
		{
			dos.writeUTF(AppConfig.selectedCityName);
			dos.writeUTF(AppConfig.deviceId);
			dos.writeUTF(AppConfig.cityCode);
			dos.writeUTF(AppConfig.serverContext);
			dos.writeUTF(AppConfig.bindPhoneNumber);
			dos.writeUTF(AppConfig.cityServerHost);
			dos.writeUTF(AppConfig.alternateServerHost);
			dos.writeUTF(AppConfig.taxiServerHost);
			dos.writeUTF(AppConfig.userSex);
			dos.writeUTF(AppConfig.portalPageUrl);
			dos.writeUTF(AppConfig.userLevel);
			dos.writeUTF(AppConfig.userPoints);
			dos.writeUTF(AppConfig.userRegion);
			dos.writeInt(AppConfig.maxNameLength);
			dos.writeDouble(AppConfig.currentLatitude);
			dos.writeDouble(AppConfig.currentLongitude);
			dos.writeInt(AppConfig.defaultSearchMode);
			dos.writeBoolean(AppConfig.isNewsEnabled);
			dos.writeBoolean(AppConfig.isMapEnabled);
			dos.writeBoolean(AppConfig.isCollectEnabled);
			dos.writeBoolean(AppConfig.isTipEnabled);
			dos.writeBoolean(AppConfig.isDebugEnabled);
			// HttpRequest fields are interleaved with AppConfig ones, so their position in this
			// list, not their class, fixes where they sit in the blob.
			dos.writeUTF(HttpRequest.primaryPhone);
			dos.writeUTF(HttpRequest.lastPhone);
			dos.writeInt(AppConfig.loadState);
			dos.writeInt(AppConfig.routeStatusCode);
			dos.writeInt(AppConfig.routeStatusFlag);
			dos.writeInt(AppConfig.maxStationGap);
			dos.writeDouble(AppConfig.mapZoomScale);
			dos.writeInt(AppConfig.pageIndex);
			dos.writeInt(AppConfig.minSearchChars);
			dos.writeUTF(AppConfig.userNickName);
			dos.writeInt(AppConfig.retryCounter);
			dos.writeInt(AppConfig.pendingCount);
			dos.writeUTF(HttpRequest.rawPhone);
			dos.writeUTF(AppConfig.serverPort);
			dos.writeUTF(AppConfig.weiboUrl);
			dos.writeInt(AppConfig.selectedIndex);
			dos.writeInt(AppConfig.defaultTimeoutMs);
			dos.writeBoolean(AppConfig.isFirstLaunch);
			dos.writeUTF(HttpRequest.extraPhone);
			dos.writeUTF(AppConfig.cachedUserId);
			dos.writeBoolean(AppConfig.isTestMode);
			dos.writeBoolean(AppConfig.isAutoLocate);
			dos.writeUTF(AppConfig.lastSearchKeyword);
			dos.writeBoolean(AppConfig.isAutoUpdate);
			dos.writeUTF(AppConfig.appTitle);
			dos.writeUTF(AppConfig.customerServicePhone);
			dos.writeUTF(AppConfig.companyName);
			dos.writeUTF(AppConfig.appVersionName);
			dos.writeUTF(AppConfig.companyFullName);
			dos.writeBoolean(SettingAlertPopup.stationAlertEnabled);
			dos.writeBoolean(SettingAlertPopup.distanceAlertEnabled);
			dos.writeInt(SettingAlertPopup.stationCount);
			dos.writeDouble(SettingAlertPopup.distanceKm);
			dos.writeInt(SettingAlertPopup.alertType);
			dos.writeUTF(HttpRequest.secondaryPhone);
			dos.writeInt(AppConfig.scanState);
			dos.writeUTF(HttpRequest.mode);
			dos.writeInt(AppConfig.scanCount);
			dos.writeBoolean(AppConfig.isOfflineMode);
			dos.writeUTF(AppConfig.wxcsHost);
			dos.writeUTF(AppConfig.lastRouteName);
			dos.writeBoolean(AppConfig.isRealtimeMode);
			dos.writeBoolean(AppConfig.isFavoriteShown);
			dos.writeBoolean(AppConfig.isSearchShown);
			dos.writeUTF(AppConfig.lastStationName);
			dos.writeInt(AppConfig.lastSearchType);
			dos.writeInt(AppConfig.lastSearchCount);
			dos.writeUTF(AppConfig.lastRouteKeyword);
			dos.writeBoolean(JiangLiController.noMoreThisMonth);
			dos.writeUTF(JiangLiController.lastMonth);
			dos.writeUTF(AppConfig.appShareUrl);
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect and DataOutputStream writes
				// straight through to it, so toByteArray still returns every byte written.
				baos.close();
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (error)
			return null;
		else
			return baos.toByteArray();
	}

    public static void restoreParams(byte[] b) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		// The first 21 fields, through isTipEnabled, are required: if any fails to read, the outer
		// catch skips everything below, including forcing isNewsEnabled and rebuilding the URLs.
		try {
			AppConfig.selectedCityName = dis.readUTF();
			AppConfig.deviceId = dis.readUTF();
			AppConfig.cityCode = dis.readUTF();
			AppConfig.serverContext = dis.readUTF();
			AppConfig.bindPhoneNumber = dis.readUTF();
			AppConfig.cityServerHost = dis.readUTF();
			AppConfig.alternateServerHost = dis.readUTF();
			AppConfig.taxiServerHost = dis.readUTF();
			AppConfig.userSex = dis.readUTF();
			AppConfig.portalPageUrl = dis.readUTF();
			AppConfig.userLevel = dis.readUTF();
			AppConfig.userPoints = dis.readUTF();
			AppConfig.userRegion = dis.readUTF();
			AppConfig.maxNameLength = dis.readInt();
			AppConfig.currentLatitude = dis.readDouble();
			AppConfig.currentLongitude = dis.readDouble();
			AppConfig.defaultSearchMode = dis.readInt();
			AppConfig.isNewsEnabled = dis.readBoolean();
			AppConfig.isMapEnabled = dis.readBoolean();
			AppConfig.isCollectEnabled = dis.readBoolean();
			AppConfig.isTipEnabled = dis.readBoolean();
			// the remaining fields may be missing in shorter saved data
			try {
				AppConfig.isDebugEnabled = dis.readBoolean();
			} catch (Exception ex) {
			}
			try {
				HttpRequest.primaryPhone = dis.readUTF();
			} catch (Exception ex) {
			}
			try {
				HttpRequest.lastPhone = dis.readUTF();
			} catch (Exception ex) {
			}
			try {
				AppConfig.loadState = dis.readInt();
			} catch (Exception ex) {
			}
			// This group stops at its first failed read; fields before it are already assigned and
			// the ones after it keep their prior values.
			try {
				AppConfig.routeStatusCode = dis.readInt();
				AppConfig.routeStatusFlag = dis.readInt();
				AppConfig.maxStationGap = dis.readInt();
				AppConfig.mapZoomScale = dis.readDouble();
				AppConfig.pageIndex = dis.readInt();
				AppConfig.minSearchChars = dis.readInt();
				AppConfig.userNickName = dis.readUTF();
				AppConfig.retryCounter = dis.readInt();
				AppConfig.pendingCount = dis.readInt();
				HttpRequest.rawPhone = dis.readUTF();
				AppConfig.serverPort = dis.readUTF();
				AppConfig.weiboUrl = dis.readUTF();
				AppConfig.selectedIndex = dis.readInt();
				AppConfig.defaultTimeoutMs = dis.readInt();
				AppConfig.isFirstLaunch = dis.readBoolean();
				HttpRequest.extraPhone = dis.readUTF();
				AppConfig.cachedUserId = dis.readUTF();
				AppConfig.isTestMode = dis.readBoolean();
				AppConfig.isAutoLocate = dis.readBoolean();
				AppConfig.lastSearchKeyword = dis.readUTF();
				AppConfig.isAutoUpdate = dis.readBoolean();
				AppConfig.appTitle = dis.readUTF();
				AppConfig.customerServicePhone = dis.readUTF();
				AppConfig.companyName = dis.readUTF();
				AppConfig.appVersionName = dis.readUTF();
				AppConfig.companyFullName = dis.readUTF();
				SettingAlertPopup.stationAlertEnabled = dis.readBoolean();
				SettingAlertPopup.distanceAlertEnabled = dis.readBoolean();
				SettingAlertPopup.stationCount = dis.readInt();
				SettingAlertPopup.distanceKm = dis.readDouble();
				SettingAlertPopup.alertType = dis.readInt();
				HttpRequest.secondaryPhone = dis.readUTF();
				AppConfig.scanState = dis.readInt();
				HttpRequest.mode = dis.readUTF();
				AppConfig.scanCount = dis.readInt();
				AppConfig.isOfflineMode = dis.readBoolean();
				AppConfig.wxcsHost = dis.readUTF();
				AppConfig.lastRouteName = dis.readUTF();
				AppConfig.isRealtimeMode = dis.readBoolean();
				AppConfig.isFavoriteShown = dis.readBoolean();
				AppConfig.isSearchShown = dis.readBoolean();
				AppConfig.lastStationName = dis.readUTF();
				AppConfig.lastSearchType = dis.readInt();
				AppConfig.lastSearchCount = dis.readInt();
				AppConfig.lastRouteKeyword = dis.readUTF();
				JiangLiController.noMoreThisMonth = dis.readBoolean();
				JiangLiController.lastMonth = dis.readUTF();
				AppConfig.appShareUrl = dis.readUTF();
			} catch (Exception ex) {
			}
			// Forced true on every restore that gets past the required fields, whatever value was
			// stored.
			AppConfig.isNewsEnabled = true;
			AppConfig.cityServerUrl = "http://" + AppConfig.cityServerHost + ":" + AppConfig.serverPort + "/" + AppConfig.serverContext + "/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
			AppConfig.alternateServerUrl = "http://" + AppConfig.alternateServerHost + ":" + AppConfig.serverPort + "/" + AppConfig.serverContext + "/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
			// Unlike the two URLs above, this one uses backupServerPort, which the blob does not
			// hold, and a fixed path in place of serverContext.
			AppConfig.taxiServerUrl = "http://" + AppConfig.taxiServerHost + ":" + AppConfig.backupServerPort + "/MyTaxiWeb/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
				dis.close();
			} catch (Exception e) {
			}
		}
	}
}
