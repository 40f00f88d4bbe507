/*
 * Screen for writing a comment and reading existing ones. Task 10000 responses fill the list,
 * first from cache and then fresh, and the list view loads further pages through task 10002.
 * Sending checks that the text is non-blank and at most 250 characters, that a network is present,
 * and that the viewer is not the work's author, then sends the text with task 40010. The emoji
 * panel and the soft keyboard take turns below the editor, switched by the face button, focus,
 * touches and back. Back closes the keyboard first, then the panel, then asks for confirmation
 * before discarding unsent text.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.adapter.CommentItemAdapter;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.util.EmojiUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 编辑评论界面
 */
public class CommentView extends BaseView {
    CopyAndPasteEmojiEditText commentEditText;
    GridView emojiGridView;
    ImageView ivFace;
    ConfirmDialog dialog;
    EmojiUtil emojiUtil;
    LinearLayout emojiPanel;
    private ArrayList<CartoonCommentItem> mCartoonCommentItems = null;
    /**
     * Collects the items of every extra page loaded through task 10002; the first page is not
     * added here.
     */
    private ArrayList<CartoonCommentItem> mCartoonCommentItemsAcount = new ArrayList<CartoonCommentItem>();
    private CommentItemAdapter adapter = null;
    private CustomScollLoadListView listView;

    private TextView noComment;
    private View sendButton;
    private Context mContext;
    private int mCommentNum = 0;
    Activity activity;
    /**
     * Touch and click handlers on the editor read and reset it. It is 0 after every touch on the
     * editor.
     */
    int flag = 0;
    private int channelId;

    /**
     * Both flags are used in initCommentList. stateError stays true until a cached response
     * succeeds, and while it is true a failed fresh response shows the error state.
     */
    boolean stateComplete = false;
    boolean stateError = true;


    public CommentView(Context context, ICallBack callBack, Activity activity, Intent intent) {
        super(context, callBack);
        this.mContext = context;
        this.activity = activity;
        // The "num" extra is only used in the title. A missing or non-numeric channelId extra
        // leaves channelId at 0, so setTitle adds no title.
        mCommentNum = intent.getIntExtra("num", 0);
        String cId = intent.getStringExtra("channelId");
        try {
            channelId = Integer.parseInt(cId);
        } catch (Exception e) {
        }
        emojiUtil = new EmojiUtil(mContext);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.comment_screen;
    }
    @Override
    protected void findViews() {
        // Starts in state 1, the same state the reload listener sets.
        setState(1);
        listView = (CustomScollLoadListView) findViewById(R.id.comment_listview);
        commentEditText = (CopyAndPasteEmojiEditText) findViewById(R.id.comment_text);
        sendButton = (View) findViewById(R.id.send_comment);
        noComment = (TextView) findViewById(R.id.no_comment);
        noComment.setVisibility(View.GONE);
        ivFace = (ImageView) findViewById(R.id.face);
        emojiPanel = (LinearLayout) findViewById(R.id.emoji_panel);
        emojiGridView = (GridView) findViewById(R.id.emoji);

    }
    @Override
    protected void setListensers() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blankness is tested on the trimmed text, but the 250 limit below uses the raw
                // length, so leading and trailing spaces count toward it.
                if (TextUtils.isEmpty(Utils.getTrim(commentEditText.getText().toString()))) {
                    ToastUtil.displayToast("评论内容不能为空！");
                    return;
                }
                if ((commentEditText.getText().length() > 0) && (commentEditText.getText().length() <= 250)) {

                    if (Utils.isNetworkAvailable()) {
                        Utils.hideInputMethod(commentEditText);
                        Intent intent = getActivity().getIntent();
                        String bId = intent.getStringExtra("userId");
                        // When no user is logged in, UserId is null, bId cannot equal it, and
                        // sending is allowed.
                        String UserId = UserInfoDP.getUserInfo() == null ? null : UserInfoDP.getUserInfo().userId;

                        // Refused when the opus' author is the user: one cannot comment on one's own work.
                        if (TextUtils.isEmpty(bId) || !bId.equals(UserId)) {
                            // 40010 is wrapped by the login proxy, which logs in first when needed.
                            iCallBack.viewAction(40010, ViewActionParam.getInstance(commentEditText.getText().toString(), false));
                            // After sending, the field is emptied and the hint restored at once,
                            // without waiting for the response.
                            commentEditText.setText("");
                            commentEditText.selectAll();
                            commentEditText.setText("");
                            commentEditText.setHint(R.string.comment_hint);

                            // The button stays disabled until a response for task 10037 arrives;
                            // nothing else here re-enables it.
                            sendButton.setEnabled(false);
                        } else {
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                            normalDialog.setMessage("不能对自己的作品进行评论！");
                            normalDialog.setPositiveButton("确定", null);
                            // 显示
                            normalDialog.show();
                            commentEditText.setText("");
                            commentEditText.selectAll();
                            commentEditText.setText("");
                            commentEditText.setHint(R.string.comment_hint);

                        }

                    } else {
                        ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_connection_fail));
                    }

                } else if (commentEditText.getText().length() == 0) {
                    ToastUtil.displayToast("评论内容不能为空！");
                } else if (commentEditText.getText().length() > 250) {
                    ToastUtil.displayToast("评论不能超过250个字符！");
                }
            }
        });

        ivFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 显示和隐藏表情面板
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    Utils.showInputMethod(commentEditText);
                    ivFace.setImageResource(R.drawable.ic_face_selector);
                } else {
                    // The keyboard is hidden, then the UI thread pauses 100 ms before the panel is
                    // shown.
                    Utils.hideInputMethod(commentEditText);
                    SystemClock.sleep(100);
                    // The emoji adapter is created on the first opening only and reused
                    // afterwards.
                    if (emojiGridView.getAdapter() == null) {
                        EmojiAdapter eca = new EmojiAdapter(EmojiUtil.emojiDrawableId);
                        emojiGridView.setAdapter(eca);
                    }
                    emojiPanel.setVisibility(View.VISIBLE);
                    ivFace.setImageResource(R.drawable.ic_keyboard_selector);
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 在手指按下时触发，而不是在手指松开时触发
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 将 表情窗口关闭
                    emojiPanel.setVisibility(View.GONE);
                    // 关闭键盘
                    Utils.hideInputMethod(commentEditText);
                    ivFace.setImageResource(R.drawable.ic_face_selector);
                }
                // 它会继续将此OnTouchEvent传给这个ListView的OnItemLongClickListener,onCreateContextMenu等，相当于它先接收然后再转发
                // 所以它并不会影响此ListView的长按或single
                // tap等消息的接收
                return false;
            }
        });
        commentEditText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press makes the text selectable and returns false, so default long-press
                // handling still runs. A single tap or any touch turns selectability off again.
                commentEditText.setTextIsSelectable(true);
                return false;
            }
        });
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    commentEditText.setHint("");
                    // 弹出键盘
                    if (flag == 0) {
                        hideEmojiPanel();
                        if (!Utils.isInputMetodShow(getActivity())) {
                            Utils.showInputMethod(commentEditText);
                        }
                    }
                } else {
                    commentEditText.setHint(R.string.comment_hint);
                }
            }

        });
        commentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With flag 1, the keyboard is hidden and shown again, and flag is reset.
                // Otherwise the keyboard and the panel are both hidden.
                if (flag == 1) {
                    // 关闭键盘
                    Utils.hideInputMethod(commentEditText);
                    // 弹出键盘
                    Utils.showInputMethod(commentEditText);
                    flag = 0;
                } else {
                    Utils.hideInputMethod(commentEditText);
                    hideEmojiPanel();
                }

            }
        });

        // monitor single tap
        GestureDetector gl = new GestureDetector(new GestureDetector.OnGestureListener() {

            public boolean onSingleTapUp(MotionEvent e) {
                // 开启编辑
                commentEditText.setTextIsSelectable(false);
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        commentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch resets flag, is fed to the gesture detector and the editor, and
                // returns false so normal dispatch to the editor continues.
                flag = 0;
                gl.onTouchEvent(event);
                commentEditText.onTouchEvent(event);
                commentEditText.setTextIsSelectable(false);
                return false;
            }
        });

        // 表情选择
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpannableStringBuilder ss = new SpannableStringBuilder(commentEditText.getText());
                // The emoji for the clicked drawable id is inserted at the cursor. Only the
                // builder's plain text is written back, and the cursor moves to the end.
                emojiUtil.addToSpannableStringBuilder(ss, commentEditText.getSelectionStart(), (Integer) parent.getItemAtPosition(position), EmojiUtil.EMOJI_SIZE);
                commentEditText.setText(ss.toString());
                commentEditText.setSelection(commentEditText.getText().length());
            }

        });
    }
    final void hideEmojiPanel() {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            ivFace.setImageResource(R.drawable.ic_face_selector);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return backAction();
    }
    /**
     * Returns true when back was consumed by closing the keyboard, closing the panel or asking to
     * discard text. With an empty field it finishes the activity only when the activity has no
     * parent, and returns false.
     */
    final boolean backAction() {
        boolean ret = false;
        if (Utils.isInputMetodShow(getActivity())) {
            // 关闭键盘
            Utils.hideInputMethod(commentEditText);
            ret = true;
        } else if (emojiPanel.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
            ret = true;
        } else {
            String cText = commentEditText.getText().toString();
            if (cText == null || cText.equals("")) {
                if (getActivity() != null && getActivity().getParent() == null) {
                    getActivity().finish();
                }
            } else {
                android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (getActivity() != null && getActivity().getParent() == null)
                            getActivity().finish();
                        dialog.cancel();
                    }
                };
                // Confirming finishes the activity when it has no parent, then closes the dialog;
                // the cancel button has no listener.
                dialog = new ConfirmDialog(mContext, DialogTypeEnum.CONFIRM, StringHelp.getResourcesString(R.string.toast_comment_not_sumbmit),
                        StringHelp.getResourcesString(R.string.txt_btn_confirm), positiveListener, StringHelp.getResourcesString(R.string.txt_btn_cancel),
                        null);
                dialog.show();
                ret = true;
            }
        }
        return ret;
    }
    @Override
    public void response(int fromTaskId, @SuppressWarnings("rawtypes") ResponseBean rspValue) {
        // 10002 appends a page, 10000 fills the first page, 40010 carries the send result, and
        // 10037 re-enables the send button.
        switch (fromTaskId) {
            case 10002:
                initMoreCommentList(rspValue);
                break;
            case 10000:
                initCommentList(rspValue);
                break;
            case 40010:
                submitCommentResult(rspValue);
                break;
            case 10037:
                sendButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
    private void submitCommentResult(ResponseBean rspValue) {
        ProgressDialogHelp.dismissProgressDialog();
        // A null response gets a retry toast. An isSuccess of 0 is the success path here, and 1 is
        // a failure whose message is shown unless it is empty or "cancel".
        if (rspValue == null) {
            ToastUtil.displayToast("评论失败，请重试！");
        } else if (rspValue.isSuccess == 0) {
            AddCommentResult addCommentResultInfo = (AddCommentResult) rspValue.result;
            if (addCommentResultInfo != null) {
                // The first page is reloaded only when info.isChecked is 1. The jfHint tip is
                // shown whenever a result object is present.
                if (addCommentResultInfo.info != null && addCommentResultInfo.info.isChecked == 1) {
                    addQuickComment();
                }
                ShowTipViewHelp.showView(2000, true, addCommentResultInfo.jfHint);
            }
            commentEditText.setText("");
            ToastUtil.displayToast(rspValue.message);
        } else if (rspValue.isSuccess == 1) {
            String info = rspValue.message;
            if (!info.equals("") && !info.equals("cancel"))
                ToastUtil.displayToast(info);
        }
        // The keyboard is hidden whatever the outcome.
        Utils.hideInputMethod(commentEditText);
    }

    private void addQuickComment() {
        // The checked comment is on the server now: the first page is loaded again to show it.
        iCallBack.viewAction(10000, new String[] { "1", "1" });
    }

    class EmojiAdapter extends BaseAdapter {
        /**
         * Holds drawable resource ids; getItem boxes each one as an Integer, which the grid's
         * click listener passes to emojiUtil.
         */
        private int[] emojiDrawableId;

        public EmojiAdapter(int[] emojiDrawableId) {
            this.emojiDrawableId = emojiDrawableId;
        }

        @Override
        public int getCount() {
            if (emojiDrawableId == null)
                return 0;
            return emojiDrawableId.length;
        }

        @Override
        public Object getItem(int position) {
            return emojiDrawableId[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused; only the image resource is set again for the new
                // position.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.emoji_item, parent, false);
            }
            ImageView emojiImg = (ImageView) convertView.findViewById(R.id.emojiImg);
            emojiImg.setImageResource((Integer) getItem(position));
            return convertView;
        }

    }

    /**
     * Formats year-month-day, then two spaces, then hour:minute:second, padding values below 10
     * with a zero. For example, 9:05:07 on day 3 ends in "-03  09:05:07".
     */
    private String buildNowTime(Calendar c) {
        String cHour = "";
        String cMonth = "";
        String cDay = "";
        String cMinute = "";
        String cSecond = "";

        if (c.get(Calendar.HOUR_OF_DAY) > 9)
            cHour = "  " + c.get(Calendar.HOUR_OF_DAY);
        else
            cHour = "  " + "0" + c.get(Calendar.HOUR_OF_DAY);

        if (c.get(Calendar.MONTH) > 9)
            cMonth = c.get(Calendar.MONTH) + "";
        else
            cMonth = "0" + c.get(Calendar.MONTH);

        if (c.get(Calendar.DATE) > 9)
            cDay = c.get(Calendar.DATE) + "";
        else
            cDay = "0" + c.get(Calendar.DATE);

        if (c.get(Calendar.MINUTE) > 9)
            cMinute = c.get(Calendar.MINUTE) + "";
        else
            cMinute = "0" + c.get(Calendar.MINUTE);

        if (c.get(Calendar.SECOND) > 9)
            cSecond = c.get(Calendar.SECOND) + "";
        else
            cSecond = "0" + c.get(Calendar.SECOND);

        return c.get(Calendar.YEAR) + "-" + cMonth + "-" + cDay + cHour + ":" + cMinute + ":" + cSecond;
    }

    /**
     * 填充图书评论
     *
     * @param rspValue
     */
    private void initCommentList(ResponseBean<BaseListBean<CartoonCommentItem>> rspValue) {
        // A cached response is shown only if it succeeded, and either way page 1 is then requested
        // again with {"1", "1"} for fresh data. If the cache succeeded and the fresh response
        // fails, stateError is false and the cached list stays on screen.
        if (rspValue.isCacheData) {
            if (!rspValue.isSuccess()) {
                stateComplete = false;
            } else {
                stateError = false;
                stateComplete = true;
                initView(rspValue, stateComplete, stateError);
            }
            iCallBack.viewAction(10000, new String[] { "1", "1" });
        } else if (rspValue.isSuccess == 0) {
            stateComplete = true;
            initView(rspValue, stateComplete, stateError);
        } else if (stateError) {
            setState(-1);
        }
    }

    private void initView(ResponseBean<BaseListBean<CartoonCommentItem>> rspValue, boolean complete, boolean error) {
        // A null result shows the error state only when error is true; otherwise the screen is
        // left as it is.
        BaseListBean<CartoonCommentItem> baseListBean = rspValue.result;
        if (baseListBean != null) {

            mCartoonCommentItems = baseListBean.list;
            int totalPage = baseListBean.sumPage;
            int totalCount = baseListBean.sumLine;

            // Each call builds a new adapter on the latest page list and gives it to the list view
            // together with the page and item totals, which the scroll listener uses to request
            // more pages with task 10002.
            adapter = new CommentItemAdapter(mContext, mCartoonCommentItems,emojiUtil);

            listView.setAdapter(adapter);
            listView.setTotalPageNumber(totalPage);
            listView.setTotalNumber(totalCount);
            listView.setOnScrollListener(iCallBack, adapter, false,
                    10002);
            // With zero comments the list stays visible and the "no comment" text is shown along
            // with it.
            if (totalCount == 0) {
                listView.setVisibility(View.VISIBLE);
                noComment.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noComment.setVisibility(View.GONE);
            }

            // Only fresh data marks initial loading as finished; cached data does not.
            if (!rspValue.isCacheData)
                setIsInitEnd(true);

            if (complete) {
                setState(2);
            }
        } else {
            if (error) {
                setState(-1);
            }
        }
    }

    public void initMoreCommentList(ResponseBean<BaseListBean<CartoonCommentItem>> rspValue) {
        if (rspValue != null && rspValue.isSuccess == 0 && rspValue.result != null) {
            BaseListBean<CartoonCommentItem> baseListBean = rspValue.result;
            mCartoonCommentItems = baseListBean.list;
            // Non-empty pages are appended to both the running list and the list view. An empty
            // page or failed response calls handleFailure.
            if (mCartoonCommentItems != null && mCartoonCommentItems.size() > 0) {
                mCartoonCommentItemsAcount.addAll(mCartoonCommentItems);
                listView.handleSuccessAndAddData(mCartoonCommentItems);
            } else {
                listView.handleFailure();
            }
        } else {
            listView.handleFailure();
        }

    }
    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload only sets state 1 again; no request is made here.
                setState(1);
            }
        };
    }

    @Override
    protected void setTitle() {

        // The title and back button appear only for channel 6. The back button runs backAction, as
        // the back key does, and the count comes from the "num" extra.
        if (6 == channelId) {
            setTitleItemsWithBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            }, "评论（" + mCommentNum + "条）");
        }
    }
}
