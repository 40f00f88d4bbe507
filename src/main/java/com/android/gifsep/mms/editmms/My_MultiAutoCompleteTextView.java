/*
 * Keeps a comma-separated list of recipients in an editable field and turns that text back into
 * contact objects. appendContacts writes each contact as its display name tagged with "name" and
 * "number" Annotation spans, followed by ", ". parseRecipients splits the visible text on ',', '，'
 * or ';' and returns the trimmed segments. As it does so, it rebuilds selectedContacts by looking
 * each segment up as a number or a name. selectedContacts is replaced on every parse, so
 * getContacts, appendContacts and parseRecipients all overwrite any list given to setContacts.
 */
package com.android.gifsep.mms.editmms;

import android.content.Context;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.android.gifsep.contact.ContactUtils;
import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.input.PhoneNumberValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类，我的多选联系人
 */

public class My_MultiAutoCompleteTextView extends MultiAutoCompleteTextView {
    /**
     * Rebuilt from scratch by each parseRecipients call, with one entry per distinct segment in
     * text order.
     */
    private List<PhoneContact> selectedContacts;
    private Context context;

    public My_MultiAutoCompleteTextView(Context context) {
        super(context);
        this.context = context;
    }

    public My_MultiAutoCompleteTextView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public My_MultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 追加号码到主界面上
     */

    public void appendContact(PhoneContact contact) {
        // Wraps the single contact so the separator and duplicate rules in appendContacts apply to
        // it too.
        List<PhoneContact> list = new ArrayList<>();
        list.add(contact);
        appendContacts(list);
    }

    /**
     * 追加号码到主界面上
     */

    public void appendContacts(List<PhoneContact> contacts) {
        if (contacts == null || contacts.isEmpty())
            return;

        // The hint text "输入收件人号码" may sit in the field as real text, so it is cleared before
        // anything is appended after it.
        if ("输入收件人号码".equals(getText().toString().trim())) {
            setText("");
        }

        String value = getText().toString().trim();
        // Adds a separator only if existing text does not already end with one; "Ann," gets
        // nothing more, while "Ann" becomes "Ann, ".
        if (!"".equals(value)) {
            if (!value.endsWith(",")) {
                append(", ");
            }
        }
        // Holds the visible segments, so a contact shown by name matches here only if its number
        // text is itself a segment; this call also rebuilds selectedContacts.
        List<String> contactsList = parseRecipients();
        for (PhoneContact contact : contacts) {
            if (contact!=null) {
                String number = contact.getNumber();
                String name = contact.getDisplay_name();
                // Treats a number and the same number with or without a "+86" prefix as one
                // recipient.
                if (contactsList.contains(number) || contactsList.contains("+86" + number) || contactsList.contains(number.replace("+86", "")) ) {
                    continue;
                }
                name = TextUtils.isEmpty(name) ? number : name;
                // 名字里的半角和全角逗号都换成空格
                name = name.replace(", ", " ").replace(",", " ").replace("，", " ");
                SpannableString ss = new SpannableString(name);
                int end = ss.length();
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the name out of these
                // spans.
                ss.setSpan(new Annotation("name", name), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new Annotation("number", number), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(ss);
                append(", ");
            }
        }
    }

    public void clearContacts() {
        // Clears the list in place, so a list passed to setContacts is emptied for its caller as
        // well.
        if (selectedContacts != null) {
            selectedContacts.clear();
        }
    }

    public void setContacts(List<PhoneContact> contacts) {
        selectedContacts = contacts;
    }

    public List<PhoneContact> getContacts() {
        // Re-parses first so the result matches the current text; the returned list is a separate
        // ArrayList.
        parseRecipients();
        return new ArrayList<PhoneContact>(selectedContacts);
    }

    /**
     * 解析收件人
     */

    public List<String> parseRecipients() {
        Spanned text = getText();

        int start = 0;
        String nameStr = "";
        int end;
        int length = text.length();
        List<String> contactList = new ArrayList<String>();

        selectedContacts = new ArrayList<PhoneContact>();

        // An empty field or a field holding only the hint gives an empty list and an empty
        // selectedContacts.
        if (TextUtils.isEmpty(text.toString()) || "输入收件人号码".equals(text.toString().trim())) {
            return contactList;
        }

        int i = 0;
        // Runs once more at i == length so the last segment is flushed even without a trailing
        // separator.
        while (i < length + 1) {
            // 以英文逗号、中文逗号或分号分隔
            if (i != length && text.charAt(i) != ',' && text.charAt(i) != '，' && text.charAt(i) != ';') {
                i++;
                continue;
            }
            end = i;
            if (end > start) {
                //start ,end是左包右不包 的
                nameStr = text.toString().substring(start, end).trim();

                // Repeated segments are skipped, so each distinct text yields one contact.
                if (!contactList.contains(nameStr)) {
                    contactList.add(nameStr);
                    PhoneContact sContact = null;
                    if (PhoneNumberValidator.isMobileNumber(nameStr)) {// 号码是否合法
                        // A number not yet in SelectedContacts is looked up in the device contacts
                        // by phone number.
                        if (!SelectedContacts.hasNumber(nameStr)) {
                            sContact = ContactUtils.findByPhoneNumber(context, nameStr);
                            Logger.debug("TAG", "phoneNum:" + nameStr);
                        } else {
                            sContact = SelectedContacts.findByNumber(nameStr);
                            // If the known contact's name is only its number, a device contact
                            // with a real name replaces it when one is found.
                            if (sContact.getDisplay_name().equals(nameStr)) {
                                PhoneContact found = ContactUtils.findByPhoneNumber(context, nameStr);
                                if (found != null)
                                    sContact = found;
                            }
                            Logger.debug("TAG", "phoneName:" + sContact.getDisplay_name());
                        }
                    } else {
                        // Text that is not a mobile number is looked up as a contact name.
                        sContact = ContactUtils.findByName(context, nameStr);
                    }
                    if (sContact == null) {
                        // A segment with no match still becomes a contact built from the raw
                        // segment text, so every segment adds one entry.
                        sContact = new PhoneContact("", "", nameStr, "");
                    }
                    selectedContacts.add(sContact);
                }

                // Jumps to the end of the annotation over this segment; getSpanEnd returns 0 when
                // there is none, and the next check keeps start from going back. For example,
                // "Bob, 12345" gives "Bob" at end 3; start then moves past ',' and the space to 5,
                // and the loop flushes "12345" at i == 10.
                start = getSpanEnd(text, start, end, context);
                if (start <= end) {
                    start = end;
                }
            } else {
                start = end;
            }
            start++;
            // 去掉,之后的空格
            while (start < length && text.charAt(start) == ' ') {
                start++;
            }
            // 从下一段的起点继续查找
            i = start;
        }
        return contactList;
    }

    // 判断字符串是否为数字
    public static boolean isNumeric(String str) {
        try {
            // Values outside the int range, such as any 11-digit string, throw and give false; a
            // leading sign is accepted.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Returns the value of the given annotation key over the range, or the plain text in that
     * range when no such annotation exists.
     */
    private static String getSpanText(String field, Spanned text, int start,
                                      int end, Context context) {
        Annotation[] spans = text.getSpans(start, end, Annotation.class);

        String nameString = getAnnotationValue(spans, field);
        if (TextUtils.isEmpty(nameString)) {
            return TextUtils.substring(text, start, end);
        }
        return nameString;
    }

    /**
     * Returns the end of the first annotation touching the range, or 0 when there is none;
     * appendContacts gives both of a name's annotations the same range, so either one gives the
     * same end.
     */
    private static int getSpanEnd(Spanned text, int start, int end,
                                  Context context) {
        Annotation[] spans = text.getSpans(start, end, Annotation.class);
        if (spans.length > 0) {
            return text.getSpanEnd(spans[0]);
        } else
            return 0;
    }

    /**
     * Walks the array from last to first, so the last matching annotation wins; returns "" when no
     * key matches.
     */
    private static String getAnnotationValue(final Annotation[] annotations, String field) {
        String result = "";
        for (int i = 0; i < annotations.length; i++) {
            final Annotation annotation = annotations[annotations.length - i - 1];
            if (annotation.getKey().equals(field)) {
                result = annotation.getValue();
                break;
            }
        }

        return result;
    }

}
