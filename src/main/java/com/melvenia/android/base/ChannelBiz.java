package com.melvenia.android.base;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonItemIndex;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.bean.cartoon.ChannelTabInfoList;
import com.melvenia.android.model.bean.favorite.BannerInfoItem;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;

import org.codehaus.jackson.type.TypeReference;

/** A channel's pages from the comic server: tabs, category filters, recommendations, latest, category lists. */
public class ChannelBiz extends BaseDao {

	/** Turns a server bean into a ResponseBean: code 0 is success, else the server's message. */
	static <T extends com.melvenia.android.base.bean.BaseBean> ResponseBean<T> toResponse(T bean) {
		// A null bean or a nonzero code both give code 1 with the server's message ("" for a null
		// bean) and no data.
		if (bean != null && bean.isSuccess()) {
			return new ResponseBean<T>(0, bean);
		}
		return new ResponseBean<T>(1, bean == null ? "" : bean.resMsg, null);
	}

	public ResponseBean<ChannelTabInfoList> getChannelTabs(int channelId) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("channel_tabs", "channel_id=" + channelId),
					ChannelTabInfoList.class));
		} catch (Exception e) {
			// Any exception becomes the ResponseBean that ExceptionManage builds, so callers never
			// see a throw.
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseListBean<CateGoryClassParent>> getCategoryCondition(String channelId) {
		try {
			// The TypeReference keeps the generic type, so Jackson builds the list items as
			// CateGoryClassParent.
			BaseListBean<CateGoryClassParent> bean = defaultGet(
					ParamConfig.getUrl("category_condition", "channel_id=" + channelId),
					new TypeReference<BaseListBean<CateGoryClassParent>>() {
					});
			return toResponse(bean);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** The recommend page: its banners and its first opus node. */
	public ResponseBean<CartoonIndex> getChannelIndex(String channelId, String type) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("channel_index", "channel_id=" + channelId + "&type=" + type),
					CartoonIndex.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** More opuses of a recommend node, page by page. */
	public ResponseBean<CartoonItemIndex> getNodeOpusList(String channelId, String nodeId, int page, String pageSize) {
		try {
			// The node list is wrapped in a CartoonItemIndex. A failed code returns only the
			// message.
			CartoonItemIndex index = new CartoonItemIndex();
			index.cartoonItem = defaultGet(ParamConfig.getUrl("node_opus_list", "channel_id=" + channelId + "&node_id="
					+ nodeId + "&page=" + page + "&page_size=" + pageSize), new TypeReference<BaseListBean<CartoonItem>>() {
			});
			if (!index.cartoonItem.isSuccess()) {
				return new ResponseBean<CartoonItemIndex>(1, index.cartoonItem.resMsg, null);
			}
			return new ResponseBean<CartoonItemIndex>(0, index);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BannerInfoItem> getBannerList(String channelId) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("banner_list", "channel_id=" + channelId), BannerInfoItem.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** The channel's latest opuses. */
	public ResponseBean<BaseListBean<CartoonItem>> getLatestOpusList(String channelId, String page, String pageSize) {
		try {
			return toResponse(defaultGet(ParamConfig.getUrl("latest_opus_list", "channel_id=" + channelId + "&page=" + page
					+ "&page_size=" + pageSize), new TypeReference<BaseListBean<CartoonItem>>() {
			}));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** The opuses matching a category query such as "a=3&b=7". */
	public ResponseBean<BaseListBean<CartoonItem>> getCategoryOpusList(String channelId, String query, int page, int pageSize) {
		try {
			// Channel 5, query "a=3&b=7", page 2 and size 15 give
			// "channel_id=5&a=3&b=7&page=2&page_size=15". The query is joined as it stands, and an
			// empty one adds nothing.
			String q = "channel_id=" + channelId + (query == null || query.length() == 0 ? "" : "&" + query) + "&page="
					+ page + "&page_size=" + pageSize;
			return toResponse(defaultGet(ParamConfig.getUrl("category_opus_list", q),
					new TypeReference<BaseListBean<CartoonItem>>() {
					}));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}
}
