/*
 * Shows comments as rows with an avatar, user name, text and a relative time. Rows are recycled
 * through a holder stored as the view tag, and each bind sets every field again. The text goes
 * through EmojiUtil.replaceStrInText when that helper was given. The avatar loads with options
 * whose placeholder is the avatar drawable.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.view.CustomerImageView;
import com.melvenia.common.util.EmojiUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.DateUtil;
import com.brinevik.framwork.image.ImageLoadHelper;

import java.util.ArrayList;

public class CommentItemAdapter extends BaseListViewAdapter<CartoonCommentItem> {
	/**
	 * Holds the same context as the base field and is used to inflate rows.
	 */
	private Context mContext = null;
	private EmojiUtil mEmojiUtil;

	public CommentItemAdapter(Context ctx, ArrayList<CartoonCommentItem> list) {
		super(ctx, list);
		mContext = ctx;
	}
	
	public CommentItemAdapter(Context ctx, ArrayList<CartoonCommentItem> list, EmojiUtil _emojiUtil) {
		super(ctx, list);
		this.mEmojiUtil = _emojiUtil;
		mContext = ctx;
	}
	
	@Override
	protected DisplayImageOptions getDisplayImageOptions() {
		// Called from the base constructor, before mContext or mEmojiUtil are set, and it reads
		// neither.
		return ImageLoadHelper.createDisplayImageOptions(R.drawable.avatar_56);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentListItem contentBlock = null;
		if (convertView == null) {

			contentBlock = new CommentListItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_item, parent, false);
			contentBlock.head_image = (CustomerImageView) convertView
					.findViewById(R.id.head_image);
			contentBlock.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			contentBlock.user_comment = (TextView) convertView
					.findViewById(R.id.user_comment);
			contentBlock.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(contentBlock);
		} else {
			contentBlock = (CommentListItem) convertView.getTag();
		}
		// position must be within the list; get throws otherwise.
		CartoonCommentItem item = (CartoonCommentItem) arrays.get(position);

		// 设置用户名
		contentBlock.user_name.setText(item.userName);

		// 评论内容解析表情符号
		if (mEmojiUtil != null) {
			// Only the three-argument constructor sets mEmojiUtil. With the two-argument one it
			// stays null, and the raw text is shown.
			contentBlock.user_comment.setText(mEmojiUtil
					.replaceStrInText(item.commentContent));
		} else {
			contentBlock.user_comment.setText(item.commentContent);
		}

		// 评论时间间隔
		String timeInterval = DateUtil.getTimeInterval(item.commentTime);
		contentBlock.time.setText(timeInterval);

		// 要设置头像
		setImageByURL(contentBlock.head_image, item.userUrl.toString(), position);

		return convertView;
	}

	/**
	 * Keeps the looked-up views so that recycled rows skip findViewById.
	 */
	private class CommentListItem {
		private CustomerImageView head_image;
		private TextView user_name;
		private TextView user_comment;
		private TextView time;
	}

}
