/*
 * Plays one sound resource once on a background thread through RTimeActivity's static mediaPlayer.
 * It sets alarmRinging before starting, sleeps for the clip's duration, and then calls
 * RTimeActivity.stopAlarm.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.nordalix.mybus.RTimeActivity;

/**
 * 音乐播放AsyncTask
 *
 */
public class SoundPlayTask extends AsyncTask{
	private Context context;
	private int resId;
	private int duration;
	public SoundPlayTask(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		try {
			RTimeActivity.alarmRinging=true;
			RTimeActivity.mediaPlayer = null;
			RTimeActivity.mediaPlayer = MediaPlayer.create(context, resId);
			duration = RTimeActivity.mediaPlayer.getDuration();
			RTimeActivity.mediaPlayer.setLooping(false);
			RTimeActivity.mediaPlayer.start();
			Thread.sleep(duration);
			RTimeActivity.stopAlarm();
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				RTimeActivity.stopAlarm();
				cancel(true);
			} catch (Exception e2) {
			}
		}
		return null;
	}

}
