package com.melvenia.loginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.melvenia.loginlib.ui.LoginActivity;

public class MainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_main);
		
		// This activity only opens LoginActivity and stays underneath it on the back stack.
		Intent intent = new Intent(MainActivity.this,LoginActivity.class);
		startActivity(intent);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dm_main, menu);
		return true;
	}

}
