/*
 * Screen offering three location modes as radio buttons (cell id, handset, manual), with manual
 * preselected. When AppConfig.testMode is on, each change of choice shows a toast with the checked
 * button's id. The OK button gets an OkClickListener, whose onClick body is empty.
 */
package com.nordalix.mybus;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybusfj.R;

public class GPSModeActivity extends BaseActivity {
	RadioGroup modeGroup;
	RadioButton cellIdRadio;
	RadioButton handsetRadio;
	RadioButton manualRadio;
	Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Must come before setContentView, or Android rejects the window feature request.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.sel_gpsmode);
		 
		 // When the user is not logged in, the method returns before any view is looked up or
		 // given a listener.
		 if (AppConfig.checkLoggedIn(this) == false)
	    		return;
		 
		 TextView t = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		 t.setText(this.getResources().getString(R.string.select_gpsmode));

		 ImageView titleIcon = (ImageView) findViewById(R.id.title_icon);
		 titleIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_mylocation));
		 
		 modeGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		 cellIdRadio = (RadioButton) findViewById(R.id.rbCellid);
		 handsetRadio = (RadioButton) findViewById(R.id.rbHandset);
		 manualRadio = (RadioButton) findViewById(R.id.rbManual);
		 // Set on every creation, so the screen always opens with manual selected.
		 manualRadio.setChecked(true);
		 okButton = (Button) findViewById(R.id.sel_gpsmode_ok);
		 okButton.setOnClickListener(new OkClickListener());
		 
		 modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	          public void onCheckedChanged(RadioGroup group, int checkedId) {

	              // 获取变更后的选中项的ID 

	              int radioButtonId = modeGroup.getCheckedRadioButtonId(); 

	        	 // The id toast appears only in test mode; otherwise a change of choice has no
	        	 // visible effect.
	        	 if (AppConfig.testMode)
	                 Toast.makeText(GPSModeActivity.this, "你选择的是" + radioButtonId, Toast.LENGTH_SHORT).show();
	             
	          }
		  });
		 
	}
	
	private class OkClickListener implements View.OnClickListener {
		
        @Override
        public void onClick(View view) {
        }
       
    }

}
