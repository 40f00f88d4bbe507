/*
 * Runs one cloud request (login, upload, download or search) as a background task. Each public
 * entry method stores the listener, parameters and operation inputs in fields, then calls
 * launch(). process() is stepped as a state machine that moves from init to start and, in start,
 * performs the stored operation once before calling finish(). Results other than login go to the
 * listener's onData, and onComplete reports the end with the task's error unless the task was
 * cancelled.
 */
package com.iflytek.msc.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.task.BaseTask;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

public class CloudTask extends BaseTask
{
	/**
	 * Selects which branch process() takes in the start state.
	 */
	enum Operation
	{

		login, upload, download, search
	}

    private String searchQuery;
	private Operation  operation;
	private byte[] audio;
	private String uploadName;
	private String userName;
	private String password;
	private CloudClient client;
	private SpeechListener  listener;

	public CloudTask(Context context)
	{
		super(context);
		searchQuery = "";
		// Upload stays the operation until an entry method sets another.
		operation = Operation.upload;
		audio = null;
		uploadName = "";
		userName = "";
		password = "";
		client = new CloudClient();
		listener = null;
	}

	@Override
	protected void process()
		throws Exception
	{
		// The first pass only advances the state; the request is sent on a later pass.
		if ( state == BaseTask.State.init ){
			setState( BaseTask.State.start );
		} else
		if ( state == BaseTask.State.start ){
			byte[] result = null;
			if ( operation == Operation.login )
			{
			  // Login goes through a static call whose return value is dropped, so result stays
			  // null here, which is why the check below leaves login out.
			  CloudClient.login( context, userName, password, getParams() );
			}
			else
			if ( operation == Operation.upload )
			{
				// A missing or zero-length audio buffer fails the task before any request is sent.
				if ( audio == null || audio.length <= 0 )
					throw new SpeechError( 13, 30000 );
				result = client.upload( context, uploadName, audio, getParams() );
			}
			else
			if ( operation == Operation.download )
			{
				result = client.download( context, getParams() );
			}
			else
			if ( operation == Operation.search )
			{
				if ( TextUtils.isEmpty( searchQuery ) )
					throw new SpeechError( 13, 30000 );
				result = client.search( context, getParams(), searchQuery );
			}
			// login returns no data to pass on
			if ( operation != Operation.login )
			{
				// A null result from upload, download or search is raised as an error instead of
				// being passed to the listener.
				if ( result == null )
					throw new SpeechError( 5, 30000 );
				if ( listener != null )
					listener.onData( result );
			}
			finish();
		}
		super.process();
	}

	public void download( SpeechListener listener, String params )
	{
		this.listener = listener;
		setParams( params );
		operation = Operation.download;
		launch();
	}

	public void search( SpeechListener listener, String params, String query )
	{
		this.listener = listener;
		setParams( params );
		operation = Operation.search;
		searchQuery = query;
		launch();
	}

	/**
	 * Unlike the other entry methods, this takes a Params object rather than a string, and it
	 * leaves the query and audio fields as they are.
	 */
	public void login( SpeechListener listener, String user, String pwd, com.iflytek.util.Params params )
	{
		userName = user;
		password = pwd;
		this.listener = listener;
		operation = Operation.login;
		setParams( params );
		launch();
	}

	public void upload( SpeechListener listener, String name, String params, byte[] data )
	{
		this.listener = listener;
		setParams( params );
		uploadName = name;
		audio = data;
		operation = Operation.upload;
		launch();
	}

	@Override
	protected void onComplete()
	{
		super.onComplete();
		if ( listener != null && !cancelled )
			listener.onEnd( error );
	}
}
