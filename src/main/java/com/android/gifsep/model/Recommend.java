/*
 * Model of a recommendation entry read from recommend-prefixed JSON keys, whose description text
 * holds a JSON array of placement descriptions. parseArray builds one instance per array object
 * through fillFromJson. Its setDescript call also builds descMap keyed by each description's
 * position, and getDesc and getTopDesc read from that map. The banner becomes a full url with the
 * RECOMMEND_LOCATION_URL prefix, and modifyTime can be read as epoch milliseconds. This class does
 * not extend BaseModel, and its description map parser drops errors without logging them.
 */
package com.android.gifsep.model;

import com.android.gifsep.api.RequestParams;
import com.android.gifsep.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recommend
{
  public static final String TYPE_IMAGE = "image";
  public static final String TYPE_TEXT = "text";
  public String banner;
  private Map<String, RecommendDescription> descMap;
  public String descript;
  public String id;
  public String linkUrl;
  public String modifyTime;
  public String name;
  public boolean refresh;

  /**
   * An element that fails to read is printed and skipped, and later elements still parse.
   */
  public static List<Recommend> parseArray(JSONArray paramJSONArray)
  {
    ArrayList<Recommend> localArrayList = new ArrayList<Recommend>();
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      try
      {
        JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
        if (localJSONObject != null)
        {
          Recommend localRecommend = new Recommend();
          localRecommend.fillFromJson(localJSONObject);
          localArrayList.add(localRecommend);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localArrayList;
  }

  public String getBanner()
  {
    return this.banner;
  }

  /**
   * Returns null when descMap is unset or has no entry for that position.
   */
  public RecommendDescription getDesc(String paramString)
  {
    if ((this.descMap != null) && (this.descMap.containsKey(paramString)))
      return (RecommendDescription)this.descMap.get(paramString);
    return null;
  }

  public Map<String, RecommendDescription> getDescMap()
  {
    return this.descMap;
  }

  public String getDescript()
  {
    return this.descript;
  }

  public void fillFromJson(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        // The id is read as an int and kept as a decimal string, so 7 becomes "7". A missing or
        // non-numeric id throws before any other field is set.
        setId(new StringBuilder(String.valueOf(paramJSONObject.getInt("recommendId"))).toString());
        setName(paramJSONObject.getString("recommendName"));
        setDescript(paramJSONObject.getString("recommendDescript"));
        // The literal text "null" counts as no banner and leaves the field null. Otherwise a path
        // such as "a.png" becomes RECOMMEND_LOCATION_URL followed by "a.png".
        String str = paramJSONObject.getString("recommendBanner");
        if ((str != null) && (!"null".equals(str)))
          setBanner(RequestParams.RECOMMEND_LOCATION_URL + str);
        setModifyTime(paramJSONObject.getString("recommendModifyTime"));
        // Only the link url is optional. A missing key for any earlier field ends the fill through
        // the catch and keeps what was set so far.
        if (paramJSONObject.has("recommendLinkUrl"))
          setLinkUrl(paramJSONObject.getString("recommendLinkUrl"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  public String getId()
  {
    return this.id;
  }

  public String getLinkUrl()
  {
    return this.linkUrl;
  }

  public String getModifyTime()
  {
    return this.modifyTime;
  }

  /**
   * Builds a new formatter on each call and uses the default time zone. Null, empty, or text that
   * does not match yyyy-MM-dd HH:mm:ss returns 0.
   */
  public long getModifyTimeLong()
  {
    long l = 0L;
    if ((this.modifyTime != null) && (this.modifyTime.length() != 0))
    {
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try
      {
        Date localDate = localSimpleDateFormat.parse(this.modifyTime);
        l = localDate.getTime();
      }
      catch (Exception localException)
      {
        return l;
      }
    }
    return l;
  }

  public String getName()
  {
    return this.name;
  }

  public RecommendDescription getTopDesc()
  {
    return getDesc("top");
  }

  public void setBanner(String paramString)
  {
    this.banner = paramString;
  }

  public void setDescMap(Map<String, RecommendDescription> paramMap)
  {
    this.descMap = paramMap;
  }

  public void setDescript(String paramString)
  {
    this.descript = paramString;
    // The map is rebuilt from scratch whenever the description changes, and text that is not an
    // array leaves it empty.
    this.descMap = RecommendDescription.parseMap(paramString);
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public void setLinkUrl(String paramString)
  {
    this.linkUrl = paramString;
  }

  public void setModifyTime(String paramString)
  {
    this.modifyTime = paramString;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public static class RecommendDescription
  {
    private String desc;
    private String imgSrc;
    private String linkUrl;
    private String position;
    private String zoneType;

    public RecommendDescription()
    {
    }

    /**
     * Reads a single description given as JSON object text. On bad text the error is logged and
     * the fields stay null.
     */
    public RecommendDescription(String paramString)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        this.position = optString("position", localJSONObject);
        this.linkUrl = optString("linkUrl", localJSONObject);
        this.imgSrc = optString("imgSrc", localJSONObject);
        this.desc = optString("desc", localJSONObject);
        this.zoneType = optString("zoneType", localJSONObject);
        return;
      }
      catch (JSONException localJSONException)
      {
        Logger.errorWithException("Description", "Json parse error", localJSONException);
      }
    }

    /**
     * Errors are swallowed without logging. Text that is not an array gives an empty map, and a
     * failing item stops the loop but keeps the earlier entries. Duplicate positions keep the last
     * item, and a missing position becomes a null key.
     */
    public static Map<String, RecommendDescription> parseMap(String paramString)
    {
      HashMap<String, RecommendDescription> localHashMap = new HashMap<String, RecommendDescription>();
      try
      {
        JSONArray localJSONArray = new JSONArray(paramString);
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          JSONObject localJSONObject = localJSONArray.getJSONObject(i);
          RecommendDescription localRecommendDescription = parseItem(localJSONObject);
          localHashMap.put(localRecommendDescription.getPosition(), localRecommendDescription);
        }
      }
      catch (JSONException localJSONException)
      {
      }
      return localHashMap;
    }

    /**
     * Always returns an instance, with null for absent keys, so the put in parseMap never gets a
     * null value.
     */
    private static RecommendDescription parseItem(JSONObject paramJSONObject)
    {
      RecommendDescription localRecommendDescription = new RecommendDescription();
      try
      {
        localRecommendDescription.position = optString("position", paramJSONObject);
        localRecommendDescription.linkUrl = optString("linkUrl", paramJSONObject);
        localRecommendDescription.imgSrc = optString("imgSrc", paramJSONObject);
        localRecommendDescription.desc = optString("desc", paramJSONObject);
        localRecommendDescription.zoneType = optString("zoneType", paramJSONObject);
        return localRecommendDescription;
      }
      catch (JSONException localJSONException)
      {
        Logger.errorWithException("Description", "Json parse error", localJSONException);
      }
      return localRecommendDescription;
    }

    /**
     * Returns null for an absent key instead of an exception.
     */
    private static String optString(String paramString, JSONObject paramJSONObject)
      throws JSONException
    {
      return paramJSONObject.has(paramString) ? paramJSONObject.getString(paramString) : null;
    }

    public String getDesc()
    {
      return this.desc;
    }

    public String getImgSrc()
    {
      return this.imgSrc;
    }

    public String getLinkUrl()
    {
      return this.linkUrl;
    }

    public String getPosition()
    {
      return this.position;
    }

    public String getZoneType()
    {
      return this.zoneType;
    }

    public void setDesc(String paramString)
    {
      this.desc = paramString;
    }

    public void setImgSrc(String paramString)
    {
      this.imgSrc = paramString;
    }

    public void setLinkUrl(String paramString)
    {
      this.linkUrl = paramString;
    }

    public void setPosition(String paramString)
    {
      this.position = paramString;
    }

    public void setZoneType(String paramString)
    {
      this.zoneType = paramString;
    }
  }
}
