/*
 * Fetches plugin content from the server over HTTP: raw HttpEntity connections by GET or POST,
 * random works, and catalogue pages. The list methods share one pattern: build the URL from
 * ParamConfig, set headers from the URL's action, fetch the response string, then read it into a
 * BaseListBean. The JSON is either walked by hand or read by the Jackson mapper through a
 * TypeReference. Network and JSON errors are not caught and reach the caller.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.common.ParamConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.pluginInterface.AnimationContentCatalogueEntity;
import com.brinevik.pluginInterface.ContentCatalogueEntity;
import com.brinevik.pluginInterface.OpusEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginDao extends BaseDao {

	/**
	 * A type of 1 selects GET and 2 selects POST; any other value returns null without a request,
	 * so callers must check. For POST the map is not used as headers but added as form parameters,
	 * with the headers rebuilt from the URL's action.
	 */
	public HttpEntity getConnect(String url,int type,HashMap<String, String> headerMap) throws ClientProtocolException, IOException{
		if(type==1){
			return getConnectByGet(url,headerMap);
		}else if(type==2){
			return getConnectByPost(url,headerMap);
		}
		return null;
	}
	
	/**
	 * Uses the caller's map as the request headers and returns the entity as the client gives it,
	 * leaving the body for the caller.
	 */
	private HttpEntity getConnectByGet(String url,HashMap<String, String> headerMap) throws ClientProtocolException, IOException{
		HttpClientHelp client = new HttpClientHelp(false);
		client.setHeaderMap(headerMap);
    	return client.doGetReturnHttpEntity(url);
	}
	
	/**
	 * Each map entry becomes one post parameter; an empty map sends none, and a null map would
	 * throw at isEmpty.
	 */
	private HttpEntity getConnectByPost(String url,Map<String, String> params) throws ClientProtocolException, IOException{
		HttpClientHelp client = new HttpClientHelp(false);
		this.setHeaderMap(client, this.getAction(url), false);
		if(!params.isEmpty()){
			for(String key:params.keySet()){
				client.addParams(key, params.get(key));
			}
		}
    	return client.doPostReturnHttpEntity(url);
	}
	
	/**
	 * 获取随机作品信息
	 * 
	 * @param num
	 *            获取数量
	 * @return
	 */
	public BaseListBean<OpusEntity> getRandomOpusInfoList2(String opusType,int num) throws Exception {
		String url = ParamConfig.getRandomOpusInfoListParams(opusType,num);
		HttpClientHelp client = new HttpClientHelp();
		setHeaderMap(client, getAction(url), true);
		String result = client.doGetGzipString(url);
		PrintLog.i("resultValue","getRandomOpusInfoList:" + result);
		BaseListBean<OpusEntity> baseListBean = new BaseListBean<OpusEntity>();
		// A null result returns a bean with resCode, resMsg and list left unset. Otherwise code
		// and msg are required keys, and getInt and getString throw JSONException if either is
		// missing.
		if (result != null) {
			ArrayList<OpusEntity> opusInfoLists = new ArrayList<OpusEntity>();
			JSONObject _object = new JSONObject(result);
			baseListBean.resCode = _object.getInt("code");
			baseListBean.resMsg = _object.getString("msg");
			JSONArray _array = _object.getJSONArray("list");
			if (_array != null) {
				// Each element of list becomes one OpusEntity through its JSONObject constructor,
				// in server order; an empty array gives an empty list.
				for (int i = 0; i < _array.length(); i++) {
					JSONObject _item = _array.getJSONObject(i);
					OpusEntity opusInfo = new OpusEntity(_item);
					opusInfoLists.add(opusInfo);
				}
				baseListBean.list = opusInfoLists;
			}
		}
		return baseListBean;
	}
	
	/**
	 * 获取作品目录列表
	 * @param filter_id 类型
	 * @param labels_id 标签
	 * @param keyword 来源
	 * @param _page_ 页码
	 * @param _page_size_ 页数
	 */
	public BaseListBean<ContentCatalogueEntity> getCatalogueListForPlugin2(int filter_id, String labels_id, int keyword, int _page_, int _page_size_) throws ConnectTimeoutException, SocketTimeoutException, ClientProtocolException, IOException, RuntimeException, JSONException{
		// ParamConfig builds the full GET URL from the filter and paging values; no form
		// parameters are added to the request.
		String url = ParamConfig.getCatalogueList(filter_id ,labels_id, keyword, _page_ ,_page_size_);
		HttpClientHelp client = new HttpClientHelp();
		setHeaderMap(client, getAction(url), true);
		String result = client.doGetGzipString(url);
		PrintLog.i("resultValue", "getCatalogueList:" + result);
		BaseListBean<ContentCatalogueEntity> baseListBean = new BaseListBean<ContentCatalogueEntity>();
		if (result != null) {
			ArrayList<ContentCatalogueEntity> contentCatalogueEntities = new ArrayList<ContentCatalogueEntity>();
			// Parsing matches getRandomOpusInfoList2: code and msg set the status, and each list
			// item is wrapped in a ContentCatalogueEntity.
			JSONObject _object = new JSONObject(result);
			baseListBean.resCode = _object.getInt("code");
			baseListBean.resMsg = _object.getString("msg");
				JSONArray _array = _object.getJSONArray("list");
				if (_array != null) {
					for (int i = 0; i < _array.length(); i++) {
						JSONObject _item = _array.getJSONObject(i);
						ContentCatalogueEntity contentCatalogueEntity = new ContentCatalogueEntity(_item);
						contentCatalogueEntities.add(contentCatalogueEntity);
					}
					baseListBean.list = contentCatalogueEntities;
				}
		}
		return baseListBean;
	}
	
	/**
	 * 获取作品目录列表（动漫专用）
	 * @param filter_id
	 * @param labels_id
	 * @param keyword
	 * @param _page_
	 * @param _page_size_
	 * @return
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public BaseListBean<AnimationContentCatalogueEntity> getAnimationCatalogueListForPlugin2(
			int filter_id, String labels_id, int keyword, int _page_,
			int _page_size_) throws ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,
			RuntimeException, JSONException {
		// Same request as getCatalogueListForPlugin2; only the entity type built from each list
		// item differs.
		String url = ParamConfig.getCatalogueList(filter_id, labels_id, keyword,
				_page_, _page_size_);
		HttpClientHelp client = new HttpClientHelp();
		setHeaderMap(client, getAction(url), true);
		String result = client.doGetGzipString(url);
		PrintLog.i("resultValue", "getCatalogueList:" + result);
		BaseListBean<AnimationContentCatalogueEntity> baseListBean = new BaseListBean<AnimationContentCatalogueEntity>();
		if (result != null) {
			ArrayList<AnimationContentCatalogueEntity> contentCatalogueEntities = new ArrayList<AnimationContentCatalogueEntity>();
			JSONObject _object = new JSONObject(result);
			baseListBean.resCode = _object.getInt("code");
			baseListBean.resMsg = _object.getString("msg");
			JSONArray _array = _object.getJSONArray("list");
			if (_array != null) {
				for (int i = 0; i < _array.length(); i++) {
					JSONObject _item = _array.getJSONObject(i);
					AnimationContentCatalogueEntity contentCatalogueEntity = new AnimationContentCatalogueEntity(
							_item);
					contentCatalogueEntities.add(contentCatalogueEntity);
				}
				baseListBean.list = contentCatalogueEntities;
			}
		}
		return baseListBean;
	}

	/**
	 * 获取新动漫目录列表,TypeReference方式
	 * @param filter_id 类型
	 * @param labels_id 标签
	 * @param keyword 来源
	 * @param _page_ 页码
	 * @param _page_size_ 页数
	 */
	public BaseListBean<ContentCatalogueEntity> getNewCartoonCatalogueListForPlugin2(int filter_id, String labels_id, int keyword, int _page_, int _page_size_) throws ConnectTimeoutException, SocketTimeoutException, ClientProtocolException, IOException, RuntimeException{
		String url = ParamConfig.getCatalogueList(filter_id ,labels_id, keyword, _page_ ,_page_size_);
		HttpClientHelp client = new HttpClientHelp();
		setHeaderMap(client, getAction(url), true);
		String result = client.doGetGzipString(url);
		PrintLog.i("resultValue", "getNewCartoonCatalogueList:" + result);
		// Unlike the hand-parsed variants, the whole response is bound by the Jackson mapper, so
		// the bean's fields follow the JSON property names. The result is not checked for null
		// before readValue. The anonymous TypeReference keeps the generic element type at runtime,
		// so list items become ContentCatalogueEntity objects rather than maps.
		return this.mapper.readValue(result,new TypeReference<BaseListBean<ContentCatalogueEntity>>(){});
	}
}
