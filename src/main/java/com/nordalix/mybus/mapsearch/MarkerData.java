/*
 * Plain holder of a map marker's position, title and snippet, passed to MarkerManager.addMarker,
 * which reads all three into the marker options.
 */
package com.nordalix.mybus.mapsearch;

import com.amap.api.maps.model.LatLng;

public class MarkerData
{
	private LatLng position;
	private String title;
	private String snippet;
	
	public MarkerData(LatLng p, String t, String s)
	{
		position = p;
		title = t;
		snippet = s;
	}
	
	public LatLng getPosition() {
		return position;
	}
	public void setPosition(LatLng position) {
		this.position = position;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSnippet() {
		return snippet;
	}
	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
