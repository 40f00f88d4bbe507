/*
 * Lets the user set the alert distance in kilometres and pick an alert mode. The current distance
 * is read from AppConfig.mapZoomScale and the spinner position from AppConfig.maxStationGap.
 * Pressing OK validates the text, writes it back to mapZoomScale and persists it through
 * ParamStore.
 */
package com.nordalix.mybus;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

public class DistantAlertSettingActivity extends BaseActivity {
	
	private EditText distanceEdit = null;
    private Button okButton = null;
	private Spinner alertModeSpinner = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distantalert_setting);
		
		// When the login check fails, onCreate stops after the layout is set, so no views are
		// wired and the OK button has no listener.
		if (AppConfig.checkLoggedIn(this) == false)
			return;
		
		setMenuButtonVisibility(View.GONE);
		
        ImageView titleIcon = (ImageView) findViewById(R.id.title_icon);
		titleIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_myplaces));
		TextView t = (TextView) findViewById(com.nordalix.mybus.R.id.title);
        t.setText("设置提醒距离");
        
		initAlertModeSpinner();

        distanceEdit = (EditText) findViewById(R.id.rtime_distant_km);
        // The edit box starts with the stored distance as plain text, e.g. 1.5 shows as "1.5".
        distanceEdit.setText(new StringBuilder(String.valueOf(AppConfig.mapZoomScale)).toString());
		
        okButton = (Button) findViewById(R.id.rtime_distant_ok);
        okButton.setOnClickListener(new DistanceSaveListener());
        
        initCommonViews();
    }
	
	private void initAlertModeSpinner() {
			// 获得Spinner对象
			alertModeSpinner = (Spinner) findViewById(R.id.alert_mode); 
			// 绑定到一个适配器 (从资源数组中取得数据)
			ArrayAdapter<CharSequence> adapter;
			adapter = ArrayAdapter.createFromResource(this, R.array.alertmode, android.R.layout.simple_spinner_item);

			// 设置下拉列表样式
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  

			// 将适配器绑定到视图
			alertModeSpinner.setAdapter(adapter); 
			// The saved value is used as a spinner index, so it must lie within the bounds of the
			// alertmode array.
			alertModeSpinner.setSelection(AppConfig.maxStationGap);
			alertModeSpinner.setOnItemSelectedListener(new DistantAlertSpinnerListener(this));
	}
	
	private class DistanceSaveListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        	// Whitespace is trimmed before parsing, so " 2 " is accepted as 2.0.
        	String distance = distanceEdit.getText().toString().trim();
			try {
				// Empty or non-numeric text makes Double.valueOf throw, which lands in the catch
				// below; nothing is saved then.
				double d = Double.valueOf(distance).doubleValue();
				// Passes the value through formatDecimal with 2 and parses the text back, so the
				// stored and displayed number is the two-decimal form.
				d = Double.valueOf(AppConfig.formatDecimal(d, 2)).doubleValue();
				Toast.makeText(DistantAlertSettingActivity.this, "提醒距离设置为：" + d + "公里", 8000).show();
				AppConfig.mapZoomScale = d;
				// Runs only after the new value is in AppConfig, so ParamStore writes the updated
				// distance.
				ParamStore.save(DistantAlertSettingActivity.this);
				// After each successful save, MapSearchActivity.alarmedBusNumber is reset to "-1".
				MapSearchActivity.alarmedBusNumber = "-1";
			}
			catch (Exception e) {
				Toast.makeText(DistantAlertSettingActivity.this, "提醒距离设置不正确", 8000).show();
			}
        }
       
    }

}
