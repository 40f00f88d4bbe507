package com.nordalix.mybus.defines;

import android.content.Context;

import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.SettingAlertPopup;
import com.nordalix.mybus.zuoche.JiangLiController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Saves and restores many static settings as one blob in the "preparam" table. The read order in
 * restoreParams must match the write order in collectParams exactly.
 */
public class ParamStore {
    public static void load(Context context) {
        byte[] b = GlobalParams.loadBlobFromTable(context, "preparam", "preparam");
        if (b != null)
        	restoreParams(b);
    }
    
    public static void save(Context context) {
        byte[] b = collectParams();
        if (b != null)
        	GlobalParams.saveBlobToTable(context, "preparam", "preparam", b);
    }
    
    /**
     * Returns null on any write failure, including a null String field, so that save never stores
     * a partial blob.
     */
    public static byte[] collectParams() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean error = false;
		try
		{
			dos.writeUTF(GlobalParams.loginToken);
			dos.writeUTF(GlobalParams.deviceId);
			dos.writeUTF(GlobalParams.cityCode);
			dos.writeUTF(GlobalParams.userCardNo);
			dos.writeUTF(GlobalParams.bindPhoneNumber);
			dos.writeUTF(GlobalParams.userAvatarUrl);
			dos.writeUTF(GlobalParams.userAddress);
			dos.writeUTF(GlobalParams.userBalance);
			dos.writeUTF(GlobalParams.userSex);
			dos.writeUTF(GlobalParams.userEmail);
			dos.writeUTF(GlobalParams.userLevel);
			dos.writeUTF(GlobalParams.userPoints);
			dos.writeUTF(GlobalParams.userRegion);
			dos.writeInt(GlobalParams.maxNameLength);
			dos.writeDouble(GlobalParams.currentLatitude);
			dos.writeDouble(GlobalParams.currentLongitude);
			dos.writeInt(GlobalParams.defaultSearchMode);
			dos.writeBoolean(GlobalParams.isNewsEnabled);
			dos.writeBoolean(GlobalParams.isMapEnabled);
			dos.writeBoolean(GlobalParams.isCollectEnabled);
			dos.writeBoolean(GlobalParams.isTipEnabled);
			dos.writeBoolean(GlobalParams.isDebugEnabled);
			dos.writeUTF(HttpRequest.primaryPhone);
			dos.writeUTF(HttpRequest.lastPhone);
			dos.writeInt(GlobalParams.loadState);
			dos.writeInt(GlobalParams.routeStatusCode);
			dos.writeInt(GlobalParams.routeStatusFlag);
			dos.writeInt(GlobalParams.maxStationGap);
			dos.writeDouble(GlobalParams.mapZoomScale);
			dos.writeInt(GlobalParams.pageIndex);
			dos.writeInt(GlobalParams.minSearchChars);
			dos.writeUTF(GlobalParams.userNickName);
			dos.writeInt(GlobalParams.retryCounter);
			dos.writeInt(GlobalParams.pendingCount);
			dos.writeUTF(HttpRequest.rawPhone);
			dos.writeUTF(GlobalParams.serverPort);
			dos.writeUTF(GlobalParams.weiboUrl);
			dos.writeInt(GlobalParams.selectedIndex);
			dos.writeInt(GlobalParams.defaultTimeoutMs);
			dos.writeBoolean(GlobalParams.isFirstLaunch);
			dos.writeUTF(HttpRequest.extraPhone);
			dos.writeUTF(GlobalParams.cachedUserId);
			dos.writeBoolean(GlobalParams.isTestMode);
			dos.writeBoolean(GlobalParams.isAutoLocate);
			dos.writeUTF(GlobalParams.lastSearchKeyword);
			dos.writeBoolean(GlobalParams.isAutoUpdate);
			dos.writeUTF(GlobalParams.appTitle);
			dos.writeUTF(GlobalParams.customerServicePhone);
			dos.writeUTF(GlobalParams.companyName);
			dos.writeUTF(GlobalParams.appVersionName);
			dos.writeUTF(GlobalParams.companyFullName);
			dos.writeBoolean(SettingAlertPopup.alertEnabled);
			dos.writeBoolean(SettingAlertPopup.vibrateEnabled);
			dos.writeInt(SettingAlertPopup.alertStations);
			dos.writeDouble(SettingAlertPopup.alertDistance);
			dos.writeInt(SettingAlertPopup.alertMinutes);
			dos.writeUTF(HttpRequest.secondaryPhone);
			dos.writeInt(GlobalParams.scanState);
			dos.writeUTF(HttpRequest.mode);
			dos.writeInt(GlobalParams.scanCount);
			dos.writeBoolean(GlobalParams.isOfflineMode);
			dos.writeUTF(GlobalParams.userName);
			dos.writeUTF(GlobalParams.lastRouteName);
			dos.writeBoolean(GlobalParams.isRealtimeMode);
			dos.writeBoolean(GlobalParams.isFavoriteShown);
			dos.writeBoolean(GlobalParams.isSearchShown);
			dos.writeUTF(GlobalParams.lastStationName);
			dos.writeInt(GlobalParams.lastSearchType);
			dos.writeInt(GlobalParams.lastSearchCount);
			dos.writeUTF(GlobalParams.lastRouteKeyword);
			dos.writeBoolean(JiangLiController.noMoreThisMonth);
			dos.writeUTF(JiangLiController.lastMonth);
			dos.writeUTF(GlobalParams.appShareUrl);
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		} finally {
			try {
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

    /**
     * Data saved with fewer fields is accepted. Fields missing from the end keep their current
     * static values.
     */
    public static void restoreParams(byte[] b) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		try {
			GlobalParams.loginToken = dis.readUTF();
			GlobalParams.deviceId = dis.readUTF();
			GlobalParams.cityCode = dis.readUTF();
			GlobalParams.userCardNo = dis.readUTF();
			GlobalParams.bindPhoneNumber = dis.readUTF();
			GlobalParams.userAvatarUrl = dis.readUTF();
			GlobalParams.userAddress = dis.readUTF();
			GlobalParams.userBalance = dis.readUTF();
			GlobalParams.userSex = dis.readUTF();
			GlobalParams.userEmail = dis.readUTF();
			GlobalParams.userLevel = dis.readUTF();
			GlobalParams.userPoints = dis.readUTF();
			GlobalParams.userRegion = dis.readUTF();
			GlobalParams.maxNameLength = dis.readInt();
			GlobalParams.currentLatitude = dis.readDouble();
			GlobalParams.currentLongitude = dis.readDouble();
			GlobalParams.defaultSearchMode = dis.readInt();
			GlobalParams.isNewsEnabled = dis.readBoolean();
			GlobalParams.isMapEnabled = dis.readBoolean();
			GlobalParams.isCollectEnabled = dis.readBoolean();
			GlobalParams.isTipEnabled = dis.readBoolean();
			// the remaining fields may be missing in shorter saved data
			try {
				GlobalParams.isDebugEnabled = dis.readBoolean();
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
				GlobalParams.loadState = dis.readInt();
			} catch (Exception ex) {
			}
			// This block is read all together. If the data ends partway, the fields already read
			// keep their new values and the rest keep their current ones.
			try {
				GlobalParams.routeStatusCode = dis.readInt();
				GlobalParams.routeStatusFlag = dis.readInt();
				GlobalParams.maxStationGap = dis.readInt();
				GlobalParams.mapZoomScale = dis.readDouble();
				GlobalParams.pageIndex = dis.readInt();
				GlobalParams.minSearchChars = dis.readInt();
				GlobalParams.userNickName = dis.readUTF();
				GlobalParams.retryCounter = dis.readInt();
				GlobalParams.pendingCount = dis.readInt();
				HttpRequest.rawPhone = dis.readUTF();
				GlobalParams.serverPort = dis.readUTF();
				GlobalParams.weiboUrl = dis.readUTF();
				GlobalParams.selectedIndex = dis.readInt();
				GlobalParams.defaultTimeoutMs = dis.readInt();
				GlobalParams.isFirstLaunch = dis.readBoolean();
				HttpRequest.extraPhone = dis.readUTF();
				GlobalParams.cachedUserId = dis.readUTF();
				GlobalParams.isTestMode = dis.readBoolean();
				GlobalParams.isAutoLocate = dis.readBoolean();
				GlobalParams.lastSearchKeyword = dis.readUTF();
				GlobalParams.isAutoUpdate = dis.readBoolean();
				GlobalParams.appTitle = dis.readUTF();
				GlobalParams.customerServicePhone = dis.readUTF();
				GlobalParams.companyName = dis.readUTF();
				GlobalParams.appVersionName = dis.readUTF();
				GlobalParams.companyFullName = dis.readUTF();
				SettingAlertPopup.alertEnabled = dis.readBoolean();
				SettingAlertPopup.vibrateEnabled = dis.readBoolean();
				SettingAlertPopup.alertStations = dis.readInt();
				SettingAlertPopup.alertDistance = dis.readDouble();
				SettingAlertPopup.alertMinutes = dis.readInt();
				HttpRequest.secondaryPhone = dis.readUTF();
				GlobalParams.scanState = dis.readInt();
				HttpRequest.mode = dis.readUTF();
				GlobalParams.scanCount = dis.readInt();
				GlobalParams.isOfflineMode = dis.readBoolean();
				GlobalParams.userName = dis.readUTF();
				GlobalParams.lastRouteName = dis.readUTF();
				GlobalParams.isRealtimeMode = dis.readBoolean();
				GlobalParams.isFavoriteShown = dis.readBoolean();
				GlobalParams.isSearchShown = dis.readBoolean();
				GlobalParams.lastStationName = dis.readUTF();
				GlobalParams.lastSearchType = dis.readInt();
				GlobalParams.lastSearchCount = dis.readInt();
				GlobalParams.lastRouteKeyword = dis.readUTF();
				JiangLiController.noMoreThisMonth = dis.readBoolean();
				JiangLiController.lastMonth = dis.readUTF();
				GlobalParams.appShareUrl = dis.readUTF();
			} catch (Exception ex) {
			}
			// This flag is forced on after every restore, whatever value was saved.
			GlobalParams.isNewsEnabled = true;
			// These URLs are rebuilt from the restored host, port and path fields, so they follow
			// the loaded values rather than being stored themselves.
			GlobalParams.userRealName = "http://" + GlobalParams.userAvatarUrl + ":" + GlobalParams.serverPort + "/" + GlobalParams.userCardNo + "/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
			GlobalParams.currentCityName = "http://" + GlobalParams.userAddress + ":" + GlobalParams.serverPort + "/" + GlobalParams.userCardNo + "/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
			GlobalParams.userIdCard = "http://" + GlobalParams.userBalance + ":" + GlobalParams.backupServerPort + "/MyTaxiWeb/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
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
