/*
 * Keeps the markers placed on an AMap map in insertion order, each with a SearchRequest attached
 * as its object, and builds the popup view for the marker whose info window is opened. Markers are
 * addressed either by list index or by the request's keyword; showInfoWindow and
 * showInfoWindowById build the popup into popupView before opening the info window, and
 * setRouteText later edits it. For stations in the city the popup's route line is filled
 * asynchronously: RouteTextLoader fetches line names on a worker thread and posts them through
 * handler, which writes them into the popup. Popup buttons store the chosen point in SearchState
 * or open other activities.
 */
package com.nordalix.mybus.mapsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nordalix.mybus.RTDetailActivity;
import com.nordalix.mybus.ZhanZhanParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.SearchRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MarkerManager {
	/**
	 * Popup built by the last showInfoWindow or showInfoWindowById call; it is null until one of
	 * them runs, and becomes null again when building a popup fails.
	 */
	public View popupView;
	private AMap map;
	/**
	 * The index in this list is the position used by setMarkerVisible, getMarker, showInfoWindow
	 * and getShownInfoWindowIndex; clearMarkers empties it, so indices start again at 0.
	 */
	public List<Marker> markers;
	MapSearchActivity activity;

	public MarkerManager(Context context, AMap map) {
		// The Context is cast to MapSearchActivity, so any other kind of Context throws
		// ClassCastException here.
		this.activity = (MapSearchActivity) context;
		this.map = map;
		this.markers = new ArrayList<Marker>();
	}

	/**
	 * The request becomes the marker's object, which getShownPoiId, showInfoWindowById and
	 * createPopupView read back; x and y are passed to MarkerOptions.anchor.
	 */
	public Marker addMarker(MarkerData mark, int resId, SearchRequest request,
			float x, float y) {
		Marker marker = this.map.addMarker(new MarkerOptions()
				.position(mark.getPosition()).title(mark.getTitle())
				.snippet(mark.getSnippet()).anchor(x, y)
				.icon(BitmapDescriptorFactory.fromResource(resId)));
		marker.setObject(request);
		this.markers.add(marker);
		return marker;
	}

	/**
	 * Same as the resource version, but the icon is built from a Bitmap.
	 */
	public Marker addMarker(MarkerData mark, Bitmap image, SearchRequest request,
			float x, float y) {
		Marker marker = this.map.addMarker(new MarkerOptions()
				.position(mark.getPosition()).title(mark.getTitle())
				.snippet(mark.getSnippet()).anchor(x, y)
				.icon(BitmapDescriptorFactory.fromBitmap(image)));
		marker.setObject(request);
		this.markers.add(marker);
		return marker;
	}

	public int getMarkerCount() {
		return markers.size();
	}

	/**
	 * Null entries are skipped; an exception ends the loop silently, leaving the remaining markers
	 * unchanged.
	 */
	public void setAllVisible(boolean flag) {
		try {
			for (int i = 0; i < markers.size(); i++) {
				Marker marker = markers.get(i);
				if (marker != null) {
					marker.setVisible(flag);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scans the list to reach index pos; a pos outside 0 to size-1 matches nothing, so no marker
	 * changes.
	 */
	public void setMarkerVisible(int pos, boolean flag) {
		try {
			for (int i = 0; i < markers.size(); i++) {
				Marker marker = markers.get(i);
				if ((marker != null) && (pos == i)) {
					marker.setVisible(flag);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Markers are removed from the map and from the list, so counts and indices start afresh.
	 */
	public void clearMarkers() {
		try {
			for (int i = 0; i < markers.size(); i++) {
				Marker marker = markers.get(i);
				if (marker != null) {
					// Each marker is guarded separately, so one failing removal does not stop the
					// rest.
					try {
						marker.hideInfoWindow();
						marker.remove();
						marker.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		markers.clear();

	}

	/**
	 * Returns the first index whose info window is open, or -1 when none is, the value
	 * showInfoWindow ignores.
	 */
	public int getShownInfoWindowIndex() {
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = markers.get(i);
			if (marker.isInfoWindowShown()) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null when index is at or beyond the list size, for example index 3 with three
	 * markers.
	 */
	public Marker getMarker(int index) {
		if ((markers == null) || (markers.size() <= index)) {
			return null;

		}
		return markers.get(index);
	}

	/**
	 * poiID is a list index, not a keyword; -1 or an index past the end does nothing. The popup is
	 * built with test true, so a station marker starts loading its route text.
	 */
	public void showInfoWindow(int poiID) {
		if ((poiID != -1) && (poiID < markers.size())) {
			Marker marker = markers.get(poiID);
			popupView = createPopupView(marker, true);
			marker.showInfoWindow();
		}
	}

	/**
	 * Writes comment into TextView02 and text into routes of the current popup, hiding each field
	 * whose string is empty; with no popup nothing changes, and a null argument throws inside the
	 * try and is ignored.
	 */
	public void setRouteText(String comment, String text) {
		try {
			if (popupView != null) {
				MyTextView t;
	            t = ((MyTextView) popupView.findViewById(R.id.TextView02));
	            if(!comment.equals("")) 
	            {
	            	t.setText(comment);
	            	t.setVisibility(View.VISIBLE);
	            }
	            else t.setVisibility(View.GONE);
	            
	            
	            
	            t = ((MyTextView) popupView.findViewById(R.id.routes));
	            if(!text.equals("")) 
	            {
	            	t.setText(text);
	            	t.setVisibility(View.VISIBLE);
	            }
	            else t.setVisibility(View.GONE);
			}
	    } catch (Exception e) {
	    }
	}

	/**
	 * Returns the keyword of the first marker that has an open info window and a request, or the
	 * empty string when none matches; showInfoWindowById takes the same key.
	 */
	public String getShownPoiId() {
		Iterator<Marker> iterator = markers.iterator();
		while (iterator.hasNext()) {
			Marker marker = (Marker) iterator.next();
			if (marker.isInfoWindowShown()) {
				SearchRequest request = (SearchRequest) marker
						.getObject();
				if (request != null)
					return request.keyword;
			}
		}
		return "";
	}

	/**
	 * An empty poiId is ignored, so markers whose keyword is empty never match; otherwise the
	 * first marker with that keyword gets a fresh popup and its info window opens.
	 */
	public void showInfoWindowById(String poiId) {
		if (!poiId.equals("")) {
			Iterator<Marker> iterator = markers.iterator();
			while (iterator.hasNext()) {
				Marker marker = (Marker) iterator.next();
				SearchRequest request = (SearchRequest) marker.getObject();
				if ((request != null) && (request.keyword.equals(poiId))) {
					popupView = createPopupView(marker, true);
					marker.showInfoWindow();
					return;
				}
			}
		}
	}

	/**
	 * Inflates the popup layout and wires it to the marker: title and snippet fill the text
	 * fields, the come, go and nearby buttons carry the marker's title and position, and the
	 * waiting-station button is shown only when the request has fromMap set. Any exception,
	 * including one from a marker without a request, is printed and yields null. test only decides
	 * whether a station popup starts fetching its route text.
	 */
	public View createPopupView(Marker marker, boolean test) {
		SearchRequest poiRequest = (SearchRequest) marker.getObject();
		View view = null;
		try {
			view = activity.getLayoutInflater().inflate(R.layout.popup, null);
			MyTextView stationName = (MyTextView) view.findViewById(R.id.map_bubbleTitle1);
			MyTextView comment = (MyTextView) view.findViewById(R.id.TextView02);
			MyTextView routeText = (MyTextView) view.findViewById(R.id.routes);
			ImageButton busIcon = (ImageButton) view.findViewById(R.id.PoiType);
			stationName.setText(marker.getTitle());

			if ((marker.getSnippet() != null)
					&& (!marker.getSnippet().equals(""))) {
				comment.setVisibility(View.VISIBLE);
				comment.setText(marker.getSnippet());
			} else {
				comment.setVisibility(View.GONE);
				comment.setText("");
			}
			ImageButton startPoint = (ImageButton) view.findViewById(R.id.pop_btn_come);
			startPoint.setOnClickListener(new StartPointListener(marker.getTitle(),
					marker.getPosition()));
			ImageButton endPoint = (ImageButton) view.findViewById(R.id.pop_btn_go);
			endPoint.setOnClickListener(new EndPointListener(marker.getTitle(),
					marker.getPosition()));

			ImageButton nearby = (ImageButton) view.findViewById(R.id.ImageButtonLeft);
			nearby.setOnClickListener(new NearByListener(marker.getTitle(),
					marker.getPosition()));

			ImageButton setStation = (ImageButton) view.findViewById(R.id.ib_setWaitingStation);
			setStation
					.setOnClickListener(new WaitingStationListener(view, marker.getTitle()));
			if (poiRequest.fromMap) {
				setStation.setVisibility(View.VISIBLE);
			} else {
				setStation.setVisibility(View.GONE);
			}
			// The bus icon starts hidden and is made visible only in the station branch below.
			busIcon.setVisibility(View.GONE);
			busIcon.setOnClickListener(new RouteSearchListener(marker.getTitle()));
			View detailButton = view.findViewById(R.id.LinearLayout02);
			// The detail area is chosen in this order: a non-empty keyword opens the real-time
			// route detail, else a title accepted by isStationInCity opens the route search, else
			// extras open the place detail, else the click listener is cleared.
			if (!poiRequest.keyword.equals("")) {
				detailButton.setOnClickListener(new RouteDetailListener(
						poiRequest.keyword, poiRequest.callback));
			} else if (ZhanZhanParamActivity.isStationInCity(activity,
					marker.getTitle())) {
				routeText.setOnClickListener(new RouteSearchListener(marker
						.getTitle()));
				detailButton.setOnClickListener(new RouteSearchListener(marker
						.getTitle()));
				busIcon.setVisibility(View.VISIBLE);
				if (test) {
					loadRouteAsync(marker.getTitle(), view);
				}
			} else if (poiRequest.extras != null) {
				detailButton.setOnClickListener(new NearByDetailListener(
						poiRequest.extras));
				// A missing tel key leaves routeText as inflated; a tel that is blank after trim
				// hides it.
				if (poiRequest.extras.get("tel") != null) {
					String tel = poiRequest.extras.get("tel")
							.toString().trim();
					if (!tel.equals("")) {
						routeText.setVisibility(View.VISIBLE);
						routeText.setText(tel);
					} else {
						routeText.setVisibility(View.GONE);
						routeText.setText("");
					}
				}
			} else {
				detailButton.setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;

	}

	/**
	 * Each call starts a new thread; the result is written into the view passed here, even if
	 * popupView has since been replaced.
	 */
	public void loadRouteAsync(String stationName, View view) {
		new Thread(new RouteTextLoader(this, stationName, view), "线程").start();

	}

	/**
	 * Built during construction, so the no-argument Handler binds to the constructing thread's
	 * Looper and requires that thread to have one.
	 */
	Handler handler = new RouteTextHandler(this);

	/**
	 * Pairs a popup view with the text loaded for it; it travels as Message.obj from
	 * RouteTextLoader to RouteTextHandler.
	 */
	class RouteTextHolder {
		public View view;
		public String text;

		public RouteTextHolder(View obj, String str) {
			this.view = obj;
			this.text = str;
		}

	}

	//
	// 以下为按钮的具体处理方法
	private class StartPointListener implements View.OnClickListener {
		String title = "";
		com.amap.api.maps.model.LatLng latLng = null;

		public StartPointListener(String str, com.amap.api.maps.model.LatLng latLng) {
			this.title = str;
			this.latLng = latLng;
		}

		/**
		 * Stores the point as the journey origin in SearchState, with coordinates as decimal
		 * strings, then opens ZhanZhanParamActivity with flag come, started from the parent
		 * activity when one exists, else from the map activity, with request code
		 * AppConstants.VALUE_30.
		 */
		public void onClick(View v) {
			SearchState.comeName = title;
			double d1 = latLng.latitude;
			double d2 = latLng.longitude;
			SearchState.comeLat = String.valueOf(d1);
			SearchState.comeLng = String.valueOf(d2);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("lat", String.valueOf(d1));
			b.putString("lng", String.valueOf(d2));
			b.putString("address", title);
			b.putString("flag", "come");
			intent.putExtras(b);

			Activity parent = activity.getParent();
			if (parent == null) {
				parent = activity;
			} else {
				parent = activity.getParent();
			}
			intent.setClass(parent, ZhanZhanParamActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("CustomBus",ZhanZhanParamActivity.customBusFlag);
			parent.startActivityForResult(intent, AppConstants.VALUE_30);
		}
	}

	/**
	 * Mirrors StartPointListener but fills the destination fields goName, goLat and goLng.
	 */
	private class EndPointListener implements View.OnClickListener {
		String title = "";
		com.amap.api.maps.model.LatLng latLng = null;

		public EndPointListener(String str, com.amap.api.maps.model.LatLng latLng) {
			this.title = str;
			this.latLng = latLng;
		}

		public void onClick(View v) {
			SearchState.goName = title;
			double d1 = latLng.latitude;
			double d2 = latLng.longitude;
			SearchState.goLat = String.valueOf(d1);
			SearchState.goLng = String.valueOf(d2);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("lat", String.valueOf(d1));
			b.putString("lng", String.valueOf(d2));
			b.putString("address", title);
			// Flag is "go" here; StartPointListener sends "come".
			b.putString("flag", "go");
			intent.putExtras(b);

			Activity parent = activity.getParent();
			if (parent == null) {
				parent = activity;
			} else {
				parent = activity.getParent();
			}
			intent.setClass(parent, ZhanZhanParamActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("CustomBus",ZhanZhanParamActivity.customBusFlag);
			parent.startActivityForResult(intent, AppConstants.VALUE_30);

		}
	}

	/**
	 * Opens NearByActivity for the marker's title and coordinates, then finishes the
	 * NearByListActivity held in its static instance, if any.
	 */
	private class NearByListener implements View.OnClickListener {
		String title = "";
		com.amap.api.maps.model.LatLng latLng = null;

		public NearByListener(String str, com.amap.api.maps.model.LatLng latLng) {
			this.title = str;
			this.latLng = latLng;
		}

		public void onClick(View v) {
			Intent intent = new Intent(MarkerManager.this.activity,
					NearByActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("lat", String.valueOf(latLng.latitude));
			bundle.putString("lng",
					String.valueOf(latLng.longitude));
			bundle.putString("address_name", title);

			intent.putExtras(bundle);
			MarkerManager.this.activity.startActivity(intent);
			if (NearByListActivity.instance != null) {
				NearByListActivity.instance.finish();
			}
		}
	}

	private class RouteSearchListener implements View.OnClickListener {
		String title = "";

		public RouteSearchListener(String str) {
			this.title = str;
		}

		public void onClick(View v) {
			AppConfig.openRouteResult(activity, title, false);
		}

	}

	/**
	 * Sets the title as the activity's waiting station and hides the popup view it was created
	 * with.
	 */
	private class WaitingStationListener implements View.OnClickListener {
		String title = "";
		View popupView;

		public WaitingStationListener(View view, String title) {
			this.title = title;
			this.popupView = view;
		}

		public void onClick(View v) {
			activity.setWaitingStation(title);
			popupView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens RTDetailActivity with the keyword as BusNumber; the request's RouteDetail2 callback,
	 * when present, is added as RouteRTimeInfo bytes.
	 */
	private class RouteDetailListener implements View.OnClickListener {
		String busNumber = "";
		RouteDetail2 routeInfo;

		public RouteDetailListener(String str, RouteDetail2 routeInfo) {
			this.busNumber = str;
			this.routeInfo = routeInfo;
		}

		public void onClick(View v) {
			Intent intent = new Intent(MarkerManager.this.activity,
					RTDetailActivity.class);
			Bundle bundle = new Bundle();
			if (routeInfo != null) {
				bundle.putByteArray("RouteRTimeInfo", routeInfo.toBytes());
			}
			bundle.putString("BusNumber", busNumber);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	/**
	 * Copies place attributes from the request's extras into NearByDetail's extras, with y
	 * becoming lat and x becoming lng; each value is cast to String, so a value of another type
	 * throws ClassCastException on click.
	 */
	private class NearByDetailListener implements View.OnClickListener {
		HashMap<String, Object> attributes;

		public NearByDetailListener(HashMap<String, Object> hashMap) {
			attributes = hashMap;
		}

		public void onClick(View v) {
			Intent intent = new Intent(MarkerManager.this.activity,
					NearByDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", (String) attributes.get("name"));
			bundle.putString("address", (String) attributes.get("address"));

			bundle.putString("distance", (String) attributes.get("distance"));
			bundle.putString("lat", (String) attributes.get("y"));
			bundle.putString("lng", (String) attributes.get("x"));
			bundle.putString("tel", (String) attributes.get("tel"));
			bundle.putString("poi_typename",
					(String) attributes.get("poi_typename"));
			bundle.putString("item_index", (String) attributes.get("item_index"));
			intent.putExtras(bundle);
			MarkerManager.this.activity.startActivity(intent);
		}
	}

}
