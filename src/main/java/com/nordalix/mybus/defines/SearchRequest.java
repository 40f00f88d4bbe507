/*
 * Plain holder that bundles a search's place, nearby and from-map switches, keyword, callback and
 * extra values into one object; the only constructor overwrites every field default.
 */
package com.nordalix.mybus.defines;

import com.nordalix.mybus.mapsearch.MarkerManager;

import java.util.HashMap;

public class SearchRequest {
	public MarkerManager place;
	public boolean nearby=true;
	public boolean fromMap=false;
	public String keyword="";
	public RouteDetail2 callback;
	public HashMap<String, Object> extras;
	public SearchRequest(MarkerManager place,boolean nearby,boolean fromMap,String keyword,RouteDetail2 callback,HashMap<String, Object> extras){
		this.place=place;
		this.nearby=nearby;
		this.fromMap=fromMap;
		this.keyword=keyword;
		this.callback=callback;
		this.extras=extras;
	}
}
