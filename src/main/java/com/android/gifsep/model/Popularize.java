/*
 * Model of a promotion entry parsed from JSON, whose description text is itself a JSON array of
 * placement descriptions. obetainFromJson fills the fields through setters. setPopularizeDescript
 * also rebuilds descMap from that text with PopularizeDescription.parseMap, keyed by each item's
 * position, so getDesc and getTopDesc can look up a placement such as "top". The banner is stored
 * as a full url by putting RequestParams.RECOMMEND_LOCATION_URL in front of it. Parse errors are
 * logged or printed, and whatever was already filled stays.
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

public class Popularize extends BaseModel
{
  public static final String TYPE_TEXT = "text";
  private Map<String, PopularizeDescription> descMap;
  public String id;
  public boolean isRefrush = true;
  public String popularizeBanner;
  public String popularizeDescript;
  public String popularizeLinkUrl;
  public String popularizeModifyTime;
  public String popularizeName;
  public boolean startDownload;

  /**
   * An element that fails to read is printed and left out, and the rest of the array still parses.
   */
  public static List<Popularize> obetainArrayFromJson(JSONArray paramJSONArray)
  {
    ArrayList<Popularize> localArrayList = new ArrayList<Popularize>();
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      try
      {
        JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
        if (localJSONObject != null)
        {
          Popularize localPopularize = new Popularize();
          localPopularize.obetainFromJson(localJSONObject);
          localArrayList.add(localPopularize);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localArrayList;
  }

  public Map<String, PopularizeDescription> getDescMap()
  {
    return this.descMap;
  }

  /**
   * Returns null both when descMap is unset and when no description has that position.
   */
  public PopularizeDescription getDesc(String paramString)
  {
    if ((this.descMap != null) && (this.descMap.containsKey(paramString)))
      return (PopularizeDescription)this.descMap.get(paramString);
    return null;
  }

  public String getId()
  {
    return this.id;
  }

  public String getPopularizeBanner()
  {
    return this.popularizeBanner;
  }

  public String getPopularizeDescript()
  {
    return this.popularizeDescript;
  }

  public String getPopularizeLinkUrl()
  {
    return this.popularizeLinkUrl;
  }

  public String getPopularizeModifyTime()
  {
    return this.popularizeModifyTime;
  }

  /**
   * Builds a new formatter on each call and uses the default time zone. Null, empty, or text that
   * does not match the pattern returns 0.
   */
  public long getPopularizeModifyTimeLong()
  {
    long l = 0L;
    if ((this.popularizeModifyTime != null) && (this.popularizeModifyTime.length() != 0))
    {
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try
      {
        Date localDate = localSimpleDateFormat.parse(this.popularizeModifyTime);
        l = localDate.getTime();
      }
      catch (Exception localException)
      {
        return l;
      }
    }
    return l;
  }

  public String getPopularizeName()
  {
    return this.popularizeName;
  }

  public PopularizeDescription getTopDesc()
  {
    return getDesc("top");
  }

  @Override
  public void obetainFromJson(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        // The id is read as an int and kept as its decimal string, so 15 becomes "15". A missing
        // or non-numeric id throws before any other field is set.
        setId(new StringBuilder(String.valueOf(paramJSONObject.getInt("id"))).toString());
        setPopularizeName(paramJSONObject.getString("popularizeName"));
        // Setting the description also parses it into descMap. A missing key here skips this field
        // and every later one.
        setPopularizeDescript(paramJSONObject.getString("popularizeDescript"));
        String str = paramJSONObject.getString("popularizeBanner");
        if ((str != null) && (!"null".equals(str)))
          setPopularizeBanner(RequestParams.RECOMMEND_LOCATION_URL + str);
        setPopularizeModifyTime(paramJSONObject.getString("popularizeModifyTime"));
        // Only the link url is checked with has(), so its absence leaves the field null without
        // ending the fill.
        if (paramJSONObject.has("popularizeLinkUrl"))
          setPopularizeLinkUrl(paramJSONObject.getString("popularizeLinkUrl"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  public void setDescMap(Map<String, PopularizeDescription> paramMap)
  {
    this.descMap = paramMap;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public void setPopularizeBanner(String paramString)
  {
    this.popularizeBanner = paramString;
  }

  public void setPopularizeDescript(String paramString)
  {
    this.popularizeDescript = paramString;
    // The map is replaced on every call, not merged. Text that is not a JSON array yields an empty
    // map.
    this.descMap = PopularizeDescription.parseMap(paramString);
  }

  public void setPopularizeLinkUrl(String paramString)
  {
    this.popularizeLinkUrl = paramString;
  }

  public void setPopularizeModifyTime(String paramString)
  {
    this.popularizeModifyTime = paramString;
  }

  public void setPopularizeName(String paramString)
  {
    this.popularizeName = paramString;
  }

  public static class PopularizeDescription
  {
    private String desc;
    private String imgSrc;
    private String linkUrl;
    private String position;
    private String zoneType;

    public PopularizeDescription()
    {
    }

    /**
     * Reads a single description given as JSON object text. On bad text the error is logged and
     * every field stays null.
     */
    public PopularizeDescription(String paramString)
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
     * Each array item becomes one entry keyed by its position. Items that share a position keep
     * the last one, and an item with no position is stored under a null key. An error partway
     * through keeps the entries already added. For example, a three-item array whose second item
     * is not an object yields a map holding only the first.
     */
    public static Map<String, PopularizeDescription> parseMap(String paramString)
    {
      HashMap<String, PopularizeDescription> localHashMap = new HashMap<String, PopularizeDescription>();
      try
      {
        JSONArray localJSONArray = new JSONArray(paramString);
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          PopularizeDescription localPopularizeDescription = parseItem(localJSONArray.getJSONObject(i));
          localHashMap.put(localPopularizeDescription.getPosition(), localPopularizeDescription);
        }
      }
      catch (JSONException localJSONException)
      {
        Logger.warnWithException("Description", "Json parse error", localJSONException);
      }
      return localHashMap;
    }

    /**
     * Absent keys give null fields. The instance is returned even if reading fails, so parseMap
     * always gets a non-null item.
     */
    private static PopularizeDescription parseItem(JSONObject paramJSONObject)
    {
      PopularizeDescription localPopularizeDescription = new PopularizeDescription();
      try
      {
        localPopularizeDescription.position = optString("position", paramJSONObject);
        localPopularizeDescription.linkUrl = optString("linkUrl", paramJSONObject);
        localPopularizeDescription.imgSrc = optString("imgSrc", paramJSONObject);
        localPopularizeDescription.desc = optString("desc", paramJSONObject);
        localPopularizeDescription.zoneType = optString("zoneType", paramJSONObject);
        return localPopularizeDescription;
      }
      catch (JSONException localJSONException)
      {
        Logger.errorWithException("Description", "Json parse error", localJSONException);
      }
      return localPopularizeDescription;
    }

    /**
     * Returns null for an absent key instead of letting getString throw.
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
