package com.melvenia.common.dataprovider;

import com.brinevik.android.net.NetworkTypeEnum;
import com.melvenia.common.enums.UserStatusEnum;

/** The current network kind and login state of the comic part. */
public class NetworkInfoDP {

	private static NetworkTypeEnum sNetworkType = NetworkTypeEnum.NONE;
	private static UserStatusEnum sUserStatus = UserStatusEnum.None;

	public static NetworkTypeEnum getNetworkType() {
		return sNetworkType;
	}

	public static void setNetworkType(NetworkTypeEnum type) {
		// Null becomes NONE, so getNetworkType never returns null.
		sNetworkType = type == null ? NetworkTypeEnum.NONE : type;
	}

	public static UserStatusEnum getUserStatusEnum() {
		return sUserStatus;
	}

	public static void setUserStatusEnum(UserStatusEnum status) {
		// Null becomes None, the logged-out state, so the status is never null.
		sUserStatus = status == null ? UserStatusEnum.None : status;
	}

	/** A user is logged in with an account. */
	public static boolean isUserOnline() {
		return sUserStatus == UserStatusEnum.Login;
	}

	/** Logged in, as a user or as a visitor. */
	public static boolean isVisitorOnline() {
		return sUserStatus == UserStatusEnum.Login || sUserStatus == UserStatusEnum.Anonymous;
	}

	/**
	 * True only for a visitor, never for an account user.
	 */
	public static boolean isOnlyVisitorOnline() {
		return sUserStatus == UserStatusEnum.Anonymous;
	}

	public static boolean isUnOnline() {
		// None is both the starting state and the state after setting null.
		return sUserStatus == UserStatusEnum.None;
	}
}
