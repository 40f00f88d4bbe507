/*
 * Turns a text string into synthesized audio through a SynthSession, with process() stepped
 * through three states. In init it configures the environment. In start it retries session.begin
 * every 50 ms until that succeeds, then sends the text encoded as gb2312. In waitresult it polls
 * for audio chunks and hands them to the callback in batches whenever the session's progress
 * position moves. onComplete copies the traffic counters into the static fields, closes the
 * session with a reason string, and reports onCancel or onEnd.
 */
package com.iflytek.msc.synth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.task.BaseTask;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.util.PerfMonitor;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class SynthesisTask extends BaseTask
{

	/**
	 * Traffic counters from the most recent session; they are static, so every task overwrites the
	 * same values in onComplete.
	 */
	public static int upFlow = 0;
	public static int downFlow = 0;
	
	private String text;
	private SynthSession session;
	private ArrayList<byte[]> audioChunks;
	private com.iflytek.speech.SynthesizerCallback listener;
	/**
	 * Position of the newest chunk; flushedCount holds the position at the last batch handed out,
	 * so each batch spans flushedCount to sampleCount.
	 */
	private int sampleCount;
	private int flushedCount;
	private long  lastTime;

	public SynthesisTask(Context context)
	{
		super(context);
		text = "";
		session = null;
		listener = null;
		audioChunks = null;
		sampleCount = 0;
		flushedCount = 0;
		lastTime = 0L;
		session = new SynthSession();
		audioChunks = new ArrayList<byte[]>();
	}

	@Override
	protected void process()
		throws Exception
	{
		if( state == BaseTask.State.init ){
			if ( !com.iflytek.util.ParamUtil.isEmpty( getParams() ) ){
			  com.iflytek.msc.util.MscEnv.init( context );
			}
			SynthSession.configure( context, com.iflytek.speech.SpeechConfig.getInstance().getInitParam() );	//MSC运行参数
			// This starts the window that checkTimeout uses for the begin retries; later, each
			// arriving chunk moves it forward, so the timeout measures time without new audio.
			lastTime = SystemClock.elapsedRealtime();
			setState( BaseTask.State.start );
		} else if( state == BaseTask.State.start ){
			if ( session.begin( context, getParams(), "gb2312" ) ){
				session.putText( text.getBytes( "gb2312" ) );
				setState( BaseTask.State.waitresult );
			} else{
				Thread.sleep( 50L );
				checkTimeout( lastTime, timeout );
			}
		} else if( state == BaseTask.State.waitresult ){
			if ( session.isFinished() ){
				if ( listener != null ){
					// The final batch is reported at 100 percent ending at text.length(); with no
					// listener the task finishes all the same.
					listener.onAudio( audioChunks, 100, flushedCount, text.length() );
				}
				finish();
			} else{
				byte[] audio = session.getAudio();
				if ( audio != null && listener != null ){
					// Example: a progress of 20 gives position 9.
					int position = session.getProgress() / 2 - 1;
					// position moved on: hand the collected audio to the listener
					if ( sampleCount != 0 && position != sampleCount && audioChunks.size() > 0 ){
						int percent = (100 * sampleCount) / text.length();
						listener.onAudio( audioChunks, percent, flushedCount, sampleCount );
						audioChunks = new ArrayList<byte[]>();
						flushedCount = sampleCount;
					}
					lastTime = SystemClock.elapsedRealtime();
					sampleCount = position;
					audioChunks.add( audio );
                    PerfMonitor.onAudioData();
				}
				checkTimeout( lastTime, timeout );
				Thread.sleep( 50L );
			}
		}
		super.process();
	}

	public void start( String text, String params, com.iflytek.speech.SynthesizerCallback callback )
	{
		this.text = text;
		setParams( params );
		listener = callback;
		if( text == null || TextUtils.isEmpty( text ) )
			listener.onEnd( new SpeechError( 13, 30000 ) );
		else
			launch();
	}

	@Override
	protected void onComplete()
	{
        // The counters are read before session.end below is called.
        upFlow = session.getParam("upflow");	
        downFlow = session.getParam("downflow");
           
		if ( listener == null ){
			session.end( "user abort" );
		} else
		if ( error != null ){
			// Example: error code 10 gives the end reason "error10".
			session.end( (new StringBuilder( "error" )).append( error.getErrorCode() ).toString() );
            DebugLog.log("QTts Error Code = " + error.getErrorCode());
		} else{
			session.end( "success" );
		}
		super.onComplete();
		if ( listener != null ){
			if ( cancelled ){
                DebugLog.log("MscSynthesizer#onCancel");
                listener.onCancel();
			} else{
                DebugLog.log("MscSynthesizer#onEnd");
                listener.onEnd( error );
			}
		}
	}
}
