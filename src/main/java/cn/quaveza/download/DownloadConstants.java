/*
 * Holds the shared constants of the download package: database column and table names, HTTP-style
 * status codes, small code sets for notification and control, and tuning numbers such as buffer
 * sizes, limits and time spans. Nothing here has state or behavior, and classes refer to the
 * fields directly. DownloadInfo's status checks and DownloadService's trimming, cleanup and wakeup
 * code all depend on these exact values, so changing a column name or a status number changes what
 * those classes read and how they classify a download.
 */
package cn.quaveza.download;

public class DownloadConstants{
	public static final String LOG_TAG = "Download";
	

	/**
	 * Row key: DownloadService reads it from its sync cursor to match rows to in-memory items by
	 * id, and from the trim cursor to pick the rows it deletes.
	 */
	public static final String ID_COLUMN = "_id";

	public static final String URI_COLUMN = "uri";

	public static final String METHOD_COLUMN = "method";

	public static final String NO_INTEGRITY_COLUMN = "no_integrity";

	public static final String OTA_UPDATE_COLUMN = "otaupdate";

	public static final String DATA_COLUMN = "_data";

	public static final String MIME_TYPE_COLUMN = "mimetype";

	public static final String DESTINATION_COLUMN = "destination";

	public static final String HINT_COLUMN = "hint";

	public static final String NO_SYSTEM_COLUMN = "no_system";

	public static final String VISIBILITY_COLUMN = "visibility";

	public static final String CONTROL_COLUMN = "control";

	// Stores the status
	public static final String STATUS_COLUMN = "status";

	// Stores the number of failed attempts to download
	public static final String NUM_FAILED_COLUMN = "numfailed";

	public static final String LAST_MODIFIED_COLUMN = "lastmod";

	public static final String COOKIE_DATA_COLUMN = "cookiedata";

	public static final String USER_AGENT_COLUMN = "useragent";

	public static final String REFERER_COLUMN = "referer";

	// Total bytes for download
	public static final String TOTAL_BYTES_COLUMN = "total_bytes";

	// Total bytes downloaded for the file
	public static final String CURRENT_BYTES_COLUMN = "current_bytes";

	public static final String ETAG_COLUMN = "etag";

	public static final String TITLE_COLUMN = "title";

	public static final String DESCRIPTION_COLUMN = "description";

	public static final String DELETED_COLUMN = "deleted";

	public static final String BROADCAST_PROGRESS_COLUMN = "boardcast_progress";

	public static final String RETRY_COUNT_COLUMN = "retry_count";

	public static final String HINT_CACHE_COLUMN = "hint_cache";

	public static final String REQUEST_HEADERS_COLUMN = "request_headers";

	public static final String DOWNLOAD_ID_COLUMN = "download_id";

	public static final String HEADER_KEY = "header";

	public static final String HEADER_VALUE = "value";

	public static final String HEADERS_PREFIX = "headers";

	public static final String HTTP_HEADER_PREFIX = "http_header_";

	/**
	 * The NOTIFY_ codes 0 to 4, and the CONTROL_ and SCAN_ codes below, are plain ints compared by
	 * value, so each code within a set must keep a distinct number.
	 */
	public static final int NOTIFY_NONE = 0;

	public static final int NOTIFY_ON_COMPLETION = 1;

	public static final int NOTIFY_ALWAYS = 2;

	public static final int NOTIFY_HIDDEN = 3;

	public static final int NOTIFY_RESERVED = 4;

	public static final int CONTROL_RUN = 0;

	public static final int CONTROL_PAUSE = 1;

	public static final int CONTROL_CANCEL = 2;

	public static final int SCAN_DISABLED = 0;

	public static final int SCAN_ENABLED = 1;

	/**
	 * This download has not started yet
	 */
	public static final int STATUS_PENDING = 190;

	/**
	 * This download has started
	 */
	public static final int STATUS_RUNNING = 192;

	/**
	 * Statuses 190 to 198 lie below 200, so DownloadInfo counts them neither as successful (which
	 * needs 200–299) nor as failed (which needs 400–599), and a download in these states is never
	 * finished.
	 */
	public static final int STATUS_PAUSED = 193;

	public static final int STATUS_WAITING_TO_RETRY = 194;

	public static final int STATUS_WAITING_NETWORK = 195;

	public static final int STATUS_QUEUED = 196;
	
	/**
	 * This download has successfully completed.
	 */
	public static final int STATUS_SUCCESS = 200;

	/**
	 * Codes from 400 on fall in DownloadInfo.isFailed's 400–599 range: the ones isRetryableStatus
	 * lists fail at once, and the rest fail only after HTTP_RETRY_LIMIT retries. For example, 400
	 * with retryCount 4 is not failed, but with 5 it is.
	 */
	public static final int STATUS_BAD_REQUEST = 400;

	public static final int STATUS_NOT_FOUND = 404;

	public static final int STATUS_NOT_ACCEPTABLE = 406;

	public static final int STATUS_LENGTH_REQUIRED = 411;

	public static final int STATUS_PRECONDITION_FAILED = 412;

	public static final int STATUS_FILE_ERROR = 488;

	public static final int STATUS_UNKNOWN_ERROR = 488;

	public static final int STATUS_HTTP_DATA_ERROR = 489;

	/**
	 * This download was canceled.
	 */
	public static final int STATUS_CANCELED = 490;

	public static final int STATUS_TOO_MANY_REDIRECTS = 491;

	public static final int STATUS_UNHANDLED_REDIRECT = 492;

	public static final int STATUS_HTTP_EXCEPTION = 493;

	public static final int STATUS_INSUFFICIENT_SPACE = 494;

	public static final int STATUS_DEVICE_NOT_FOUND = 495;

	public static final int STATUS_CANNOT_RESUME = 496;

	public static final int STATUS_FILE_ALREADY_EXISTS = 497;
	
	/**
	 * At 498 this lies in the failure range and isRetryableStatus lists it, so
	 * DownloadInfo.isFailed reports a download with this status as failed right away, as it does
	 * for 499.
	 */
	public static final int STATUS_PAUSED_BY_APP = 498;
	
	/**
	 * This download was canceled by the user
	 */
	public static final int STATUS_CANCELLED_BY_USER = 499;
	

	/**
	 * Action of the intent that wakes up the download service.
	 */
	public static final String WAKEUP_ACTION = "cn.download..intent.action.DOWNLOAD_WAKEUP";

	/** the maximum number of rows to be kept in the database table */
	public static final int MAX_ROWS = 10000;

	public static final String PACKAGE_NAME = "cn.quaveza.download";

	public static final int DEFAULT_RETRY_SECONDS = 30;

	public static final String CLIENT_NAME = "AndroidDownloadManager";
    
    public static final int BUFFER_SIZE = 4096;  
 
    /** The maximum number of redirects. */  
    public static final int MAX_REDIRECTS = 3;  
 
    public static final int TIMEOUT_SECONDS = 30;
    
    public static final int ONE_DAY_SECONDS = 24 * 3600;
    
    public static final int MAX_RETRY_COUNT = 5;  

    public static final String DOWNLOAD_PATH = "/caiman/download";
    
    public static final int COPY_BUFFER_SIZE = 4096;
    
    public static final long MIN_PROGRESS_INTERVAL_MS = 1500;
    
	/**
	 * cleanOrphanedFiles skips a cache entry with exactly this name, and RECOVERY_DIR matched in
	 * any letter case, so that method never deletes either one as an orphan.
	 */
	public static final String LOST_FOUND_DIR = "lost+found"; 
	
	public static final String RECOVERY_DIR =  "recovery"; 
	
	public static final String DOWNLOAD_FILE_PREFIX = "downloadfile"; 
	
	/** The default extension for html files */  
    public static final String HTML_EXTENSION = ".html";  
  
    /** The default extension for text files */  
    public static final String TEXT_EXTENSION = ".txt";  
  
    /** The default extension for binary files */  
    public static final String BINARY_EXTENSION = ".bin";  
  
    public static final String SEPARATOR = "-";
    
    /**
     * DownloadInfo.isFailed compares retryCount to this with >=, so a retryable status in 400–599
     * fails once five retries are counted.
     */
    public static final int HTTP_RETRY_LIMIT = 5;
    
    
    public static final String DATABASE_NAME = "downloads.db";
    
    public static final int DB_VERSION = 5;
    
    public static final String TABLE_NAME = "downloads";

}
