/*
 * Keeps cached comic detail entries in step with user actions (share, subscribe, favor, egg,
 * flower) without a new fetch. Each update method builds the same cache key from the user id, the
 * comic id and the directory id, and loads the entry through getBaseInfoWithDircFromCache. It
 * changes the counter and flags on the entry's baseInfo in place and sets isNeedUpdate. If the
 * entry or its baseInfo is missing, nothing happens. Nothing is written back to the cache, so the
 * change is seen only by code that holds this same object.
 */
package com.melvenia.android.cache;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;

public class CacheBiz {
	
	/**
	 * 从缓存中获取漫画详细信息
	 * @param key
	 */
	public CartoonDetailInfoWithDirc getBaseInfoWithDircFromCache(String key){
		// Returns null when CacheHelp reports no entry for the key. The cast fails if some other
		// type is stored under it.
		CartoonDetailInfoWithDirc info = null;
		if(CacheHelp.hasCache(key)){
			info = (CartoonDetailInfoWithDirc) CacheHelp.getCache(key);
		}
		return info;
	}
	
	/**
	 * 分享成功后缓存里对应漫画详情信息的share加1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfShare(String comicId,String dircId){
		// Key format: online user 42, comic 7, directory 3 gives "42_getBaseInfoWidthDirc_7_3".
		// Offline, the user part is empty, giving "getBaseInfoWidthDirc_7_3". Every update method
		// must build the key the same way to reach the same entry.
		String key = getUserId()+ "getBaseInfoWidthDirc" +"_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.shareNum++;
				// isNeedUpdate marks the object as locally changed. Every update method sets it.
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 订阅成功后缓存里对应漫画详情信息的subscribeNum加1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfSubscribe(String comicId,String dircId){
		String key = getUserId() + "getBaseInfoWidthDirc" + "_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.subscribeNum++;
				baseInfo.isSubscribeValue = 1;//本次订阅成功
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 取消订阅成功后缓存里对应漫画详情信息的subscribeNum减1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfDeleteSubscribe(String comicId,String dircId){
		String key = getUserId()+ "getBaseInfoWidthDirc" +"_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.subscribeNum--;
				// Clamped so that an unsubscribe on a count already at 0 leaves 0, not -1.
				if(baseInfo.subscribeNum < 0){
					baseInfo.subscribeNum = 0;
				}
				baseInfo.isSubscribeValue = 0;  //取消订阅成功
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 收藏成功后缓存里对应漫画详情信息的favorNum加1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfClt(String comicId,String dircId){
		String key = getUserId() + "getBaseInfoWidthDirc" + "_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.favorNum ++;	
				// 1 marks the item as favored and 0 as not favored, as the unfavor method below
				// sets it.
				baseInfo.isFavorValue = 1;
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 取消收藏成功后缓存里对应漫画详情信息的favorNum减1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfDeleteClt(String comicId,String dircId){
		String key = getUserId() + "getBaseInfoWidthDirc" + "_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.favorNum --;				       
				// Same floor at zero as for subscriptions.
				if(baseInfo.favorNum < 0){
					baseInfo.favorNum =0;
				}
				baseInfo.isFavorValue = 0;
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 彩蛋投名成功后缓存里对应漫画详情信息的eggNum加1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfEgg(String comicId,String dircId){
		String key = getUserId() + "getBaseInfoWidthDirc" + "_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.eggNum ++;
				baseInfo.is_egg = 1;  //彩蛋投名成功
				// A successful egg vote also sets is_flower. The flower update likewise sets
				// is_egg, so either action sets both flags.
				baseInfo.is_flower = 1;
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * 送花成功后缓存里对应漫画详情信息的flowerNum加1
	 * @param comicId
	 * @param dircId
	 */
	public void updateCartoonBaseInfoCacheOfFlower(String comicId,String dircId){
		String key = getUserId() + "getBaseInfoWidthDirc" + "_"+ comicId +"_"+ dircId;
		CartoonDetailInfoWithDirc info = getBaseInfoWithDircFromCache(key);
		if(info != null){
			CartoonBaseInfo baseInfo = info.baseInfo;
			if(baseInfo != null){
				baseInfo.flowerNum ++;
				baseInfo.is_flower = 1;  //送花成功
				baseInfo.is_egg = 1;
				baseInfo.isNeedUpdate = true;
			}
		}
	}
	
	/**
	 * Returns the user id plus "_" only when the user is online, otherwise an empty string. This
	 * is how keys stay separate per logged-in user.
	 */
	private String getUserId(){
		String userId = "";
		if (NetworkInfoDP.isUserOnline()) {
			userId = OrderValueDP.getUserId() + "_";
		}
		return userId;
	}
}
