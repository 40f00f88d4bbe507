/*
 * Shows the free_wifi layout with no title bar; requestWindowFeature comes before setContentView,
 * as Android requires.
 */
package com.nordalix.mybus;

import android.os.Bundle;
import android.view.Window;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybusfj.R;

public class FreeWiFiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.free_wifi);
	}

}
