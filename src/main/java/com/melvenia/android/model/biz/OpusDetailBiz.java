package com.melvenia.android.model.biz;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/** An opus on the comic server: its detail with a catalogue page, catalogue pages, flowers, eggs and favourites. */
public class OpusDetailBiz extends BaseDao {

	/**
	 * This is shared by the biz classes. Success gives code 0 with the bean. Anything else gives
	 * code 1, the reply message ("" when there is no reply), and no data.
	 */
	static <T extends BaseBean> ResponseBean<T> toResponse(T bean) {
		if (bean != null && bean.isSuccess()) {
			return new ResponseBean<T>(0, bean);
		}
		return new ResponseBean<T>(1, bean == null ? "" : bean.resMsg, null);
	}

	/**
	 * The arguments are read as key, value pairs. A trailing key without a value is dropped, and a
	 * null value is sent as "". For example, ("a", "1", "b") gives [a=1].
	 */
	static ArrayList<NameValuePair> params(String... kv) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1] == null ? "" : kv[i + 1]));
		}
		return list;
	}

	/**
	 * For example, ("3", "12", "0", "1", "20") gives
	 * "channel_id=3&opus_id=12&order=0&page=1&page_size=20".
	 */
	private static String pageQuery(String channelId, String opusId, String order, String page, String pageSize) {
		return "channel_id=" + channelId + "&opus_id=" + opusId + "&order=" + order + "&page=" + page + "&page_size="
				+ pageSize;
	}

	/** The detail and one catalogue page; order "0" = first chapter first, "1" = last first. */
	public ResponseBean<CartoonDetailInfoWithDirc> getOpusDetail(String channelId, String opusId, String order,
			String page, String pageSize) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("opus_detail", pageQuery(channelId, opusId, order, page,
					pageSize)), CartoonDetailInfoWithDirc.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseListBean<CartoonCatalogueItem>> getCatalogue(String channelId, String opusId,
			String order, String page, String pageSize) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("opus_catalogue", pageQuery(channelId, opusId, order, page,
					pageSize)), new TypeReference<BaseListBean<CartoonCatalogueItem>>() {
			}));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/**
	 * Flowers, eggs, favourites and external info all share this post and the BaseJfBean reply.
	 */
	private ResponseBean<BaseJfBean> post(String action, String... kv) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl(action), params(kv), BaseJfBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseJfBean> sendFlower(String channelId, String opusId) {
		return post("opus_flower", "channel_id", channelId, "opus_id", opusId);
	}

	public ResponseBean<BaseJfBean> sendEgg(String channelId, String opusId) {
		return post("opus_egg", "channel_id", channelId, "opus_id", opusId);
	}

	public ResponseBean<BaseJfBean> addClt(String channelId, String opusId) {
		return post("favorite_add", "channel_id", channelId, "opus_id", opusId);
	}

	public ResponseBean<BaseJfBean> deleteClt(String channelId, String opusId) {
		return post("favorite_delete", "channel_id", channelId, "opus_id", opusId);
	}

	/** The opus' links outside the reader (its web page). */
	public ResponseBean<BaseJfBean> getExternalInfo(String channelId, String opusId) {
		return post("opus_external_info", "channel_id", channelId, "opus_id", opusId);
	}
}
