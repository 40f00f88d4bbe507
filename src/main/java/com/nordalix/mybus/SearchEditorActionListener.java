package com.nordalix.mybus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs a search when the editor reports IME_NULL. In normal mode it sets searchMode 0 and submits
 * a query; when the static routeMode flag is on, it sets searchMode 3 and submits a search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener
{	  
	  SearchEditorActionListener(ZhanZhanParamActivity activity)
	  {
		  this.activity = activity;
	  }
	  
      public boolean onEditorAction(TextView view,int actionId,KeyEvent event)
      {
          if( actionId == EditorInfo.IME_NULL )
          {
              if( ! ZhanZhanParamActivity.routeMode )
              {
                  activity.searchMode = 0;

                  activity.submitQuery(false);
              }
              else
              {
                  activity.searchMode = 3;

                  activity.submitSearch();
              }
          }

          // Returning false leaves the event unconsumed, so the editor's default handling still
          // runs.
          return false;
      }

      final ZhanZhanParamActivity activity;
}
