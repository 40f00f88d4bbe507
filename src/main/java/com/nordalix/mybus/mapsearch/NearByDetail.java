package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybusfj.R;

/**
 * One place of a nearby search: name, type, address, distance and phone, with a button that dials
 * the phone and one that shows the place on the map. Opened from the nearby list and from a
 * place's popup on the map.
 */
public class NearByDetail extends BaseActivity {
	String name;
	String lat;
	String lng;
	String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_detail);
		Bundle extras = getIntent().getExtras();
		// Without extras, every field shows empty and the dial button is disabled.
		if (extras == null) {
			extras = new Bundle();
		}
		name = extras.getString("name", "");
		lat = extras.getString("lat", "");
		lng = extras.getString("lng", "");
		tel = extras.getString("tel", "");
		((TextView) findViewById(R.id.tv_detail_name)).setText(name);
		((TextView) findViewById(R.id.tv_detail_type)).setText(extras.getString("poi_typename", ""));
		((TextView) findViewById(R.id.tv_detail_address)).setText(extras.getString("address", ""));
		((TextView) findViewById(R.id.tv_detail_distance)).setText(extras.getString("distance", ""));
		((TextView) findViewById(R.id.tv_detail_tel)).setText(tel);
		Button dialButton = (Button) findViewById(R.id.btn_detail_dial);
		// Dialling is allowed only when the phone has non-blank text, and the number is trimmed
		// before use.
		dialButton.setEnabled(tel != null && !tel.trim().equals(""));
		dialButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim())));
			}
		});
		findViewById(R.id.btn_detail_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The point is handed over through statics. REORDER_TO_FRONT brings a running map
				// screen forward instead of starting a new one, so that screen must read the
				// pending point when it returns.
				MapSearchActivity.pendingLat = lat;
				MapSearchActivity.pendingLng = lng;
				Intent intent = new Intent(NearByDetail.this, MapSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
	}
}
