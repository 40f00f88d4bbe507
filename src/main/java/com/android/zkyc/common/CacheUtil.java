/*
 * Deletes files and directory trees, and keeps the external cache folder from growing past
 * AppConfig.maxCacheFiles by removing its oldest entry. ChapterDownloadTask calls trimOldestCache
 * before each page download.
 */
package com.android.zkyc.common;

import android.os.Environment;

import com.android.zkyc.util.Logger;

import java.io.File;
import java.io.IOException;

public class CacheUtil {

    public static String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ab_cache/";

    public static String externalRoot = null;

    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static void deleteRecursive(File file){

        if(!file.exists()){
            return;
        }

        // Only non-empty directories take the loop; files and empty directories are deleted
        // directly.
        if(file.isDirectory() && file.listFiles().length > 0){

            File[] list = file.listFiles();

            for(int i = 0; list != null && i < list.length; i++){

                if(list[i].isDirectory() && list[i].listFiles().length > 0){
                    deleteRecursive(list[i]);
                }else{
                    list[i].delete();
                }
            }

            // The directory is deleted only after its children, since File.delete fails on a
            // directory that still has entries.
            file.delete();
        }else{
            file.delete();
        }
    }

    public static void deletePath(String path){
       deleteRecursive(new File(path));
    }

    public static void trimOldestCache() throws IOException {
        File directoryObj = new File(cacheDirPath);

        File[] files = directoryObj.listFiles();

        // Nothing happens until the folder holds more than the limit, e.g. 6 entries with the
        // default 5.
        if(files != null && files.length > AppConfig.maxCacheFiles){

            int index = 0;

            long earlyTime = files[0].lastModified();

            for(int i = 0; i < files.length; i++){
                if(earlyTime > files[i].lastModified()){
                    earlyTime = files[i].lastModified();
                    Logger.log("最早创建时间datetime="+earlyTime);
                }
            }

            // Removes just the first entry with the earliest timestamp and returns, so each call
            // frees at most one entry even when several tie.
            for(int i = 0; i < files.length; i++){
                if(earlyTime == files[i].lastModified()){
                    index = i;
                    Logger.log("........file="+files[index]);
                    deleteRecursive(files[index]);
                    return;
                }
            }
        }
    }

}
