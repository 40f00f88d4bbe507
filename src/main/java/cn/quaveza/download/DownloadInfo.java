/*
 * Holds the state of one download and derives its outcome from it: getProgressPercent turns the
 * byte counts into a percentage, and isSuccessful, isFailed and isRetryableStatus combine the
 * status code, that percentage and the retry count into the checks that isFinished joins.
 */
package cn.quaveza.download;

public class DownloadInfo {
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;
	
	private long downloadId;
	private String uri;
	private int totalBytes;
	private int currentBytes;
	/**
	 * Cached by getProgressPercent on each call; no setter writes it.
	 */
	private int progressPercent;
	private int statusCode;
	private String localPath;
	private int retryCount;
	
	public long getDownloadId() {
		return downloadId;
	}
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public int getTotalBytes() {
		return totalBytes;
	}
	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}
	public int getCurrentBytes() {
		return currentBytes;
	}
	public void setCurrentBytes(int currentBytes) {
		this.currentBytes = currentBytes;
	}
	public int getProgressPercent() {
		// With an unknown or zero total the result is 0, which avoids dividing by zero and also
		// keeps isSuccessful false.
		if(totalBytes==0){
			return 0;
		}
		
		// Float division keeps the fraction before scaling. For example, 1500 of 4000 bytes gives
		// 0.375 * 100 = 37.5, which the cast cuts down to 37.
		progressPercent = (int)((currentBytes/(float)totalBytes)*100);
		return progressPercent;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getRetryCount() {
		return retryCount;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public boolean isSuccessful() {
		return (statusCode >= 200
				&& statusCode < 300
				&& getProgressPercent() == 100);
	}
	
	/**
	 * Codes below 400 or from 600 up never count as failed. In 400–599 a non-retryable code fails
	 * at once, and a retryable one fails once retryCount reaches HTTP_RETRY_LIMIT.
	 */
	public boolean isFailed() {
		if (statusCode >= 200
				&& statusCode < 300) {
			return false;
		}
		if (statusCode >= 400
				&& statusCode < 600) {
			if (isRetryableStatus() == false) {
				return true;
			}
			if (retryCount >= DownloadConstants.HTTP_RETRY_LIMIT) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isRetryableStatus() {
		switch (statusCode) {
		case DownloadConstants.STATUS_FILE_ERROR:
		case DownloadConstants.STATUS_CANCELED:
		case DownloadConstants.STATUS_FILE_ALREADY_EXISTS:
		case DownloadConstants.STATUS_NOT_FOUND:
		case DownloadConstants.STATUS_SUCCESS:
		case DownloadConstants.STATUS_UNHANDLED_REDIRECT:
		case DownloadConstants.STATUS_PAUSED_BY_APP:
		case DownloadConstants.STATUS_CANCELLED_BY_USER:
			return false;
			
		default:
			return true;
		}
	}
	
	public boolean isFinished() {
		return isSuccessful() || isFailed();
	}
	
}
