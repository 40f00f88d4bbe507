/*
 * Read-only view of a station: text fields, kind, numeric id and icon bitmap; StationRecord
 * implements it.
 */
package com.nordalix.mybus.defines;

import android.graphics.Bitmap;

public interface StationInfo2 {
	public String getZone();
	public String getCode();
	public String getName();
	public String getCity();
	public int getKind();
	public int getStationId();
	public Bitmap getIcon();
	public String getAddress();
	public String getDistrict();
}
