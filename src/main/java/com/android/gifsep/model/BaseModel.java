/*
 * Base for serializable models that fill themselves from a JSONObject through obetainFromJson. Its
 * typed getters return a default (false, 0, 0L or null) when the key is absent. They still throw
 * JSONException when the key is present but its value cannot be read as the requested type.
 */
package com.android.gifsep.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  protected boolean getBoolean(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    return paramJSONObject.has(paramString) ? paramJSONObject.getBoolean(paramString) : false;
  }

  protected int getInt(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    return paramJSONObject.has(paramString) ? paramJSONObject.getInt(paramString) : 0;
  }

  protected long getLong(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    return paramJSONObject.has(paramString) ? paramJSONObject.getLong(paramString) : 0L;
  }

  protected String getString(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    return paramJSONObject.has(paramString) ? paramJSONObject.getString(paramString) : null;
  }

  public abstract void obetainFromJson(JSONObject paramJSONObject);
}
