package com.android.gifsep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.quaveza.mms.MmsSendOperation;
import cn.quaveza.mms.MmsSendParams;
import cn.quaveza.mms.SendCallback;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.mms.editmms.My_MultiAutoCompleteTextView;
import com.android.gifsep.util.input.PhoneNumberValidator;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {
	@Before
	public void contacts() {
		TestContacts.install();
		// SelectedContacts is static, so the selections of earlier tests are cleared first.
		SelectedContacts.clearAll();
	}

	@Test
	public void typedRecipientsAreSplitOnCommasAndSemicolonsAndResolvedThroughTheContacts() {
		My_MultiAutoCompleteTextView field = new My_MultiAutoCompleteTextView(RuntimeEnvironment.getApplication());
		// Commas, semicolons and the full-width comma all separate entries. Spaces are trimmed and
		// a repeated number is listed once.
		field.setText("13700137000, 韩梅梅;12345，13700137000");

		assertEquals(Arrays.asList("13700137000", "韩梅梅", "12345"), field.parseRecipients());
		field.clearContacts();
		SelectedContacts.importContacts(field);

		List<PhoneContact> selected = SelectedContacts.getSelectedContacts();
		assertEquals(3, selected.size());
		// 13700137000 resolves to its contact's name.
		assertEquals("李雷", selected.get(0).getDisplay_name());
		assertEquals("13600136000", selected.get(1).getNumber());
		// the invalid entry is set apart, and removeContacts takes it out of the selection
		assertEquals(1, SelectedContacts.contactList.size());
		assertEquals("12345", SelectedContacts.contactList.get(0).getDisplay_name());
		SelectedContacts.removeContacts();
		// Only the two valid numbers remain, in typed order.
		assertEquals(Arrays.asList("13700137000", "13600136000"), SelectedContacts.getSelectedNumbers());
	}

	@Test
	public void aContactWithNoNameIsAppendedAsItsNumber() {
		My_MultiAutoCompleteTextView field = new My_MultiAutoCompleteTextView(RuntimeEnvironment.getApplication());
		// The fourth argument is the number, the third the display name; with an empty name, the
		// number is written.
		field.appendContacts(Arrays.asList(new PhoneContact("", "", "", "13700137000")));

		assertEquals(Arrays.asList("13700137000"), field.parseRecipients());
	}

	@Test
	public void readingTheRecipientsAgainListsEachOnce() {
		My_MultiAutoCompleteTextView field = new My_MultiAutoCompleteTextView(RuntimeEnvironment.getApplication());
		field.setText("13700137000, 13600136000");
		// The second read must not add the same recipients again.
		field.getContacts();

		assertEquals(2, field.getContacts().size());
	}

	@Test
	public void onlyChinaMobileStyleNumbersAreValid() {
		List<PhoneContact> contacts = new ArrayList<PhoneContact>();
		contacts.add(new PhoneContact("", "", "a", "138-0013-8000"));
		contacts.add(new PhoneContact("", "", "b", "+8612345"));
		contacts.add(new PhoneContact("", "", "c", "12345678901"));
		contacts.add(new PhoneContact("", "", "d", "hello"));

		// Returns the invalid entries. 12345678901 is among them despite its eleven digits.
		List<PhoneContact> invalid = PhoneNumberValidator.filterContacts(contacts);
		assertEquals(2, invalid.size());
		assertEquals("c", invalid.get(0).getDisplay_name());
		assertTrue(PhoneNumberValidator.isMobileNumber("15912345678"));
		// Ten digits are not enough.
		assertFalse(PhoneNumberValidator.isMobileNumber("1591234567"));
	}

	@Test
	public void aScheduledSendWithAnInvalidNumberIsRefusedBeforeAnyServerCall() {
		final List<String> events = new ArrayList<String>();
		SendCallback callback = (SendCallback) Proxy.newProxyInstance(SendCallback.class.getClassLoader(),
				new Class<?>[] {SendCallback.class}, (proxy, method, args) -> {
					events.add(method.getName());
					return null;
				});
		MmsSendOperation op = new MmsSendOperation();
		op.setCallback(callback);
		MmsSendParams params = op.newParams();
		params.phones = Arrays.asList("13800138000", "12345");
		// A send time makes this a scheduled send.
		params.sendTime = new Date();

		op.execute(RuntimeEnvironment.getApplication(), params);

		// The invalid number stops the send right after onStart, before any server call.
		assertEquals(Arrays.asList("onPrepare", "onStart", "onUnsupportedContent"), events);
		assertEquals(Arrays.asList("12345"), params.invalidPhones);
		assertFalse(params.success);
	}
}
