package com.melvenia.factory;

import android.os.Process;

/** A thread that also sets its OS scheduling priority (android.os.Process) when it starts. */
public class PriorityThread extends Thread {

	private int osPriority = Process.THREAD_PRIORITY_DEFAULT;

	public PriorityThread(Runnable r) {
		super(r);
	}

	public void setOSPriority(int osPriority) {
		this.osPriority = osPriority;
	}

	@Override
	public void run() {
		Process.setThreadPriority(osPriority);
		super.run();
	}
}
