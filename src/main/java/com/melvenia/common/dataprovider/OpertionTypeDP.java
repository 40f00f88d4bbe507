package com.melvenia.common.dataprovider;

import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.common.enums.OpertionEnum;

/** The order operation type of reading a channel's content online (501 comics, 503 animation, ...). */
public class OpertionTypeDP {

	public static int getOpertionTypeByChannelId(int channelId) {
		// Always asks for the PLAY operation, never DOWNLOAD.
		return PurchaseUtil.getOpertionType(channelId, OpertionEnum.PLAY);
	}
}
