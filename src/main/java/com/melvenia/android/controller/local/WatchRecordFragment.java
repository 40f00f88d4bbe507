/*
 * Drives the watch-history screen: it builds a WatchRecordBaseView and a LocalCartoonBll,
 * registers numbered actions that the view triggers through viewAction, and turns a tapped history
 * entry into an online play request, a dialog or a direct player launch. The online watch, detail
 * jump and Qbook entries are wrapped by LoginActionProxyFactory before registration. The isClick
 * flag is shared by the watch path and the callbacks: WatchAction sets it to let one tap through,
 * and resume, cancel, errCallback, offLineWatch and the action callbacks clear it. mChannelId
 * holds the dropdown filter and is also handed to the delete-all dialog.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.logic.LocalCartoonBll;
import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.android.view.WatchRecordBaseView;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.business.plugin.PlayHacks;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.DialogTypeEnum;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.ContentEntity;

import java.util.Map;

/**
 * 控制观看记录
 */
public class WatchRecordFragment extends BaseFragement implements
        IUpdatePluginCalllback {

    protected Handler mHandler;
    /**
     * Static, so it is shared by every instance of this fragment and replaced each time
     * getBaseView runs; isEditable and setUserVisibleHint read it.
     */
    static WatchRecordBaseView watchRecordView;
    LocalCartoonBll local_biz;
    /**
     * Channel filter kept as the string form of a ChannelEnum value; it starts at ALL and changes
     * only in onDropItemClick.
     */
    private String mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
    /**
     * Holds whichever confirm dialog was shown last; each show method overwrites it.
     */
    ConfirmDialog onlineDialog;
    private boolean isEditMode = false;
    /**
     * Tap guard: true while a watch request started by WatchAction is pending, so further taps are
     * ignored.
     */
    private Boolean isClick = false;

    public WatchRecordFragment() {
        super();
    }

    public WatchRecordFragment(Boolean isTabEntrance) {
        super(isTabEntrance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the tap guard so that coming back to this screen lets the next tap through, then
        // reloads the list.
        this.isClick = false;
        viewAction(50034, null); // 刷新
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected BaseView getBaseView() {
        // Passes this fragment twice and stores the view in the static field that isEditable
        // reads.
        watchRecordView = new WatchRecordBaseView(this.getContext(), this,
                this, mHandler);
        return watchRecordView;
    }

    @Override
    protected BaseLogic getBaseLogic() {
        local_biz = new LocalCartoonBll(this);
        return local_biz;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.brinevik.framwork.BaseFragement#setUpViewAction()
     */
    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        // Actions 50034, 50035, 50004 and 50005 use ActionDefault and have no handler class of
        // their own here; 50034 is the one onResume and setUserVisibleHint trigger.
        this.register(new ActionDefault(50034)); // 刷新
        this.register(new ActionDefault(50035));
        this.register(new ActionDefault(50004));
        this.register(new ActionDefault(50005));
        this.register(new WatchAction(50002));
        // Action 50007, raised by WatchAction for viewMode 1, is registered only through the login
        // proxy.
        this.register(LoginActionProxyFactory.createLoginAction(getContext(),
                this, new OnLineWatchAction(
                        50007)));
        // The detail jump is wrapped twice: first for operator logging, then by the login proxy.
        IAction actionJump = OperatorLogActionFactory.createAction(
                new Jump2DetailAction(50003), getClass());
        this.register(LoginActionProxyFactory.createLoginAction(getContext(),
                this, actionJump));

        this.register(LoginActionProxyFactory.createLoginAction(getContext(),
                this, new SoftbackWatchAction(50029)));
        this.register(LoginActionProxyFactory.createLoginAction(getContext(),
                this, new QbookOnLineWatchAction(
                                50008)));

        this.register(LoginActionProxyFactory.createLoginAction(getContext(),
                this, new QbookLoginAction(40022)));

    }

    /**
     * 从离线库获取离线内容实例
     *
     * @param channelId
     * @param opusId
     * @param contentId
     * @param viewMode
     * @return
     */
    private ContentEntity getOfflineContentEntity(int channelId, String opusId,
                                                  String contentId, int viewMode) {
        // Returns a ContentEntity even when no row is found; in that case none of the fields below
        // are set and isSuccess is not set to 1, so callers must check it.
        ContentEntity contentEntity = new ContentEntity();
        ContentInfoStrategy contentState = new ContentInfoStrategy();
        ContentInfoTableDto contentDto = contentState.getEntity(channelId,
                opusId, contentId);
        if (contentDto != null) {
            contentEntity.isSuccess = 1;
            contentEntity.isCanPlay = 1;
            contentEntity.contentId = contentId;
            contentEntity.contentName = contentDto.getContentName();
            contentEntity.viewMode = viewMode;
            DownloadedBiz downloadedBiz = new DownloadedBiz();
            // Neighbouring contents are looked up by the row's indexId within the same channel and
            // opus.
            contentEntity.nextContentId = downloadedBiz.getNextContentId(
                    channelId, opusId, contentDto.getIndexId());
            contentEntity.prevContentId = downloadedBiz.getPreContentId(
                    channelId, opusId, contentDto.getIndexId());
            contentEntity.indexId = contentDto.getIndexId();
            contentEntity.url = contentDto.getSavePath();
            contentEntity.quality = contentDto.getQuality();
            contentEntity.isFree = contentDto.getIsFree();
        }
        return contentEntity;

    }

    private void offLineWatch(HistoryOpusInfoTableDto dto) {
        // 播放器播放离线章节
        isClick = false;
        // The guard is cleared before this check, so an entry with plugin type 52, which is not
        // launched, still leaves the list tappable.
        if (dto.pluginType != 52)
            StartPlayerHelp.startPlayer(getContext(), dto.channelId, dto.opusId,
                    dto.contentId, dto.quality, dto.pluginType);
    }

    private void showSoftBankDialog(HistoryOpusInfoTableDto dto) {
        // The confirm listener receives the dto so it can act on this entry; the cancel listener
        // only needs the fragment.
        SoftBankOkListener confirmListener = new SoftBankOkListener(this, dto);

        SoftBankCancelListener cancelListener = new SoftBankCancelListener(this);

        onlineDialog = new ConfirmDialog(getContext(),
                DialogTypeEnum.NOTIFICATION,
                StringHelp.getResourcesString(R.string.txt_online_plugin_notification),
                StringHelp.getResourcesString(R.string.txt_btn_confirm),
                confirmListener,
                StringHelp.getResourcesString(R.string.txt_btn_cancel),
                cancelListener);
        onlineDialog.show();
    }

    /**
     * 删除历史记录
     *
     * @param map
     */
    public void showDelDialog(Map<String, HistoryOpusInfoTableDto> map) {
        String message = StringHelp.getResourcesString(R.string.local_del_history_watch_tips);
        DelHistoryListener confirmListener;
        confirmListener = new DelHistoryListener(this, map);

        // Cancel has no listener, so only the confirm path acts on the selected map.
        this.onlineDialog = new ConfirmDialog(getContext(),
                DialogTypeEnum.CONFIRM, message, StringHelp.getResourcesString(R.string.txt_btn_confirm),
                confirmListener, getContext().getString(R.string.txt_btn_cancel),
                null);
        this.onlineDialog.show();
    }

    public void showDelAllDialog() {
        // Wraps the current channel filter for the listener; for example after dropdown index 1 it
        // holds the COLOREDCOMIC value.
        String[] str = new String[]{String.valueOf(this.mChannelId)};
        String message = StringHelp.getResourcesString(R.string.local_del_all_history_watch_tips);
        DelAllHistoryListener confirmListener = new DelAllHistoryListener(this, str);

        this.onlineDialog = new ConfirmDialog(getContext(),
                DialogTypeEnum.CONFIRM, message, StringHelp.getResourcesString(R.string.txt_btn_confirm),
                confirmListener, getContext().getString(R.string.txt_btn_cancel),
                null);
        this.onlineDialog.show();
    }

    @Override
    public void onDropItemClick(FragmentNode selectedNode, int dropDownIndex) {
        // Indexes other than 0 to 2 leave mChannelId unchanged, but action 50019 still runs with
        // it.
        switch (dropDownIndex) {
            case 0:
                mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
                break;
            case 1:
                mChannelId = String.valueOf(ChannelEnum.COLOREDCOMIC.toInt());
                break;
            case 2:
                mChannelId = String.valueOf(ChannelEnum.THEME.toInt());
                break;
        }
        viewAction(50019,
                new String[]{mChannelId});
    }

    public String getCurChannelId() {
        return mChannelId;
    }

    @Override
    public void setEditMode(boolean mode) {
        isEditMode = mode;
    }

    @Override
    public boolean isEditable() {
        // Needs getBaseView to have run first, since it reads the static view.
        return watchRecordView.isEditable;
    }

    @Override
    public boolean getEditMode() {
        return isEditMode;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Fragment#setUserVisibleHint(boolean)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible reloads the list; becoming hidden refreshes the adapter with false,
        // guarded because the view may not exist yet.
        if (isVisibleToUser) {
            viewAction(50034,
                    null); // 刷新
        } else {
            if (watchRecordView != null)
                watchRecordView.adapterRefresh(false);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.brinevik.framwork.BaseFragement#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Dialog dialog = super.onCreateDialog(state);
        // Every dialog this fragment creates gets DialogKeyListener for its key events.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    private class Jump2DetailAction extends
            ActionJump<Object, Object> {

        public Jump2DetailAction(int actionId) {
            super(actionId);
        }

        @Override
        @LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object param) {
            // Expects a ViewActionParam holding a String array of channel id, opus id and opus
            // name, in that order, which become the detail screen's extras.
            ViewActionParam p = (ViewActionParam) param;
            String[] strParams = (String[]) p.getParam();
            Intent intent = new Intent();
            intent.setClass(getContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", strParams[0]);
            intent.putExtra("opusId", strParams[1]);
            intent.putExtra("opusName", strParams[2]);
            startActivity(intent);
        }
    }

    public class OnLineWatchAction extends
            ActionJump<Object, Object> {


        public OnLineWatchAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            // Clears the guard as soon as the request arrives, so a later tap is accepted even
            // before the player opens.
            isClick = false;
            ViewActionParam p = (ViewActionParam) param;
            HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) p.getParam();
            // Same launch rule as offLineWatch, but reached through the login proxy.
            if (dto.pluginType != 52)
                StartPlayerHelp.startPlayer(getContext(), dto.channelId, dto.opusId,
                        dto.contentId, dto.quality, dto.pluginType);
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            isClick = false;
        }
    }


    public class QbookOnLineWatchAction extends
            ActionJump<Object, Object> {

        public QbookOnLineWatchAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            ViewActionParam p = (ViewActionParam) param;
            String[] arrayParams = (String[]) p.getParam();
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            isClick = false;
        }
    }

    
    public class SoftbackWatchAction extends
            ActionJump<Object, Object> {

        public SoftbackWatchAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            ViewActionParam p = (ViewActionParam) param;
            HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) p.getParam();
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            isClick = false;
        }
    }
    
    private class QbookLoginAction extends
            ActionJump<Object, CartoonCatalogueItem> {

        public QbookLoginAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object entity) {
            // Answers the view directly with code 0 and no item.
            if (baseView != null) {
                baseView.response(getActionId(), new ResponseBean<CartoonCatalogueItem>(0, null));
            }
        }
    }

    public class WatchAction extends ActionJump<Object, Object> {

        public WatchAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object p) {
            // Unlike the other actions, this one receives the dto itself rather than a
            // ViewActionParam.
            HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) p;

            // Runs before the guard check, so even ignored taps update the stored history info.
            PlayHacks.setHistoryInfo(dto);

            // Only the first tap gets through until something clears isClick. If no branch
            // below matches, isClick stays true until the next resume or callback clears it.
            if (!isClick) {
                isClick = true;
                // Example: viewMode 0, pluginType 99 and the user online matches no branch, so
                // nothing starts; viewMode 0 with pluginType 99 offline shows the dialog; any
                // other pluginType plays directly.
                if (dto.viewMode == 1) {
                    viewAction(50007,
                            ViewActionParam.getInstance(dto, true));
                } else if (dto.pluginType == 99 && !NetworkInfoDP.isUserOnline()) {
                    showSoftBankDialog(dto);
                } else if (dto.pluginType != 99) {
                    offLineWatch(dto);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Framework callbacks clear the guard after a cancelled or failed request.
        isClick = false;
    }

    @Override
    public void errCallback() {
        isClick = false;
    }

}
