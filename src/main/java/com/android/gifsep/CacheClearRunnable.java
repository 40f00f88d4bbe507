/*
 * Empties both of the given ImageLoader's caches when run; ImageLoader posts it with a delay from
 * resetPurgeTimer.
 */
package com.android.gifsep;

class CacheClearRunnable implements Runnable
{
	final ImageLoader downloader;

	CacheClearRunnable(ImageLoader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public void run()
	{
		downloader.clearCache();
	}
}
