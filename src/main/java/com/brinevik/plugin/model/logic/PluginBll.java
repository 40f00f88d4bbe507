/*
 * Dispatches numbered requests to the business-layer classes and returns whatever ResponseBean
 * they produce. loadData overrides BaseLogic and maps each request id to one business call. Each
 * case reads its arguments by position from the string array and parses the numeric ones with
 * Integer.parseInt, which throws NumberFormatException on non-numeric text and is not caught here.
 * Only CartoonBiz is kept as a field; PluginBiz, OpusDetailBiz and ShareBiz are built fresh for
 * each request. Null or empty args, or an id with no case, give a null result.
 */
package com.brinevik.plugin.model.logic;

import android.os.RemoteException;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.model.biz.OpusDetailBiz;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.model.biz.ShareBiz;
import com.melvenia.common.ChannelEnum;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class PluginBll extends BaseLogic
{
    /**
     * Created once in the constructor and used only by request 101.
     */
    private CartoonBiz iCartoonBiz;

    /**
     * The callback is handed to BaseLogic unchanged; this class never reads it.
     */
    public PluginBll(ICallBack callback)
    {
        super(callback);
        iCartoonBiz = new CartoonBiz();
    }

    /**
     * Each case assigns resp at most once, so the result is exactly what the chosen business call
     * returned, or null.
     */
    @Override
    protected ResponseBean loadData(int id, String[] args)
    {
        ResponseBean resp = null;
        switch (id)
        {
        // Catalogue request: key, channel, object, category and page ids are all passed through as
        // strings, unparsed.
        case 100:
            if (args != null && args.length > 0)
            {
                String strKey = args[0];
                String strChannelID = args[1]; // 频道ID
                String strObjectID = args[2]; // 作者ID或者作品ID
                String strCateID = args[3]; // 分类ID
                String strPageID = args[4]; // 目录ID
                resp = new PluginBiz().getCatalogueListForPlugin2(strKey,
                        strChannelID, strObjectID, strCateID, strPageID);
            }
            break;
        // Adds a mark through the shared CartoonBiz. Only the fifth arg is parsed, e.g. "7"
        // becomes 7.
        case 101:
            if (args != null && args.length > 0)
            {
                String strKey = args[0];
                String strChannelID = args[1]; // 频道ID
                String strObjectID = args[2]; // 作者ID或者作品ID
                String strOpusID = args[3]; // 当前目录作品ID
                String strCurUpdatedID = args[4]; // 当前更新目录ID
                resp = iCartoonBiz.addMark(strKey, strChannelID, strObjectID,
                        strOpusID, Integer.parseInt(strCurUpdatedID));
            }
            break;
        // Collection toggle on one opus, with args key, opus id and a numeric type.
        case 102:
            if (args != null && args.length > 0)
            {
                String strKey = args[0];
                String strOpusID = args[1];
                int type = Integer.parseInt(args[2]); // 0加藏/1勿藏

                OpusDetailBiz iOpusDetailBiz = new OpusDetailBiz();
                // Only 0 adds; any other number, e.g. 1 or 2, deletes.
                if (type == 0)
                    resp = iOpusDetailBiz.addClt(strKey, strOpusID);
                else
                    resp = iOpusDetailBiz.deleteClt(strKey, strOpusID);
            }
            break;
        // Browsing history: args are userid, key, channel, object, volume, page and opus. All but
        // the key and channel are parsed to int.
        case 109:
            if (args != null && args.length > 0)
            {
                int userid = Integer.parseInt(args[0]);
                String strKey = args[1];
                String strChannelId = args[2]; // 频道ID
                int objectId = Integer.parseInt(args[3]);
                int volume = Integer.parseInt(args[4]);
                int page = Integer.parseInt(args[5]);
                int opusId = Integer.parseInt(args[6]);
                resp = new PluginBiz().addBrowsingHistory(userid, strKey,
                        strChannelId, objectId, volume, page, opusId);
            }
            break;
        // Content info for one volume, with args userid, key, channel and volume.
        case 107:
            if (args != null && args.length > 0)
            {
                int userid = Integer.parseInt(args[0]);
                String strKey = args[1];
                String strChannelId = args[2]; // 频道ID
                int volume = Integer.parseInt(args[3]);
                resp = new PluginBiz().getCurrentContentInfo(userid, strKey,
                        strChannelId, volume);
            }
            break;
        // External info for one opus, with args key and opus id.
        case 110:
            if (args != null && args.length > 0)
            {
                String strKey = args[0];
                String strOpusID = args[1];
                resp = new OpusDetailBiz().getExternalInfo(strKey, strOpusID);
            }
            break;
        // Share request through ShareBiz, with args key and opus id.
        case 104:
            if (args != null && args.length > 0)
            {
                String strKey = args[0];
                String strOpusID = args[1];
                resp = new ShareBiz().shareOpus(strKey, strOpusID);
            }
            break;
        // Six args: userId, key, channel, volume, page and content id.
        case 111:
            if (args != null && args.length > 0)
            {
                int userId = Integer.parseInt(args[0]);
                String strKey = args[1];
                String strChannelId = args[2]; // 频道ID
                int volume = Integer.parseInt(args[3]);
                int page = Integer.parseInt(args[4]);
                int contentid = Integer.parseInt(args[5]);

                PluginBiz biz = new PluginBiz();
                // The first arg is compared with the ANIMATION and STORY channel values. A match
                // calls getCartoonContentInfo; any other value calls getComicContentInfo.
                if (userId == ChannelEnum.ANIMATION.toInt()
                        || userId == ChannelEnum.STORY.toInt())
                {
                    try
                    {
                        resp = biz.getCartoonContentInfo(userId, strKey,
                                strChannelId, volume, page, contentid);
                        // Breaking inside try leaves the switch when the call returns; a
                        // RemoteException skips this break and reaches the one after the if.
                        break;
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    try
                    {
                        resp = biz.getComicContentInfo(userId, strKey,
                                strChannelId, volume, page, contentid);
                        break;
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            // empty args or a failed request leave resp null
            break;
        // sendDanmu does its own null/empty check and returns null when it fails.
        case 112:
            resp = sendDanmu(args);
            break;

        }
        return resp;
    }

    /**
     * Passes eight positional strings to submitCartoonTucao unchanged, in the order key, channel,
     * object, opus, loc, uid, content, signture.
     */
    private ResponseBean<BaseBean> sendDanmu(String[] args)
    {
        ResponseBean<BaseBean> resp = null;
        if (args != null && args.length != 0)
        {
            String key = args[0];
            String channelid = args[1];
            String objectid = args[2];
            String opusid = args[3];
            String loc = args[4];
            String uid = args[5];
            String content = args[6];
            String signture = args[7];

            PluginBiz uBiz = new PluginBiz();
            resp = uBiz.submitCartoonTucao(key, channelid, objectid, opusid,
                    loc, uid, content, signture);
        }
        return resp;
    }

}
