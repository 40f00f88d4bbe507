/*
 * Serializable bag of public fields for one image to put into a message. It can hold a URI, a
 * local path, a file name or a resource id, an optional ImageDataItem, and text. It has no logic:
 * reference fields start null, ImageRes starts at 0 and the flags start false, so readers must
 * handle unset values.
 */
package com.android.gifsep.data;

import java.io.Serializable;

public class MmsCatchItem implements Serializable
{
	public MmsCatchItem()
	{
	}
	private static final long serialVersionUID = 2505611527215483002L;
	
	public String ImageUri = null;
	public String ImageLocal = null;
	public String FileName = null;
	public int ImageRes = 0;
	public String jipingId = null;
	public CharSequence charSequence = null;

	public ImageDataItem image = null;
	public String textProperty = null;
	public boolean sendFromLocalPic = false;
	

	public String ContentZQ = null;
	public String SubjectStatus = null;
	
	public boolean isChengpin;
}
