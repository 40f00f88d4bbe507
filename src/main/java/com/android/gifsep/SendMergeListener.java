/*
 * Continues the send once the GIF merge ends. On success it reloads the recipients from
 * recipientEdit and collects the plain text, signed text, subject, HTML frame, merged image path
 * and normalized numbers into a SendParams. Depending on the stored send mode, it then runs a
 * SendTask at once ("0") or sends message 100 to sendHandler ("1"). A failed merge, or an empty
 * recipient list, posts a reset runnable to mainHandler and clears the activity's sending field.
 */
package com.android.gifsep;

import android.os.Message;
import android.text.Editable;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.gifmerge.GifMergeCallback;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.PreferenceUtil;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.input.EditTextUtil;
import com.android.gifsep.util.input.SignatureHelper;

import java.util.ArrayList;
import java.util.List;

class SendMergeListener implements GifMergeCallback {
    final MMSEditorActivity activity;

    SendMergeListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    @Override
    public void onMergeStart() {
        Logger.debug("TAG", "------------------合成开始--------------------");
    }

    @Override
    public void onMergeComplete(Boolean success, final String resultPath) {
        Logger.debug("TAG", "------------------合成完成，合成图片路径：" + resultPath
                + "---------------------");
        if (success) {
            activity.sendStatus.a(10);
            // The selection is rebuilt from recipientEdit and passed through removeContacts before
            // it is read, so recipientList is what remains after both calls.
            activity.recipientEdit.clear();
            SelectedContacts.importContacts(activity.recipientEdit);
            SelectedContacts.removeContacts();
            final List<PhoneContact> recipientList = SelectedContacts.getSelectedContacts();

            activity.getIntent();
            String draftPath = activity.draftPath;
            Editable contentEditable = activity.contentEditText.getText();
            String content = EditTextUtil.toText(contentEditable);
            // sign receives the editor text, the draft path, the static sendTemplate and
            // selectedColor; its result becomes mmsText, while the plain text becomes content.
            String spanContent = SignatureHelper.getInstance().sign(contentEditable,
                    draftPath, MMSEditorActivity.sendTemplate, activity.selectedColor);

            String subject = null;
            // A null or blank subject falls back to the fixed value "3420"; a non-blank subject is
            // used untrimmed.
            if (activity.mmsSubject == null || "".equals(activity.mmsSubject.trim())) {
                subject = "3420";
            } else {
                subject = activity.mmsSubject;
            }

            final String html = activity.buildTextFrameParam();
            activity.sendStatus.a(2);

            List<String> sendTos = new ArrayList<String>();
            // Numbers are collected in selection order, and the whole list then goes through
            // stripSpacesAndDashes.
            for (PhoneContact contact : recipientList) {
                sendTos.add(contact.getNumber());
            }
            sendTos = DeviceInfo.stripSpacesAndDashes(sendTos);
            try {
                // Checked inside try, after the list was already iterated; an empty selection
                // stops here, asks for a number, closes the progress and clears the send flag.
                if (recipientList == null || recipientList.size() == 0) {
                    Logger.debug("TAG", "**************recipients size is 0, return *****************");
                    activity.mainHandler.post(new ResetSendRunnable(activity));
                    activity.sending = false;
                    return;
                }

                String subjectText = activity.subjectField.getText().toString();
                // The merged path is stored in a static field and also in the params.
                MMSEditorActivity.lastMergedPath = resultPath;
                final SendParams sendParams = activity.new SendParams();
                sendParams.content = content;
                sendParams.mmsText = spanContent;
                sendParams.draftPath = draftPath;
                sendParams.subjectText = subjectText;
                sendParams.html = html;
                sendParams.numbers = sendTos;
                sendParams.imagePath = resultPath;
                sendParams.subject = subject;

                // extra is copied only when hasSubjectStatus is true; otherwise the params keep
                // their default value for it.
                if (activity.hasSubjectStatus()) {
                    sendParams.extra = activity.extra;
                }
                // A send mode other than "0" or "1" builds the params but dispatches nothing.
                if (PreferenceUtil.getSendMode(activity).equals("0")) {
                    SendTask sendTask = activity.new SendTask();
                    sendTask.execute(new SendParams[] {
                        sendParams
                    });
                    return;
                }
                if (PreferenceUtil.getSendMode(activity).equals("1")) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = sendParams;
                    activity.sendHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure, the toast-and-reset runnable waits for the main thread, while the
            // sending field is cleared right here.
            activity.mainHandler.post(new LocalMergeFailRunnable(SendMergeListener.this));
            activity.sending = false;
        }
    }
}
