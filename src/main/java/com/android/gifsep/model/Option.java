/*
 * Plain holder for an option's title, url, remark and position with getters and setters. Nothing
 * parses or checks the values, and an unset position reads as 0.
 */
package com.android.gifsep.model;

public class Option
{
  String remark;
  int position;
  String title;
  String url;

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public int getPosition()
  {
    return this.position;
  }

  public void setPosition(int paramInt)
  {
    this.position = paramInt;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String paramString)
  {
    this.url = paramString;
  }

  public String getRemark()
  {
    return this.remark;
  }

  public void setRemark(String paramString)
  {
    this.remark = paramString;
  }
}
