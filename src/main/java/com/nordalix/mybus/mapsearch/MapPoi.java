/*
 * Holds one place found by a search: a display name kept in formattedAddress, a street address,
 * and latitude and longitude as strings. The two address fields start as empty strings, while
 * location, lat and lng start as null until set.
 */
package com.nordalix.mybus.mapsearch;

public class MapPoi {

	private String formattedAddress = "";
	private String address = "";
	private String location;
	private String lat;
	private String lng;
	
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	
	@Override
	public String toString() {
		return "GeoCode [formatted_address=" + formattedAddress + ", location="
				+ location + ", lat=" + lat + ", lng=" + lng + "]";
	}

}
