/*
 * Waits one second, runs PoiSearchActivity.queryBusStops with the query and then, unless the
 * search was aborted, sends an empty message with what 0 to the activity's searchHandler. I/O and
 * parse errors are printed, and because notification sits in finally it is sent even after a
 * failure or interruption.
 */
package com.nordalix.mybus.mapsearch;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class SearchDelayThread extends Thread
{
  final PoiSearchActivity activity;
  private final String query;

  SearchDelayThread(PoiSearchActivity activity, String query)
  {
    this.activity = activity;
    this.query = query;
  }

  public void run()
  {
    try
    {
      sleep(1000L);
      try
      {
        PoiSearchActivity.queryBusStops(this.query);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (XmlPullParserException e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      return;
    }
    finally
    {
      // 无论成功与否，未被取消时都通知界面
      if (!this.activity.searchAborted)
      {
        this.activity.searchHandler.sendEmptyMessage(0);
      }
    }
  }
}
