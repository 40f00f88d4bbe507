package com.melvenia.android.model.biz;

import android.content.ContentValues;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.cache.dbImpl.DBConfig;
import com.melvenia.android.model.cache.dbImpl.DBHelper;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;

import org.codehaus.jackson.type.TypeReference;

/** An opus' comments and bookmarks on the server, and its row in the local opus table. */
public class CartoonBiz extends BaseDao {

	public ResponseBean<BaseListBean<CartoonCommentItem>> getCommentList(String channelId, String opusId, int page,
			int pageSize) {
		try {
			return OpusDetailBiz.toResponse(defaultGet(ParamConfig.getUrl("comment_list", "channel_id=" + channelId
					+ "&opus_id=" + opusId + "&page=" + page + "&page_size=" + pageSize),
					new TypeReference<BaseListBean<CartoonCommentItem>>() {
					}));
		} catch (Exception e) {
			// Any exception, such as a network or parse failure, comes back as an error
			// ResponseBean, so callers never see it thrown.
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<AddCommentResult> addComment(String channelId, String opusId, String content, int isTopic) {
		try {
			return OpusDetailBiz.toResponse(defaultPost(ParamConfig.getUrl("comment_add"), OpusDetailBiz.params(
					"channel_id", channelId, "opus_id", opusId, "content", content, "is_topic", String.valueOf(isTopic)),
					AddCommentResult.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** A bookmark: the page (from 1) of a chapter of the opus; quality as read. */
	public ResponseBean<BaseJfBean> addMark(String channelId, String opusId, String contentId, String page, int quality) {
		try {
			return OpusDetailBiz.toResponse(defaultPost(ParamConfig.getUrl("bookmark_add"), OpusDetailBiz.params(
					"channel_id", channelId, "opus_id", opusId, "content_id", contentId, "page", page, "quality",
					String.valueOf(quality)), BaseJfBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** Keeps the opus' latest counts in the local opus table. */
	public void addOrUpdateOpusInfo(CartoonBaseInfo info, Integer channelId, String opusId) {
		// The row key is built from the channel and the opus, e.g. channel 3 and opus "1024" give
		// "3_1024". A null channelId gives "null_1024".
		String autoId = channelId + "_" + opusId;
		ContentValues v = new ContentValues();
		v.put("opus_autoid", autoId);
		v.put("channel_id", channelId);
		v.put("opus_id", opusId);
		v.put("opus_name", info.opusName);
		v.put("author", info.authorName);
		v.put("attention", info.attention);
		v.put("flower_num", info.flowerNum);
		v.put("egg_num", info.eggNum);
		v.put("is_support_whole_order", info.isSupportWhole);
		v.put("is_whole_ordered", info.isWholeOrderedValue);
		v.put("description", info.opusDesc);
		v.put("thumbnail_url", info.opusUrl);
		v.put("total_num", info.sum_count);
		DBHelper db = DBHelper.getInstance();
		// The old row is deleted and the new one inserted, not updated in place. A column not put
		// above therefore does not keep its old value.
		db.delete(DBConfig.OPUS_INFO_TABLE, "opus_autoid=?", new String[] { autoId });
		db.insert(v, DBConfig.OPUS_INFO_TABLE);
	}
}
