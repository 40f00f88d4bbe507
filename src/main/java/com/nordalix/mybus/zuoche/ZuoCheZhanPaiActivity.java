/*
 * Station board that follows a rider along one bus line. It decodes the line from the
 * busLineStations extra, marks every stop as not reached, shows an optional route image and starts
 * a watcher thread. Every intervalMs, the watcher compares the shared current location with stops
 * from currentIndex onward. On the first stop within distanceMeters it flags that stop, zeroes its
 * coordinates and posts message 1 to ArrivalHandler, which redraws the list and counts toward the
 * reward. The loop ends once running is cleared, on back, on destroy or at the threshold.
 */
package com.nordalix.mybus.zuoche;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.HorizontalListView;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.utils.ImageDownloadTask;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import java.net.URLDecoder;
import java.util.Vector;

public class ZuoCheZhanPaiActivity extends BaseActivity {
	HorizontalListView stationListView ; 
	/**
	 * Filled from busLine.getPoints(). The watcher thread writes entries and the adapter reads
	 * them on the UI thread.
	 */
	Vector<StopPoint> stations ;
	ImageView routeImage ;
	TextView stationCountText;
	StationAdapter adapter ;
	private Button lineButton;
	/**
	 * Replaced in onCreate by the decoded line; the initial instance only keeps the field non-null
	 * until then.
	 */
	StopGroup busLine = new StopGroup();
	
	boolean running = true;
	/**
	 * Counted by ArrivalHandler. The remaining stops shown anywhere are stopThreshold minus this
	 * value.
	 */
	int passedCount = 0 ;
	
	/**
	 * Index of the latest reached stop. The watcher searches from here onward, and the adapter
	 * draws the rider icon only at this position.
	 */
	int currentIndex = 0 ;
	
	private String pngUrl = "" ;
	String clickUrl = "" ;
	String rewardUrl = "" ;
	
	private int pendingCount = 0;
	/**
	 * Created during field initialization, so both handlers bind to the thread that constructs the
	 * activity.
	 */
	private Handler loaderHandler = new ImageHandler( this );
	private Handler arrivalHandler = new ArrivalHandler( this );

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuochezhanpai_activity);
		
		setTopBarVisibility( 8 );
		
		Intent intent = getIntent();
		byte [] data = intent.getByteArrayExtra("busLineStations");
		busLine = StopGroup.fromBytes(data);
		
		stations = busLine.getPoints(); 
		 
		// 默认全部未到站
		for ( int i = 0 ; i < stations.size(); i++ )
		{
			StopPoint station = new StopPoint();
			station = stations.get( i );
			// Direction serves as a reached flag: 0 here, and 1 once the watcher finds the rider
			// near the stop.
			station.setDirection( (short) 0 ); 
			stations.set(i, station) ;
		} 
		 
		pngUrl = intent.getStringExtra("pngUrl");
		clickUrl = intent.getStringExtra("clickUrl");
		
		try {
			// A null or malformed extra makes decode throw. The exception is ignored and clickUrl
			// keeps its raw value, which RouteClickListener checks for null or empty.
			clickUrl = URLDecoder.decode(clickUrl, "UTF-8");
		} catch (Exception e) {
		}
		
		rewardUrl = intent.getStringExtra("jiangliUrl");
		
		try {
			// An empty URL skips decoding. A null extra throws here and is ignored, leaving
			// rewardUrl null, which ArrivalHandler treats like empty.
			if ( ! rewardUrl.equals( "" ))
			{
				rewardUrl = URLDecoder.decode(rewardUrl, "UTF-8");
			}
			
		} catch (Exception e) {
		}	
		
		routeImage = (ImageView) findViewById(R.id.route_png);
		
		routeImage.setOnClickListener(new RouteClickListener( this ));		
		
		// Whitespace-only URLs count as absent. Otherwise ImageDownloadTask runs on its own thread
		// and reports to ImageHandler.
		if ( pngUrl != null && ! pngUrl.trim().equals( "" )  )
		{
			// 加载线路图 
			routeImage.setVisibility( View.VISIBLE );
			Thread loader = new Thread(new ImageDownloadTask(pngUrl,loaderHandler));
			loader.start();			
		}
		else
		{
			// 无需加载线路图
			routeImage.setVisibility( View.GONE );
		}
		
		lineButton = (Button)this.findViewById(R.id.btn_line);
		stationCountText = (TextView) this.findViewById( R.id.tv_showstaionnum );
 
		stationCountText.setText("亲，不要关闭本页面，连续乘坐"+ NetworkUtils2.numberToText( JiangLiController.stopThreshold ) +"站，就会有大大惊喜哦！");
		
		stationListView = (HorizontalListView ) this.findViewById (R.id.station_listview);
		
		lineButton.setText( "您的位置与" + busLine.getName() + "站牌对照图");
		
		adapter = new StationAdapter( stations );
		
		stationListView.setListAdapter ( adapter );

		// Started last, so the stations, adapter and list view all exist before the first arrival
		// message reaches ArrivalHandler.
		Thread watcher = new Thread( new ArrivalWatcher() );
		watcher.start();
		 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed to the confirmation dialog instead of closing right
		// away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void showLeaveDialog() 
	{
		// The remaining count is the threshold minus passedCount; with a threshold of 5 and 2
		// arrivals, the dialog says 3.
		MessageDialog.Builder b = new MessageDialog.Builder(this)  
		.setTitle("提示")
		.setMessage("不要关闭本页面，再乘坐" + NetworkUtils2.numberToText(  JiangLiController.stopThreshold - passedCount ) +"站就有惊喜等着您哦，确定关闭吗？")
		.setPositiveButton("确定",  new ExitClickListener( this ))
		.setNegativeButton("取消", new NoOpClickListener( this ));
		
		b.create().show();
	}

	/**
	 * Draws one cell per stop. The first and last stops get fixed start and end icons, and middle
	 * stops get a waiting or reached icon by direction. Reached stops get a gray name background,
	 * and the rider icon appears only at currentIndex.
	 */
	class StationAdapter extends BaseAdapter {

		private Vector<StopPoint> stations = null ;
		
		public StationAdapter( Vector<StopPoint> stations )
		{
			this.stations = stations ;
		}
		

		@Override
		public int getCount() {
			return stations.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater factory = LayoutInflater.from(ZuoCheZhanPaiActivity.this);
			
			if (convertView == null) {
				convertView = factory.inflate(R.layout.zuochezhanpai_item,
						null);
			}
			ImageView stationImg = (ImageView) convertView.findViewById(R.id.img_station);
			TextView stationName = (TextView) convertView.findViewById(R.id.tv_stationname);
			ImageView peoImg = (ImageView) convertView.findViewById(R.id.img_peo);
			
			// Defaults are reset on each call because convertView may be recycled from another
			// position and still carry its styling.
			stationImg.setBackgroundResource(R.drawable.waiting_station_right);
			stationName.setBackgroundColor( getResources().getColor( R.color.white));
			peoImg.setVisibility(View.INVISIBLE);
		
			// With a single stop, position 0 takes this branch, so the end icon is not drawn.
			if (position == 0) {
				stationImg.setBackgroundResource(R.drawable.station_start);
								
				if ( stations.get( position ).getDirection() == 1 )
				{
					stationName.setBackgroundColor( getResources().getColor( R.color.whitegray));
					
					if (currentIndex == position) 
					{ 
						peoImg.setVisibility(View.VISIBLE);
					}					
				} 
				
				// Only the first cell rearranges its icons, placing the rider icon at the parent's
				// left and the station icon below it.
				RelativeLayout.LayoutParams SystemUtilsParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);		
				SystemUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
				SystemUtilsParams.addRule(RelativeLayout.ALIGN_BASELINE,-1);
				peoImg.setLayoutParams(SystemUtilsParams);
				
				RelativeLayout.LayoutParams imgSunParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);		
				imgSunParams.addRule(RelativeLayout.ALIGN_BASELINE,-1);
				imgSunParams.addRule(RelativeLayout.BELOW,R.id.img_peo);
				stationImg.setLayoutParams(imgSunParams);
			
			} else if (position == stations.size() - 1) {
				// The last stop keeps the end icon whether reached or not; only its name
				// background and rider icon change.
				stationImg.setBackgroundResource(R.drawable.station_end);
				if ( stations.get( position ).getDirection() == 1 )
				{
					stationName.setBackgroundColor( getResources().getColor( R.color.whitegray));
					
					if (currentIndex == position) 
					{ 
						peoImg.setVisibility(View.VISIBLE);
					}					
				} 
				 		
			} else {
				
				if ( stations.get( position ).getDirection() == 0 )
				{
					stationImg.setBackgroundResource(R.drawable.waiting_station_right);
				}
				else
				{
					stationImg.setBackgroundResource(R.drawable.waiting_station);
					
					stationName.setBackgroundColor( getResources().getColor( R.color.whitegray));
					
					if (currentIndex == position) 
					{ 
						peoImg.setVisibility(View.VISIBLE);
					}	
				}
					
			}
			
			
			stationName.setText(  stations.get( position ).getName());

			return convertView;
		}

	}
	

	@Override
	public void onBackPressed() {
		this.running = false;
		
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also cleared here because the dialog listeners close the screen with finish(), which
		// does not pass through onBackPressed.
		this.running = false;
		
		super.onDestroy();
	}

	/**
	 * Polling loop on a plain thread. It only reads the static location and posts to the handler,
	 * so all view updates happen on the handler's thread.
	 */
	class ArrivalWatcher implements Runnable
	{
		@Override
		public void run() 
		{
			while ( running )
			{
				// Without a location, no stop is checked this round, but the loop still sleeps and
				// polls again.
				if ( MapSearchActivity.currentLocation != null )
				{
					// Stops before currentIndex are never checked again. The reached stop itself
					// is still checked, but with its coordinates zeroed below.
					for ( int i = currentIndex ; i < stations.size(); i++ )
					{
						// Both the station and the current location pass latitude first.
						double distance = AppConfig.calcLineDistance(stations.get(i).getLatitude(), stations.get(i).getLongitude(), MapSearchActivity.currentLocation.getLatitude(), MapSearchActivity.currentLocation.getLongitude());
						
						// The first stop within range wins and the loop breaks, so at most one
						// arrival is posted per round. If stops 3 and 4 are both in range, only 3
						// is flagged this round.
						if ( distance < JiangLiController.distanceMeters ) 
						{
							// 更新状态
							StopPoint station = new StopPoint();
							station = stations.get( i );
							station.setDirection( (short) 1 ); 
							
							// Zeroed coordinates stop the next search, which starts at this stop,
							// from matching it against its real position again.
							station.setLatitude( 0.0 );
							station.setLongitude( 0.0 );
							
							stations.set(i, station) ;
							
							// Set before posting, so ArrivalHandler scrolls to this stop and the
							// adapter draws the rider there.
							currentIndex = i ;
							arrivalHandler.sendEmptyMessage(1);
							
							break ;
						}
					}
				}
			
				
				try 
				{
					Thread.sleep( JiangLiController.intervalMs );
				} 
				catch (InterruptedException e) 
				{
					// An interrupt is only logged; the loop continues while running stays true.
					e.printStackTrace();
				}
			}
		}
	}
}
