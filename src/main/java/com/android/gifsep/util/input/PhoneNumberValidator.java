/*
 * Checks phone-number strings and contacts against digit patterns; the two filter methods return
 * the entries that fail, as a new list, and leave the input alone. Both return null, not an empty
 * list, for null or empty input.
 */
package com.android.gifsep.util.input;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PhoneNumberValidator {
	
	public static List<String> filterNumbers(List<String> numbers) {
		if (numbers == null || numbers.size() == 0) {
			return null;
		}
		
		List<String> toRemove = new ArrayList<String>();
		for (String number : numbers) {
			// Only the "+86" prefix is checked: "abc" is removed, while "12-34" stays because
			// isNumeric drops dashes first.
			if (number.startsWith("+86")) {
				continue;
			}
			if (isNumeric(number)) {
				continue;
			}
			
			toRemove.add(number);
		}
		
		return toRemove;
	}
	
	public static List<PhoneContact> filterContacts(List<PhoneContact> contacts) {
		if (contacts == null || contacts.size() == 0) {
			return null;
		}
		
		List<PhoneContact> toRemove = new ArrayList<PhoneContact>();
		for (PhoneContact contact : contacts) {
			String number = contact.getNumber().replaceAll("-","").replaceAll(" ","");
			// Contacts whose raw number begins with "+86" are never added to the removal list;
			// others must be numeric after dash and space removal and pass
			// DeviceInfo.isMobileNumber.
			if (contact.getNumber().startsWith("+86")) {
				if (number.length() > 3)
					number=number.substring(3,number.length());
			}else{
				if (!isNumeric(number)){
					toRemove.add(contact);
					continue;
				}
				if (!DeviceInfo.isMobileNumber(number))
					toRemove.add(contact);
			}
			
		}
		return toRemove;
	}
	
	public  static boolean isNumeric(String str){  
		if(str == null || "".equals(str.trim()))
			return false;
		str = str.replaceAll("-","").replaceAll(" ","");
		Pattern pattern = Pattern.compile("^-?\\d+$");  
        if (str == null) return false;
		java.util.regex.Matcher matcher = pattern.matcher(str);  
        return matcher.matches();
	} 
	
	 public static boolean isMobileNumber(String str){
		 if(str == null || "".equals(str.trim()))
				return false;
	        // matches() needs the whole string: "1", one character from the class [3,4,5,8], then
	        // nine digits; spaces are not removed here, so "139 1234 5678" fails.
	        Pattern pattern = Pattern.compile("1[3,4,5,8]{1}\\d{9}");
	        if (str == null) return false;
	        java.util.regex.Matcher m = pattern.matcher(str);
	        return m.matches();
	    }
}
