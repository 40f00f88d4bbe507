/*
 * Dialog button listener whose click does nothing; the held activity reference is not read by
 * onClick.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ZuoCheLingQuNotesActivity activity ;
	
	CancelClickListener( ZuoCheLingQuNotesActivity activity )
	{
		super();
		
		this.activity = activity ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		;
	}
}
