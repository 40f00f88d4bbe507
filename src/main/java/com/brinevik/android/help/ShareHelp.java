package com.brinevik.android.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.factory.ExecutorServiceHelp;

import com.melvenia.common.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Sharing helpers: a shareable copy of an image, and the system share sheet. */
public class ShareHelp {

	/** Copies the image to the share folder; returns the copy's path, or the original on failure. */
	public static String CopyImageFile(String path) {
		File src = new File(path);
		File dir = new File(FileManager.dataCachePath, "share");
		// Names not ending in .jpg or .png get ".jpg" appended ("a.gif" becomes "a.gif.jpg"). A
		// later copy with the same name overwrites the earlier one.
		File dst = new File(dir, src.getName().endsWith(".jpg") || src.getName().endsWith(".png") ? src.getName()
				: src.getName() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			// If the folder can't be made, opening the output fails and the original path is
			// returned.
			dir.mkdirs();
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return dst.getAbsolutePath();
		} catch (Exception e) {
			// Any failure, including a missing source, gives back the path passed in.
			return path;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/** Opens the system share sheet with the text and, when there is one, the image. */
	public static void shareTextWithImg(Context context, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A missing image file falls back to a text-only share.
		if (imagePath != null && new File(imagePath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		// The text doubles as the chooser's title.
		context.startActivity(Intent.createChooser(intent, text));
	}

	/** Tells the server of an opus shared; its points tip comes back to the handler as message 1. */
	public static void shareOpus(String channelId, String opusId, Handler handler) {
		// Runs off the calling thread; the handler gets the tip later, if at all.
		ExecutorServiceHelp.normalEexecute(new ShareOpusRunnable(channelId, opusId, handler));
	}

	/** Tells the server the app was shared. */
	public static void shareApp(Handler handler) {
		ExecutorServiceHelp.normalEexecute(new ShareAppRunnable(handler));
	}

	/** Posts the reply's points tip (message 1) when the server granted some. */
	static void showTip(ResponseBean<BaseJfBean> response, Handler handler) {
		// Nothing is posted unless the reply succeeded and carries a non-empty jfHint.
		if (handler != null && response != null && response.isSuccessForResult()
				&& !TextUtils.isEmpty(response.result.jfHint)) {
			handler.obtainMessage(1, response.result.jfHint).sendToTarget();
		}
	}
}
