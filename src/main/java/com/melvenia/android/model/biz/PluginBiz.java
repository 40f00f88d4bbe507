package com.melvenia.android.model.biz;

import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.pluginInterface.ContentCatalogueEntity;
import com.brinevik.pluginInterface.OpusEntity;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.PluginDao;
import com.melvenia.common.ParamConfig;

import android.os.RemoteException;

/** The reader's requests: the chapter to read, its catalogue, reading progress, random recommendations, comments on pages. */
public class PluginBiz extends BaseDao {

	/**
	 * This delegates so the reader's replies follow the same code 0/1 rule as the other biz
	 * classes.
	 */
	private static <T extends BaseBean> ResponseBean<T> toResponse(T bean) {
		return OpusDetailBiz.toResponse(bean);
	}

	/** Where a chapter's pages are (url) and its neighbours, for this watch type. */
	public ResponseBean<WatchOpusInfo> queryWatchOpusInfo(int channelId, String opusId, String contentId, int quality,
			String watchType) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("content_info", "channel_id=" + channelId + "&opus_id="
					+ opusId + "&content_id=" + contentId + "&quality=" + quality + "&watch_type=" + watchType),
					WatchOpusInfo.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** A page of the opus' chapters for the reader's catalogue; orderType "1" = last first. */
	public ResponseBean<BaseListBean<ContentCatalogueEntity>> getCatalogueListForPlugin2(String channelId, String opusId,
			String pageIndex, String pageSize, String orderType) {
		try {
			// These use Integer.parseInt, not CheckParamHelp. A null or non-numeric id throws here
			// and comes back as an error response, not as 0.
			BaseListBean<ContentCatalogueEntity> bean = new PluginDao().getCatalogueListForPlugin2(
					Integer.parseInt(opusId), orderType, Integer.parseInt(channelId), Integer.parseInt(pageIndex),
					Integer.parseInt(pageSize));
			return toResponse(bean);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** Keeps the page reached in the chapter's watch history (pages counted from 1). */
	public ResponseBean<BaseBean> addBrowsingHistory(int channelId, String opusId, String contentId, int page,
			int sumPage, int viewMode, int quality) {
		// Only an existing history row for this chapter is updated. Without one, nothing is saved,
		// yet success is still returned.
		LocalBiz local = new LocalBiz();
		HistoryOpusInfoTableDto history = local.getWatchHistory(opusId, contentId);
		if (history != null) {
			// The page is stored as text in current, e.g. page 7 becomes "7".
			history.current = String.valueOf(page);
			history.viewMode = viewMode;
			history.quality = quality;
			// addHistoryOpusInfo replaces the opus' row, so this chapter's row becomes the opus'
			// only history row.
			local.addHistoryOpusInfo(history);
		}
		// The server is not asked, so the reply is always success with resCode 0.
		BaseBean bean = new BaseBean();
		bean.resCode = 0;
		return new ResponseBean<BaseBean>(0, bean);
	}

	/** The chapter currently read of an opus (the server's reading record). */
	public ResponseBean<WatchOpusInfo> getCurrentContentInfo(int channelId, String opusId, String contentId, int quality) {
		// An empty watch type is sent, so the server's default applies.
		return queryWatchOpusInfo(channelId, opusId, contentId, quality, "");
	}

	public ResponseBean<WatchOpusInfo> getCartoonContentInfo(int channelId, String opusId, String contentId,
			int quality, int page, int indexId) throws RemoteException {
		return queryWatchOpusInfo(channelId, opusId, contentId, quality, "");
	}

	public ResponseBean<WatchOpusInfo> getComicContentInfo(int channelId, String opusId, String contentId,
			int quality, int page, int indexId) throws RemoteException {
		return queryWatchOpusInfo(channelId, opusId, contentId, quality, "");
	}

	/** A comment on a page of the chapter (tucao). */
	public ResponseBean<BaseBean> submitCartoonTucao(String key, String channelId, String objectId, String opusId,
			String loc, String uid, String content, String signature) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("cartoon_tucao"), OpusDetailBiz.params("channel_id",
					channelId, "object_id", objectId, "opus_id", opusId, "loc", loc, "uid", uid, "content", content,
					"signature", signature), BaseBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** Random opuses to recommend at the end of a book. */
	public ResponseBean<BaseListBean<OpusEntity>> getRandomOpusInfoList2(String opusType, int num) {
		try {
			return toResponse(new PluginDao().getRandomOpusInfoList2(opusType, num));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}
}
