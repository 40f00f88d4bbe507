package cn.quaveza.download;

public class DownloadStatus {
	public static boolean isSuccess(int status) {
		// Any 2xx code. 3xx codes count as neither success nor error.
		return status >= 200 && status < 300;
	}

	public static boolean isError(int status) {
		return status >= 400 && status < 600;
	}
}
