/*
 * Fills the news details screen from the activity's response bytes. initViews is called first,
 * then a NewsItem is decoded and given the image of the matching entry in the shared news or ad
 * list. If there is still no image, the thumbnail is taken from the SD-card cache or the network.
 * The image view gets click and long-click handlers, the title is set, and the HTML content is
 * rendered with each link span swapped for the activity's own span. A response type other than
 * 1011 leaves the screen as it is, while empty data or any exception closes the activity.
 */
package com.nordalix.mybus;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybusfj.R;

import java.util.Vector;

class NewsDetailsLoader implements Runnable {
	final NewsDetailsActivity activity;

	NewsDetailsLoader(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			this.activity.initViews();
			// Other response types return without finishing the activity, unlike missing data
			// below.
			if (this.activity.responseType != 1011) {
				return;
			}

			if (this.activity.responseData != null && this.activity.responseData.length != 0) {
				this.activity.newsItem = NewsItem.fromBytes(this.activity.responseData);
				// kinds 11 to 15 are kept in the ad list
				Vector items = NewsTitleService.newsList;
				if (this.activity.newsItem.getLinkType().equals("11") || this.activity.newsItem.getLinkType().equals("12") || this.activity.newsItem.getLinkType().equals("13") || this.activity.newsItem.getLinkType().equals("14") || this.activity.newsItem.getLinkType().equals("15")) {
					items = NewsTitleService.adList;
				}

				NewsItem matchedItem = null;

				for (int index = 0; index < items.size(); ++index) {
					NewsItem candidate = (NewsItem) items.elementAt(index);
					// Entries are matched by newsId against commonParam's value. The first match
					// lends its image and is kept, so a newly loaded image can be written back to
					// it.
					if (candidate.getNewsId() == this.activity.commonParam.getValue()) {
						this.activity.newsItem.setImage(candidate.getImage());
						matchedItem = candidate;
						break;
					}
				}

				String storageRoot = "" + Environment.getExternalStorageDirectory();
				String thumbUrl = this.activity.newsItem.getThumbUrl();
				// Runs only when there is a thumbnail URL and no image came from the list. A null
				// bitmap from both sources leaves the image unset, so the image view below is not
				// shown.
				if (!thumbUrl.equals("") && this.activity.newsItem.getImage() == null) {
					Vector<String> urlParts = AppConfig.splitTrimmed(thumbUrl, "/");
					String fileName = urlParts.elementAt(urlParts.size() - 1);
					// try the cached copy on the SD card first, then download and cache it
					Bitmap cachedBitmap = AppConfig.loadBitmapSafe(storageRoot + "/" + AppConfig.sdCardDirName + "/" + fileName, false);
					Bitmap bitmap = cachedBitmap;
					if (cachedBitmap == null) {
						bitmap = AppConfig.loadBitmapSafe(thumbUrl, true);
						if (bitmap != null) {
							AppConfig.saveBitmapToFile(bitmap, storageRoot + "/" + AppConfig.sdCardDirName + "/" + fileName);
						}
					}

					this.activity.newsItem.setImage(bitmap);
					// Writing the image back to the list entry lets a later open of the same item
					// take it from the list instead of loading it again.
					if (matchedItem != null) {
						matchedItem.setImage(this.activity.newsItem.getImage());
					}
				}

				if (this.activity.newsItem.getImage() != null) {
					ImageView imageView = (ImageView) this.activity.findViewById(R.id.news_image);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(this.activity.newsItem.getImage());
					imageView.setOnClickListener(this.activity.new NewsDetailsImageClickListener());
					imageView.setOnLongClickListener(this.activity.new NewsDetailsImageLongClickListener());
				}

				MyTextView titleView = (MyTextView) this.activity.findViewById(R.id.newsTitle_Details);
				TextView detailsView = (TextView) this.activity.findViewById(R.id.news_Details);
				titleView.setText(this.activity.newsItem.getTitle());
				// "\r\n" pairs are reduced to "\n" before Html.fromHtml parses the content.
				detailsView.setText(Html.fromHtml(this.activity.newsItem.getContent().replace("\r\n", "\n")));
				CharSequence text = detailsView.getText();
				// If the rendered text is not Spannable, there are no link spans to swap, so the
				// text stays as Html.fromHtml built it.
				if (!(text instanceof Spannable)) {
					return;
				}

				// replace the plain URL spans with the activity's own click handlers
				int textLength = text.length();
				Spannable spannable = (Spannable) detailsView.getText();
				URLSpan[] spans = spannable.getSpans(0, textLength, URLSpan.class);
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				// clearSpans removes every span in the copy, so only the new link spans set below
				// remain; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				builder.clearSpans();
				int spanCount = spans.length;

				for (int index = 0; index < spanCount; ++index) {
					URLSpan span = spans[index];
					builder.setSpan(this.activity.new NewsDetailsLinkSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
				}

				detailsView.setText(builder);
				return;
			}

			// Reached when the response data is null or empty.
			this.activity.finish();
		} catch (Exception e) {
			this.activity.finish();
		}

	}
}
