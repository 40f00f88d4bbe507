/*
 * Builds rows the same way as the other contact list adapter, but inflates the error row layout
 * and looks up its error-specific name, number and delete-button views. Each getView call builds a
 * new row from the contact at that position and tags the delete button with the position. The list
 * is kept by reference, so edits to it appear on later calls.
 */
package com.android.gifsep.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.sdk.R;

import java.util.List;

public class ContactListAdapter2 extends BaseAdapter {
	/**
	 * Kept from the constructor, alongside the inflater built from the same context.
	 */
	Context context;
	private LayoutInflater inflater;

	private List<PhoneContact> contacts;

	public ContactListAdapter2(Context context, List<PhoneContact> data) {
		inflater = LayoutInflater.from(context);
		contacts = data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhoneContact contact = contacts.get(position);
		String str_name = contact.getDisplay_name();
		String str_number = contact.getNumber();

		View view = inflater.inflate(
				R.layout.sdk_cm_newcaiman_contacts_showediterror_item, null);
		TextView newContactName = (TextView) view
				.findViewById(R.id.cerror_name);
		TextView newContactNumber = (TextView) view
				.findViewById(R.id.cerror_number);

		// the delete button carries the row position
		ImageButton newContactDel = (ImageButton) view
				.findViewById(R.id.bterror_del);
		newContactDel.setTag(position);
		newContactName.setText(str_name);
		newContactNumber.setText(str_number);
		return view;
	}

}
