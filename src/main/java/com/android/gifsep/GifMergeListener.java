/*
 * Receives the result of the local GIF merge and turns it into a send request. On success it
 * rebuilds the recipients from phoneEdit, joins the frame titles, styles the text and picks an
 * image id. It then fills an MmsSendParams and either runs SendMessageTask or posts message 100 to
 * finishHandler, depending on the stored send mode. On failure, or when no recipients remain, it
 * posts a toast runnable to uiHandler2 and clears isBusy.
 */
package com.android.gifsep;

import android.os.Message;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.gifmerge.GifMergeCallback;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.PreferenceUtil;
import com.android.gifsep.util.input.EditTextUtil;
import com.android.gifsep.util.input.SignatureHelper;

import java.util.ArrayList;
import java.util.List;

class GifMergeListener implements GifMergeCallback {
	final MMSEditorActivityLong activity;

	GifMergeListener(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void onMergeStart()
	{
		Logger.debug("TAG",

		"------------------合成开始--------------------");
	}

	public void onMergeComplete(Boolean success, String filePath)
	{
		Logger.debug("TAG", "------------------合成完成，合成图片路径："
				+ filePath + "---------------------");
		if (success.booleanValue())
		{
			// Progress advances by 10 here after the merge, and by 2 more once the text is
			// prepared.
			this.activity.sendCallback.addProgress(10);

			this.activity.phoneEdit.clearContacts();
			SelectedContacts.importContacts(this.activity.phoneEdit);
			SelectedContacts.removeContacts();
			List<PhoneContact> contacts = SelectedContacts
					.getSelectedContacts();

			String str2 = this.activity.textProperty;

			String str6 = "";

			// Titles are joined in frame order with no separator, so "Hi" and "there" give
			// "Hithere". frameItems needs an entry for every index below mmsItems.size(), which
			// MessageHandler creates when the frames load.
			for (int i = 0; i < this.activity.mmsItems.size(); i++) {
				if (this.activity.frameItems.get(Integer.valueOf(i))
						.getTitle() != null) {
					str6 = str6
							+ this.activity.frameItems
									.get(Integer.valueOf(i)).getTitle();
				}
			}

			// The joined titles are used twice: once as plain text, and once as styled text built
			// from textProperty, fontName and textColorHex.
			String str5 = EditTextUtil.toPlainText(str6);
			String str1 = SignatureHelper.getInstance().toStyledText(str6, str2,
					MMSEditorActivityLong.fontName,
					this.activity.textColorHex);
			// falls back to a default image id when none is set
			String str4;
			if ((this.activity.mojiImgId != null)
					&& (!"".equals(this.activity.mojiImgId.trim()))) {
				str4 = this.activity.mojiImgId;
			} else {
				str4 = "3420";
			}
			String str3 = this.activity.buildFrameText();

			this.activity.sendCallback.addProgress(2);
			List<String> recipients = new ArrayList<String>();
			for (PhoneContact contact : contacts) {
				recipients.add(contact.getNumber());
			}

			recipients = DeviceInfo.stripSpacesAndDashes(recipients);
			try {
				// With no recipients nothing is sent: a prompt is posted to uiHandler2 and isBusy
				// is reset.
				if ((contacts == null) || (contacts.size() == 0)) {
					Logger.debug("TAG", "**************recipients size is 0, return *****************");
					this.activity.uiHandler2.post(new PhoneInputPromptRunnable(this.activity));
					this.activity.isBusy = false;
					return;
				}

				String mmsBody = this.activity.subjectEdit.getText()
						.toString();

				String gifFrameUrl = filePath;

				// The merged file path is also kept in the static savedText.
				MMSEditorActivityLong.savedText = gifFrameUrl;

				// Both branches build the same params except mmsTitle, which is textProperty
				// normally and null when isChengpin is set; mmsMojiId is filled only when
				// hasSubject() returns true.
				if (!this.activity.isChengpin) {
					MMSEditorActivityLong.MmsSendParams params = this.activity.new MmsSendParams();

					params.mmsAppId = str5;
					params.mmsUrl = str1;
					params.mmsTitle = str2;
					params.mmsBody = mmsBody;
					params.mmsExtra = str3;
					params.mmsNumbers = recipients;
					params.mmsSender = gifFrameUrl;
					params.mmsReceiver = str4;

					if (this.activity.hasSubject()) {
						params.mmsMojiId = this.activity.subjectStatus;
					}

					// Mode "0" sends at once through SendMessageTask, mode "1" posts message 100
					// with the params to finishHandler, and any other mode sends nothing.
					if (PreferenceUtil.getSendMode(this.activity)
							.equals("0")) {
						this.activity.new SendMessageTask()
								.execute(new MMSEditorActivityLong.MmsSendParams[] { params });
					} else if (PreferenceUtil

					.getSendMode(this.activity)
							.equals("1")) {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = params;
						this.activity.finishHandler.sendMessage(msg);
					}
				} else {
					MMSEditorActivityLong.MmsSendParams params = this.activity.new MmsSendParams();
					params.mmsAppId = str5;
					params.mmsUrl = str1;
					params.mmsTitle = null;
					params.mmsBody = mmsBody;
					params.mmsExtra = str3;
					params.mmsNumbers = recipients;
					params.mmsSender = gifFrameUrl;
					params.mmsReceiver = str4;

					if (this.activity.hasSubject()) {
						params.mmsMojiId = this.activity.subjectStatus;
					}

					if (PreferenceUtil.getSendMode(this.activity)
							.equals("0"))
						this.activity.new SendMessageTask()
								.execute(new MMSEditorActivityLong.MmsSendParams[] { params });
					else if (PreferenceUtil

					.getSendMode(this.activity)
							.equals("1")) {
						Message msg2 = new Message();
						msg2.what = 100;
						msg2.obj = params;
						this.activity.finishHandler.sendMessage(msg2);
					}
				}
				return;
			} catch (Exception e) {
				// Any exception thrown while building or dispatching the params is printed and not
				// rethrown.
				e.printStackTrace();
			}
			return;
		}
		// Merge failure: the toast and progress dismissal run on the UI thread through uiHandler2,
		// while isBusy is cleared here.
		this.activity.uiHandler2.post(new LocalMergeFailToast(this));
		this.activity.isBusy = false;
	}
}
