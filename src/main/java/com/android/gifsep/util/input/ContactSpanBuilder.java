/*
 * Turns a list of contacts into one styled string of display names, each followed by ", " and
 * covered by "name" and "number" Annotation spans. build also adds each non-null contact's number
 * to the list parseRecipients returns. buildUniqueSpannedNames keeps only the first contact per
 * number, counting a number with and without "+86" as the same. Null or empty input gives an empty
 * builder, and null entries are skipped.
 */
package com.android.gifsep.util.input;

import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.mms.editmms.My_MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class ContactSpanBuilder {
	public static final int MAX_CONTACTS = 5;

	public static SpannableStringBuilder build(List<PhoneContact> contacts, My_MultiAutoCompleteTextView editText) {
		// Called before the null check, so editText must be non-null even for an empty contact
		// list.
		List<String> nums = editText.parseRecipients();
		
    	SpannableStringBuilder sb = new SpannableStringBuilder();
    	if (contacts == null || contacts.isEmpty()) {
    		return sb;
    	}
    		for (PhoneContact phoneContact : contacts) {
    			if (phoneContact != null) {
    				String tempnumber = phoneContact.getNumber();
    				String name = phoneContact.getDisplay_name();
    				
    				nums.add(tempnumber);
        		
    	    		// A blank name falls back to the number, so the entry still shows text.
    	    		if (name == null || name.length() == 0) {
    	    			name = tempnumber;
    	    		}
    		
    	    		// ", " is replaced first, so "A, B" becomes "A B" with one space; after these
    	    		// steps any comma in the output is an entry separator.
    	    		name =  name.replace(", ", " ");
    	    		name =  name.replace(",", " ");
    	    		name =  name.replace("，", " ");
    	    		
    				SpannableString name_ss = new SpannableString(name);
    				int length = name_ss.length();
    				// The spans cover the name but not the appended ", "; EXCLUSIVE_EXCLUSIVE
    				// keeps text typed at either edge outside them. Example: A/111, null, blank
    				// name/222 gives "A, 222, ".
    				name_ss.setSpan(new Annotation("name", name), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				name_ss.setSpan(new Annotation("number", tempnumber), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				sb.append(name_ss);
    				sb.append(", ");
    			}
    		}
    		return sb;
    }
	public static SpannableStringBuilder buildUniqueSpannedNames(List<PhoneContact> contacts) {
		// A fresh list per call, so duplicates are only found within this one contact list.
		List<String> nums = new ArrayList<String>();
    	SpannableStringBuilder sb = new SpannableStringBuilder();
    	if (contacts == null || contacts.isEmpty()) {
    		return sb;
    	}
    		for (PhoneContact phoneContact : contacts) {
    			if (phoneContact != null) {
    				String tempnumber = phoneContact.getNumber();
    				String name = phoneContact.getDisplay_name();
    				
    				// Example: "12345" is kept and a later "+8612345" skipped, since removing
    				// "+86" gives "12345"; in reverse order the second is caught by the "+86" +
    				// number check.
    				if(nums.contains(tempnumber) || nums.contains("+86" + tempnumber)|| nums.contains(tempnumber.replace("+86", "")))
    					continue;
    				nums.add(tempnumber);
        		
    	    		if (name == null || name.length() == 0) {
    	    			name = tempnumber;
    	    		}
    		
    	    		name =  name.replace(", ", " ");
    	    		name =  name.replace(",", " ");
    	    		name =  name.replace("，", " ");
    	    		
    				SpannableString name_ss = new SpannableString(name);
    				int length = name_ss.length();
    				name_ss.setSpan(new Annotation("name", name), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				name_ss.setSpan(new Annotation("number", tempnumber), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				sb.append(name_ss);
    				sb.append(", ");
    			}
    		}
    		return sb;
    }
}
