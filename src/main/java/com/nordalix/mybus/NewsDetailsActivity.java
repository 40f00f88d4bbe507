/*
 * Shows a single news item. onCreate decodes a request parameter record from the intent, sends
 * request 1011 through HttpRequest to the given server or the city's default server, and shows a
 * progress dialog. The options menu returns to the news list or shares the item's text. Inner
 * listeners act on newsItem's link type and target: a tap dials, opens a URL or opens a target; a
 * long press opens a web view or places a call; a link span dials or opens http links.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.SingleIntRecord;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class NewsDetailsActivity extends BaseActivity implements DataCallback { 
	NewsItem newsItem = null;
	SingleIntRecord commonParam = null;
	
	/**
	 * Created once per activity instance and handed to initActivity as the retry action.
	 */
	Runnable retryRunnable = new NewsDetailsLoader(this);
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, retryRunnable);
		this.setContentView(R.layout.newsdetails);
		
		if (AppConfig.checkLoggedIn(this)) {
			setBottomBarVisibility(View.GONE);
			initViews();
			
			Intent i = getIntent();
	        // The record arrives as bytes under "CommonParam" and is rebuilt with
	        // SingleIntRecord.fromBytes before it is passed to the request.
	        byte[] bb = i.getByteArrayExtra("CommonParam");
	        commonParam = SingleIntRecord.fromBytes(bb);
	        
	        String serverAddress = i.getStringExtra("server_address");
	        // When no server address is passed, or it is empty, AppConfig.cityServerUrl is used in
	        // its place.
	        if (serverAddress == null || serverAddress.equals("")) {
	        	serverAddress = AppConfig.cityServerUrl;
	        }
	        // request is an inherited field, and this activity is passed as the DataCallback for
	        // the result.
	        request = new HttpRequest(serverAddress, 1011, commonParam, this);
	        startRequest();
	        
	        showProgressDialog(true, this.getResources().getString(R.string.is_reading_data)); 
		}
	}
	
	/** Before an item is shown: its picture stays hidden until one is loaded. */
	void initViews() {
		View image = findViewById(R.id.news_image);
		// The null check lets layouts that lack a news_image view still load.
		if (image != null)
			image.setVisibility(View.GONE);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item IDs Menu.FIRST and Menu.FIRST+1 are the ones matched in onOptionsItemSelected.
    	menu.add(Menu.NONE, Menu.FIRST+0, Menu.NONE, "列表");
    	menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "分享");
    	super.onCreateOptionsMenu(menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == Menu.FIRST+0) {
			Intent i = new Intent(this, NewsListActivity.class); 
			// REORDER_TO_FRONT brings an existing list activity forward instead of creating
			// another, and finish then removes this detail page.
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			this.startActivity(i); 
			finish();        	
        } else if (id == Menu.FIRST+1) {
	        // Sharing does nothing until newsItem has been set.
	        if (newsItem != null) {
	        	String defaultMsg = newsItem.getShareText(); 
	        	AppConfig.showShareChooser(this, "资讯分享", defaultMsg);
	        }
        }
        return super.onOptionsItemSelected(item);
    }
   
    class NewsDetailsLinkSpan extends ClickableSpan {
    	private String url;

    	NewsDetailsLinkSpan(String utl) {
    		this.url = utl;
    	}

    	@Override
    	public void onClick(View widget) {
    		if (url.toLowerCase().startsWith("http")) {  
    			NotifyBanner.openUrl(NewsDetailsActivity.this, url);
    		} else if (url.toLowerCase().startsWith("tel")) { 
    			try {  
    				Intent i = new Intent("android.intent.action.DIAL", Uri.parse(url));  
    				startActivity(i);
    			} catch (Exception e) {
    			}
    		}
    	}
    };
	
	class NewsDetailsImageClickListener implements View.OnClickListener
	{
		public void onClick(View view) {
			// Link types come in pairs (1/11, 2/12 and so on), and both members of a pair are
			// handled the same way; types 1 and 11 do nothing.
			if (newsItem != null && !newsItem.getLinkTarget().trim().equals("")) {
				try {
					// ---------------- 不跳转 ----------------
					if (newsItem.getLinkType().equals("1") || newsItem.getLinkType().equals("11")) {
					} // ---------------- 不跳转 ----------------
					
					else if (newsItem.getLinkType().equals("2") || newsItem.getLinkType().equals("12")) {
						String text = newsItem.getLinkTarget().trim();
						if (TextUtils.isDigitsOnly(text)) {
							Intent i = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+newsItem.getLinkTarget().trim()));  
			        		startActivity(i);
						} else if (!text.equals("")) {
				    		if (!text.startsWith("http")) text = "http://"+text;
				    		NotifyBanner.openUrl(NewsDetailsActivity.this, text);
						}
					}
					
					else if (newsItem.getLinkType().equals("3") || newsItem.getLinkType().equals("13")) {
						String text = newsItem.getLinkTarget().trim();
						if (!text.equals("")) {
							// Types 3 and 13 open the target unchanged, with no scheme added.
							NotifyBanner.openUrl(NewsDetailsActivity.this, newsItem.getLinkTarget().trim());
						}
					}
					
					// ---------------- 电话 ----------------
					else if ((newsItem.getLinkType().equals("4") || newsItem.getLinkType().equals("14")) ) { 
						String text = newsItem.getLinkTarget().trim();
						if (!text.equals("")) {
							// ACTION_DIAL only fills in the dialer; no call is placed until the
							// user confirms.
							Intent i = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+newsItem.getLinkTarget().trim()));  
			        		startActivity(i);
						}
					} // ---------------- 电话 ----------------
					
					else if ((newsItem.getLinkType().equals("5") || newsItem.getLinkType().equals("15")) ) {
						String text = newsItem.getLinkTarget().trim();
						if (!text.equals("")) {
							// Types 5 and 15 hand the trimmed target to NotifyBanner.openTarget.
							NotifyBanner.openTarget(NewsDetailsActivity.this, newsItem.getLinkTarget().trim());
						}
					}
				} catch (Exception e) {
					// Any exception, from an activity start or from a null link type, is printed
					// and not rethrown.
					e.printStackTrace();
				}
				
			}
		}
	}
	
	class NewsDetailsImageLongClickListener implements View.OnLongClickListener
	{
		public boolean onLongClick(View view) {
			if (newsItem != null && !newsItem.getLinkTarget().trim().equals("")) {
				try {
					// A long press maps types differently from a tap: types 0, 1 and 2 open the
					// target in WebViewActivity under "HomeUrl", while type 3 places a call
					// directly, which needs the CALL_PHONE permission.
					if (newsItem.getLinkType().equals("0") || newsItem.getLinkType().equals("1") || newsItem.getLinkType().equals("2")) {
						Intent i = new Intent();  
        				i.putExtra("HomeUrl", newsItem.getLinkTarget().trim());
        				i.setClass(NewsDetailsActivity.this, WebViewActivity.class);  
						startActivity(i);
					} else if (newsItem.getLinkType().equals("3")) {
						Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:"+newsItem.getLinkTarget().trim()));  
		        		startActivity(i);
					}
				} catch (Exception e) {
				}
			}
			// Returning false leaves the long press unhandled, so releasing it can also deliver a
			// normal click.
			return false;
		}
	}
}
