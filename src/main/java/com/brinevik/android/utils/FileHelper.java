/*
 * Static file helpers: read a text file into one string, decode a bitmap from a path, copy a
 * stream into a file under a directory it creates, turn a bitmap into a JPEG stream, and test
 * whether a file exists. The read and write helpers print errors and return an empty string, null
 * or false instead of throwing.
 */
package com.brinevik.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FileHelper {
	public static String getFileString(String filePath) {
		File file = new File(filePath);
		StringBuffer sb = new StringBuffer();
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(file);
			// Text is decoded with the platform default charset.
			br = new BufferedReader(new UnicodeReader(fis,
					Charset.defaultCharset().name()));
			String tmp = null;
			// readLine strips line breaks and they are not added back, so "a\nb" yields "ab"; a
			// read error returns whatever was joined so far.
			while ((tmp = br.readLine()) != null) {
				sb.append(tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 功能: 根据文件地址，从文件中获取一张图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getDrawableFromFile(String filePath) {
		Bitmap bitmap = null;
		// A null or empty path returns null, and so does a path to a missing file.
		if (filePath == null || filePath.equals("")) {
			return null;
		}
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				// inPurgeable asks for pixel memory the system may reclaim, and the 12 KB scratch
				// buffer is reused during decoding.
				options.inPurgeable = true;
				options.inTempStorage = new byte[12 * 1024];
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
						options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 写入文件SD
	 * 
	 * @param filePath
	 * @param fileName
	 * @param in
	 * @return
	 */
	public static boolean write2SDFromInput(String filePath, String fileName,
			InputStream in) {
		boolean flag = false;
		FileOutputStream fout = null;
		try {
			if (FileHelper.creatSDDir(filePath) != null) {
				// Paths are joined by plain concatenation, so filePath must end with a separator,
				// as in "/sdcard/a/" + "b.png".
				File deleteFile = new File(filePath + fileName);
				if (deleteFile.exists()) {
					// An existing file is removed first so the copy starts from an empty file.
					deleteFile.delete();
				}
				File file = FileHelper.creatSDFile(filePath, fileName);
				if (file != null) {
					fout = new FileOutputStream(file);
					byte buffer[] = new byte[4 * 1024];
					int len;
					// Copies in 4 KB chunks until read returns -1; the input stream is not closed
					// here and stays the caller's to close.
					while ((len = in.read(buffer)) != -1) {
						fout.write(buffer, 0, len);
					}
					fout.flush();
					// Becomes true only after every byte is written and flushed; any exception
					// leaves it false.
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fout != null)
				try {
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

		}
		return flag;
	}

	/**
	 * 在指定目录创建新文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static File creatSDFile(String filePath, String fileName)
			throws IOException {
		File file = new File(filePath + fileName);
		// If the file already exists, createNewFile leaves it as it is and the same File is
		// returned.
		file.createNewFile();
		return file;
	}

	/**
	 * 创建新目录
	 * 
	 * @param path
	 * @return
	 */
	public static File creatSDDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories; the File is returned whether or not
			// it succeeded.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Bitmap转InputStream实现
	 * 
	 * @param bm
	 * @return
	 */
	public static InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Quality 100 is the highest JPEG setting; the whole image is compressed into memory
		// first, and JPEG keeps no alpha channel.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		InputStream sbs = new ByteArrayInputStream(baos.toByteArray());

		return sbs;
	}

	/**
	 * 判断文件是否已经存在
	 * 
	 * @param strFile
	 * @return
	 */
	public static boolean isFileExist(String strFile) {
		boolean blnResult = false;
		if (!TextUtils.isEmpty(strFile)) {
			File file = new File(strFile);
			// isFile rules out directories, so a directory path returns false.
			if (file.isFile() && file.exists()) {
				blnResult = true;
			}
		}
		return blnResult;
	}
}
