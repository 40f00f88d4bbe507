package com.nordalix.mybus;

import com.nordalix.mybus.defines.ByteSerializable;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

/**
 * Body of the usage-statistics request (100): the logged-in phone in a StationInfo.
 */
class StatisticLoadCallback implements ByteSerializable {
	final UseStatisticActivity activity;

	StatisticLoadCallback(UseStatisticActivity activity) {
		this.activity = activity;
	}

	public byte[] toBytes() {
		// Only the name carries data; it holds HttpRequest.primaryPhone as read when toBytes runs,
		// not when built.
		StationInfo info = new StationInfo();
		info.setName(HttpRequest.primaryPhone);
		return info.toBytes();
	}
}
