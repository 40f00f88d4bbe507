/*
 * Builds paths under one app folder, "caiman". That folder sits on external storage when it is
 * mounted and in the app cache directory otherwise, and sub-folders are created on demand. Typed
 * file names (big and small pictures, data, fonts, sounds, cache) are made from ids and modify
 * times, all through getSubDir. The rest are stream copies, recursive delete and size helpers.
 * Most of them swallow or print exceptions instead of throwing them.
 */
package com.android.gifsep.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.android.gifsep.data.ImageDataItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtils {
    /**
     * Only the cache-dir branch of getAppDir uses this constant; the external branch and
     * getSdAppDir spell the folder name out.
     */
    public static final String APP_DIR_NAME = "caiman";

    public static void ensureAppDir(Context context) {
        File dir = new File(getAppDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        // Null or blank paths are ignored, and any exception during delete is swallowed.
        if (path != null && path.trim().length() != 0) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getAppDir(Context context) {
        String sdcardRoot;
        // Compares with the literal "mounted", the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            sdcardRoot = Environment.getExternalStorageDirectory() + "/caiman/";
        } else {
            sdcardRoot = context.getCacheDir().getAbsolutePath() + "/" + APP_DIR_NAME + "/";
        }
        File file = new File(sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The returned path always ends in "/", so callers append names directly.
        return sdcardRoot;
    }

    public static String getSdAppDir() {
        // Always uses external storage, even when it is not mounted, unlike getAppDir.
        String sdcardRoot = Environment.getExternalStorageDirectory() + "/caiman/";
        File file = new File(sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdcardRoot;
    }

    public static String getChannelDir(Context context) {
        String sdcardRoot;
        if (Environment.getExternalStorageState().equals("mounted")) {
            // This folder sits beside "caiman" at the storage root, not inside it.
            sdcardRoot = Environment.getExternalStorageDirectory() + "/channel/";
        } else {
            sdcardRoot = context.getCacheDir().getAbsolutePath() + "/channel/";
        }
        File file = new File(sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdcardRoot;
    }

    public static String getSubDir(Context context, String dirName) {
        // The result has no trailing slash. Example: "big" gives ".../caiman/big", and callers add
        // "/" before the file name.
        String subDir = getAppDir(context) + dirName;
        File file = new File(subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return subDir;
    }

    public static String getBigPicPath(Context context, ImageDataItem item) {
        if (item == null) {
            return null;
        }
        String subDir = getSubDir(context, "big");
        // Example: id 12 and modify time 5 give ".../caiman/big/qtt_pic_big_12_5.qtt". A null item
        // yields null instead of a path.
        return subDir + "/qtt_pic_big_" + item.getImageMojiImgId() + "_" + item.getModifyTimeLong() + ".qtt";
    }

    public static String getBigPicPath(Context context, int imageMojiImgId, long modifyTime) {
        return getSubDir(context, "big") + "/qtt_pic_big_" + imageMojiImgId + "_" + modifyTime + ".qtt";
    }

    public static String getSmallCollectPath(Context context, String cataId) {
        String subDir = getSubDir(context, "small");
        // Example: cataId "3" gives ".../caiman/small/qtt_hp_small_3_collect.qtt".
        return subDir + "/qtt_hp_small_" + cataId + "_collect" + ".qtt";
    }

    public static String getDataFilePath(Context context, String catId) {
        return getSubDir(context, "data") + "/" + catId + ".dat";
    }

    public static String getSmallPicPath(Context context, ImageDataItem item) {
        if (item == null) {
            return null;
        }
        String subDir = getSubDir(context, "small");
        return subDir + "/qtt_pic_small_" + item.getImageMojiImgId() + "_" + item.getModifyTimeLong() + ".qtt";
    }

    public static String getSmallPicPath(Context context, int imageMojiImgId, long modifyTime) {
        return getSubDir(context, "small") + "/qtt_pic_small_" + imageMojiImgId + "_" + modifyTime + ".qtt";
    }


    public static String getFontPath(Context context, String fileName) {
        String fontDir = getSubDir(context, "fonts");
        return fontDir + "/qtt_fonts_" + fileName;
    }


    public static void copyUriContent(Context context, Uri source, Uri target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            // The target is opened only when the source opened. Any exception stops the copy
            // silently, and both streams are closed in the finally block, output first.
            if (in != null) {
                out = context.getContentResolver().openOutputStream(target);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                }
            }
        }
    }

    public static String getCachePath(Context context) {
        // Names are unique only per millisecond, so two calls in the same millisecond return the
        // same path.
        return getSubDir(context, "cache") + "/" + System.currentTimeMillis();
    }


    public static boolean isAppFileExists(Context context, String fileName) {
        // Looks in getSdAppDir, so it checks external storage even when getAppDir would choose the
        // cache directory.
        return new File(getSdAppDir() + fileName).exists();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }


    public static void saveBitmapPng(Context context, String fileName, Bitmap bm) {
        // The file is created under getAppDir, and ".png" is appended to the given name.
        File file = new File(getAppDir(context) + fileName + ".png");
        try {
            file.createNewFile();
        } catch (IOException e1) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the output stream cannot be opened, the bitmap is not written.
            return;
        }
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getSdRootPath() {
        return Environment.getExternalStorageDirectory() + "/";
    }

    public static File createFile(String f_path) throws IOException {
        // The path is trimmed first. An existing file is returned without being truncated.
        File f = new File(f_path.trim());
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }

    public static File ensureParentDir(String path) {
        // Only the parent folders are created; the file itself is not.
        File file = new File(path);
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return file;
    }

    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    public static File writeStreamToFile(String fullPath, InputStream is) {
        File resultFile = null;
        OutputStream os = null;
        try {
            ensureParentDir(fullPath);
            resultFile = createFile(fullPath);
            os = new FileOutputStream(resultFile);
            byte[] buffer = new byte[512];
            while (true) {
                int len = is.read(buffer);
                // Copying stops at the first read that returns zero or less, with -1 meaning end
                // of stream. The input stream is left open for the caller.
                if (len > 0) {
                    os.write(buffer, 0, len);
                } else {
                    os.flush();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partly written file and the method returns null.
            if (resultFile != null) {
                resultFile.delete();
                resultFile = null;
            }
        } finally {
            try {
                // If the file could not be opened, os is still null, and the catch here absorbs
                // the resulting exception.
                os.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return resultFile;
    }

    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the folder is then deleted directly, as if
            // it were empty.
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (File tf : files) {
                deleteRecursively(tf);
            }
            // The folder is deleted after its children, because File.delete does not remove a
            // non-empty directory.
            file.delete();
        }
    }

    public static double getDirSize(File file) throws Exception {
        // Sums file lengths in bytes, recursing into sub-folders. Example: one 100-byte file plus
        // a sub-folder with a 50-byte file gives 150.0. Passing a plain file makes listFiles
        // return null, and the resulting exception propagates.
        double size = 0.0d;
        File[] fl = file.listFiles();
        for (int i = 0; i < fl.length; i++) {
            if (fl[i].isDirectory()) {
                size += getDirSize(fl[i]);
            } else {
                size += (double) fl[i].length();
            }
        }
        return size;
    }


    public static String getSoundPath(Context context, String fileName) {
        String subDir = getSubDir(context, "sound");
        return subDir + "/" + fileName;
    }

    public static void deleteTempGifs(Context context) {
        File f = new File(getSubDir(context, "genGif"));
        if (f != null) {
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Only top-level files whose names start with "t_" are removed; sub-folders
                    // are left alone.
                    if (files[i].getName().startsWith("t_")) {
                        deleteFile(files[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * An instance method, unlike the rest of the class. Nothing happens when the source is
     * missing, and errors are printed rather than thrown. The target's parent folder is not
     * created.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            if (new File(oldPath).exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        while (true) {
                            int byteread = inStream.read(buffer);
                            if (byteread == -1) {
                                break;
                            }
                            bytesum += byteread;
                            // Prints the running byte total after each chunk is read.
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                    System.out.println("复制单个文件成功");
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }
}
