/*
 * Saves successful server JSON responses as cache records and reads entities back either from the
 * network or from cached files. cacheHandle parses the response, and only if the result reports
 * success does it pass a CacheDataDto to the strategy's insertOrUpdate. getEntity either calls the
 * DAO's network method with the strategy and action, or looks up the record by action and
 * deserializes the file at the strategy's path. getActionFromUrl pulls the action name out of a
 * request URL, and that name serves as the lookup key.
 */
package com.melvenia.android.cache2sd;

import android.text.TextUtils;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.table.CacheDataDto;
import com.melvenia.android.model.cache.dbImpl.CacheDataStrategy;
import com.melvenia.common.FileManager;
import com.brinevik.android.utils.FileHelper;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 缓存处理器。是有关缓存助手
 * 
 *
 */
public class CacheHelper {
    
	/**
	 * 缓存的处理
	 * @param mapper
	 * @param cacheStrategy
	 * @param data
	 * @param methodName
	 */
    public static void cacheHandle(ObjectMapper mapper, CacheDataStrategy cacheStrategy, String data, String methodName) throws IOException, RuntimeException{
        BaseBean result;
        if (mapper != null) {
            // Parsing as BaseBean is only a success check. Malformed JSON throws IOException to
            // the caller, and nothing is stored.
            result = (BaseBean) mapper.readValue(data, new TypeReference<BaseBean>(){});
            // 检测是否返回数据，防止异常数据导致崩溃
            if(result != null && result.isSuccess() && !TextUtils.isEmpty(data)){
                //插入数据
                if (cacheStrategy != null) {
                    CacheDataDto cacheDataDto = new CacheDataDto(); 
                    cacheDataDto.setMethodName(methodName);
                    cacheDataDto.setSavePath(FileManager.dataCachePath);
                    // Creation time and valid time both get the current time in milliseconds.
                    cacheDataDto.setCreateTime(System.currentTimeMillis());
                    // 缓存时间
                    cacheDataDto.setValidTime(System.currentTimeMillis());
                    // With an empty methodName, the record is still saved, but without its JSON.
                    if(!TextUtils.isEmpty(methodName)){
                        cacheDataDto.setJson(data);
                        
                    }
                    
                    cacheStrategy.insertOrUpdate(cacheDataDto);
                }
            }   
            
        }
    }
    
    /**
     * 
     * 获取缓存 用的。如果数据是从cache获取的，就直接从本地中获取。<br> 
     *          如果从是网络获取的，直接访问 后台 <br>
     * 
     * @param cacheStrategy
     * @param action
     * @param isFromCache
     * @param baseDao
     * @param inParams
     * @throws IOException
     * @throws RuntimeException
     */
    public static <T> T getEntity(
            CacheDataStrategy cacheStrategy, String action, boolean isFromCache,
            BaseDao baseDao, String inParams) throws IOException, RuntimeException {
        T tEntity = null;
        // With no DAO or no strategy, nothing is fetched and the result is null.
        if (baseDao == null || cacheStrategy == null) {
            return null;
        }
        if (!isFromCache) {
            // Network path: the strategy and action go to the DAO along with the request
            // parameters.
            tEntity = (T) baseDao.defaultGetWhitoutCDN(inParams,
                    new TypeReference<T>() {
                    },
                    cacheStrategy, action, true);
        } else {
            CacheDataDto cacheDataDto = cacheStrategy
                    .getEntity(action);
            // A record without a method name or save path counts as a cache miss and gives null.
            if (cacheDataDto != null
                    && !TextUtils.isEmpty(cacheDataDto.getMethodName())
                    && !TextUtils.isEmpty(cacheDataDto.getSavePath())) {
                String path = cacheStrategy.getFilePath(cacheDataDto);
                // 如果文件存在的话
                if (!TextUtils.isEmpty(path) && FileHelper.isFileExist(path)) {

                        // File read and JSON mapping errors propagate as IOException or
                        // RuntimeException.
                        String data = FileHelper.getFileString(path);
                        // 对数据进行分析，获取返回的对象。
                        tEntity = (T) baseDao.EntityMapFronJson(data,
                                new TypeReference<T>() {
                                });
                    
                }

            }
        }
        return tEntity;
    }
    
    /**
     * 获取Action,根据URL的。
     * @param url
     * @return URL中前缀与".hisun"之间的部分，不匹配时为null
     */
    public static String getActionFromUrl(String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            String mHead = "http://wap.dm.example/ClientAndroid/";
            if (url.contains(mHead) && url.contains(".hisun")){
                int endIndex = url.indexOf(".hisun");
                // The start index is the prefix length, so the URL is treated as if it begins with
                // the prefix.
                int startIndex = mHead.length();
                ret = url.substring(startIndex, endIndex);
            } 
        }
        return ret;
    }
}
