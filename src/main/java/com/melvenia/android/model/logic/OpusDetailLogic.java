package com.melvenia.android.model.logic;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.OpusDetailBiz;

import java.util.ArrayList;

/**
 * The opus detail screen's data. Page params are {channel, opus, order "0"/"1", page, size[, ...]}:
 * 10000 and 40016 the detail with a catalogue page, 40005 a catalogue page; {channel, opus}: 40002 and
 * 40006 the detail again, 40001 the watch history, 40003 flower, 40004 egg; 40007 {channel, opus,
 * "1" add / "0" remove} favourite; 40012 the catalogue items with their local order state (and the checked ones downloaded).
 */
public class OpusDetailLogic extends BaseLogic {

	/**
	 * Refetching the detail asks for page 1 of 100 items in order "0".
	 */
	private static final String FIRST_PAGE = "1";
	private static final String PAGE_SIZE = "100";

	public OpusDetailLogic(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		OpusDetailBiz biz = new OpusDetailBiz();
		switch (id) {
		case 10000:
		case 40016:
			return biz.getOpusDetail(params[0], params[1], params[2], params[3], params[4]);
		case 40005:
			return biz.getCatalogue(params[0], params[1], params[2], params[3], params[4]);
		case 40002:
		case 40006:
			// Any page params given with these ids are not read.
			return biz.getOpusDetail(params[0], params[1], "0", FIRST_PAGE, PAGE_SIZE);
		case 40001: {
			// Only the opus id, params[1], is looked up. Code 1 with null means no history, 0
			// means found.
			HistoryOpusInfoTableDto history = new LocalBiz().getHistoryOpusInfo(params[1]);
			return new ResponseBean<HistoryOpusInfoTableDto>(history == null ? 1 : 0, history);
		}
		case 40003:
			return biz.sendFlower(params[0], params[1]);
		case 40004:
			return biz.sendEgg(params[0], params[1]);
		case 40007:
			// Anything but "1", including null, removes the favourite.
			return "1".equals(params[2]) ? biz.addClt(params[0], params[1]) : biz.deleteClt(params[0], params[1]);
		// 40023 {channel, opus} fetches the external info.
		case 40023:
			return biz.getExternalInfo(params[0], params[1]);
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ResponseBean loadData(int id, Object param) {
		if (id == 40012 && param instanceof ArrayList) {
			ArrayList<CartoonCatalogueItem> items = (ArrayList<CartoonCatalogueItem>) param;
			LocalBiz local = new LocalBiz();
			for (CartoonCatalogueItem item : items) {
				// The local order table can only set an item to ordered; one already ordered is
				// never reset.
				if (!item.isOrdered() && local.isContentOrdered(item.opusId, item.contentId)) {
					item.isOrderedValue = 1;
				}
				// the chapters checked in download mode are downloaded
				if (item.isChecked && item.isCanDownload) {
					DownloadHelp.getInstance().add(item.channelId, item);
					// The flags are cleared after queuing, so the same list passed again does not
					// queue these chapters twice.
					item.isChecked = false;
					item.isCanDownload = false;
				}
			}
			// The list passed in, changed in place, is returned.
			return new ResponseBean<ArrayList<CartoonCatalogueItem>>(0, items);
		}
		// Any other id, or a param that is not an ArrayList, gives null.
		return null;
	}
}
