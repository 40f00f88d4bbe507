/*
 * Plays a bus alarm on the AsyncTask background thread, chosen by mode: 0 rings and vibrates, 1
 * only rings, 2 only vibrates, and any other value just cancels. The MediaPlayer, Vibrator and
 * alarmRinging flag go into RTimeActivity's static fields so RTimeActivity.stopAlarm can end them,
 * which this task calls itself after sleeping or on any exception.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.nordalix.mybus.R;
import com.nordalix.mybus.RTimeActivity;

public class AlarmTask extends AsyncTask {
	private Context context = null;
	private int mode = 0;
    private int duration = 5500;
	private long[] vibratePattern = {500, 1000, 300, 1000, 200, 1000};

    public AlarmTask(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}
    
    public AlarmTask(Context context, int mode, long[] vibe) {
		this.context = context;
		this.mode = mode;
		vibratePattern = vibe;
	}

    @Override
	protected Object doInBackground(Object... params) {
		try {
		    // The notification is posted only for modes 0 to 2 while the app is not in the
		    // foreground; in the foreground the alarm runs without it.
		    if ((mode == 0 || mode == 1 || mode == 2) && !AppConfig.isAppForeground(context)) {
		    	RTimeActivity.postNotification(context, "提示",  context.getResources().getString(R.string.app_name) + "提醒您,公交车已进入预约提醒范围...", context.getResources().getString(R.string.app_name) + "消息", false);
		    }
	        if (mode == 0 || mode == 1) {
	        	RTimeActivity.alarmRinging = true;
	        	RTimeActivity.mediaPlayer = null;
	        	RTimeActivity.vibrator = null;
	        	// A non-blank lastSearchKeyword is parsed as a sound URI; if create returns null
	        	// for it, the bundled sound is used instead.
	        	if (AppConfig.lastSearchKeyword.trim().equals("")) {
					RTimeActivity.mediaPlayer = MediaPlayer.create(context, com.nordalix.mybusfj.R.raw.gps);
				} else {
					Uri uri = Uri.parse(AppConfig.lastSearchKeyword);
					RTimeActivity.mediaPlayer = MediaPlayer.create(context, uri);
					if (RTimeActivity.mediaPlayer == null) {
						RTimeActivity.mediaPlayer = MediaPlayer.create(context, com.nordalix.mybusfj.R.raw.gps);
					}
				}
				duration = RTimeActivity.mediaPlayer.getDuration();
				// Example: a 3000 ms sound gives 5500 ms, so the looping sound plays almost twice
				// before stopAlarm.
				if (duration < 5500) {
					duration = 5500;
				}
				RTimeActivity.mediaPlayer.setLooping(true);
				RTimeActivity.mediaPlayer.start();
				if (mode == 0) {
					RTimeActivity.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			        // Repeat index 2 makes the vibration loop from the third pattern entry after
			        // the first pass, until stopAlarm cancels it.
			        RTimeActivity.vibrator.vibrate(vibratePattern, 2);
				}
			    Thread.sleep(duration);
			    RTimeActivity.stopAlarm();
	        } else if (mode == 2) {
	        	RTimeActivity.alarmRinging = true;
				RTimeActivity.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		        RTimeActivity.vibrator.vibrate(vibratePattern, 2);
		        // wait for one full pass of the vibration pattern
		        long t = 0;
		        // With the default pattern this sums to 4000 ms.
		        for (int i=0; i<vibratePattern.length; i++) {
		        	t += vibratePattern[i];
		        }
		        Thread.sleep(t);
		        RTimeActivity.stopAlarm();
	        }
	        cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Stops the alarm here too so a failure partway does not leave sound or vibration
				// running.
				RTimeActivity.stopAlarm();
				cancel(true);
			} catch (Exception ex) {
			}
		}
		return null;
	}
}
