package com.nordalix.mybus.defines;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays drawn on the map: keeps the markers and lines it added so that
 * removeFromMap takes them off again.
 */
public class BaseRouteOverlay {
	protected Context context;
	protected AMap aMap;
	protected LatLng startPoint;
	protected LatLng endPoint;
	/**
	 * Only what is added to these lists is removed by removeFromMap, so subclasses must record
	 * every line and marker they draw.
	 */
	protected List<Polyline> polylines = new ArrayList<Polyline>();
	protected List<Marker> markers = new ArrayList<Marker>();

	public BaseRouteOverlay(Context context) {
		this.context = context;
	}

	/** Colour of the walking lines. */
	protected int getRouteColor() {
		return Color.parseColor("#2E7D32");
	}

	/** Marker of a walking step. */
	protected BitmapDescriptor getStepIcon() {
		return BitmapDescriptorFactory.fromResource(R.drawable.core_walk_step);
	}

	public void removeFromMap() {
		for (Polyline p : polylines)
			p.remove();
		for (Marker m : markers)
			m.remove();
		// Cleared after removal, so a second call removes nothing twice and the lists can be
		// filled again.
		polylines.clear();
		markers.clear();
	}
}
