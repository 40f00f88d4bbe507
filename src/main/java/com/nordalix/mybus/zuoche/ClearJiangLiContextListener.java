/*
 * Context-based counterpart that showJiangLiDialog attaches as a dialog button. On click it
 * empties lastMonth so the month counts as not rewarded, saves it with ParamStore and broadcasts
 * AppConfig.actionZuoche through the context.
 */
package com.nordalix.mybus.zuoche;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class ClearJiangLiContextListener implements DialogInterface.OnClickListener 
    { 
    	   
		private final Context context;

		ClearJiangLiContextListener(Context context)
    	{
    		this.context = context;
    	}
    	 
		@Override
		public void onClick(DialogInterface dialog, int which) {
			     JiangLiController.lastMonth = "";
			     ParamStore.save(context);
			     Intent intent = new Intent(AppConfig.actionZuoche);
			     context.sendBroadcast(intent);
		}
    	
    }
