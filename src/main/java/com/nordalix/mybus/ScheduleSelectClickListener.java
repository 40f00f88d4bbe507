package com.nordalix.mybus;

import android.view.Gravity;
import android.view.View;

import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a multi-select popup of the activity's weekday names, marking each day that the activity
 * currently reports as selected.
 */
class ScheduleSelectClickListener implements View.OnClickListener
{  
	  ScheduleSelectClickListener(ZhanZhanParamActivity activity)
      {
      	  this.activity = activity;
      }
      
      public void onClick(View view)
      {
          activity.pendingAction = 2;

          // includes is indexed in step with weekdayNames and must be at least as long, or the
          // loop throws.
          boolean[] includes = activity.getSelectedWeekdays();
          
          List<Map<String, Object>> popupData = new ArrayList<Map<String, Object>>();

          // Declared outside the loop but set on every pass, so no value carries over from one day
          // to the next.
          String itemValue = "0";
          
  	      for( int i = 0; i < activity.weekdayNames.length; i++ ) 
  	      {
  	          String text = activity.weekdayNames[i];
  	          
  	          Map<String, Object> item = new HashMap<String, Object>();
  	          
  	          // Each row is a map with keys itemname and itemselected, where the selected value is
  	          // the string "1" or "0" rather than a boolean.
  	          item.put("itemname",text);
  	          
  	          if( includes[i] )
  	          {
  	              itemValue = "1";
  	          }
  	          else
  	          {
  	              itemValue = "0";
  	          }
  	          
  	          item.put("itemselected",itemValue);
  	          
  	          popupData.add(item);
  	      }

  	      // The title means "please choose a schedule", and the two button texts mean confirm and
  	      // cancel.
  	      ActionPopupWindow popupMenu = new ActionPopupWindow(activity,activity,popupData,"请选择日程",true,"确定","取消",16);
  	      
          // Anchored to the screen's root layout and shown at the bottom centre with no offset.
          popupMenu.showAtLocation((View) activity.findViewById(R.id.ll_zhanzhanparam),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
      }
      
      final ZhanZhanParamActivity activity;
  }
