/*
 * Model of a category node, filled from one of two JSON shapes. fillFromCategoryJson reads
 * category-prefixed keys and fillFromJson reads plain keys, and each has its own static list
 * parser. Both list parsers print and skip an element that cannot be read as an object, then carry
 * on. A fill that meets a missing key stops there but keeps the fields already set, and the item
 * is still added to the list. Parsing never sets children, level or checked, and helpers turn the
 * id and modify time into longs and pad the name for display.
 */
package com.android.gifsep.model;

import com.android.gifsep.api.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category
{
  public static final int TYPE_BRANCH = 2;
  public static final int TYPE_LEAF = 3;
  public static final int TYPE_ROOT = 1;
  public boolean checked;
  private List<Category> children;
  private String desc;
  public String modifyTime;
  private String id;
  private String name;

  public boolean isLeaf()
  {
    return this.leaf;
  }

  public void setLeaf(boolean leaf)
  {
    this.leaf = leaf;
  }

  private boolean leaf;
  private int level;
  private String treeRelation;

  /**
   * A null array would throw from length(). Each element that fails to read is printed and left
   * out.
   */
  public static List<Category> parseCategoryList(JSONArray paramJSONArray)
  {
    ArrayList<Category> localArrayList = new ArrayList<Category>();
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      try
      {
        JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
        if (localJSONObject != null)
        {
          Category localCategory = new Category();
          localCategory.fillFromCategoryJson(localJSONObject);
          localArrayList.add(localCategory);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localArrayList;
  }

  public void fillFromCategoryJson(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        setId(paramJSONObject.getString("categoryId"));
        setName(paramJSONObject.getString("categoryName"));
        setDesc(paramJSONObject.getString("categoryDesc"));
        this.leaf = paramJSONObject.getBoolean("categoryIsLeaf");
        setTreeRelation(paramJSONObject.getString("categoryTreeRelation"));
        // the stored flag is the inverse of the received value
        setLeaf(!this.leaf);
        // The literal text "null" counts as no banner and leaves the field null. Any other value
        // is a relative path and gets RECOMMEND_LOCATION_URL in front of it.
        String str = paramJSONObject.getString("categoryBanner");
        if ((str != null) && (!"null".equals(str)))
          setBanner(RequestParams.RECOMMEND_LOCATION_URL + str);
        setModifyTime(paramJSONObject.getString("categoryModifyTime"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  public static List<Category> parseList(JSONArray paramJSONArray)
  {
    ArrayList<Category> localArrayList = new ArrayList<Category>();
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      try
      {
        JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
        if (localJSONObject != null)
        {
          Category localCategory = new Category();
          localCategory.fillFromJson(localJSONObject);
          localArrayList.add(localCategory);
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

  public List<Category> getChildren()
  {
    return this.children;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public void fillFromJson(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        setId(paramJSONObject.getString("id"));
        setName(paramJSONObject.getString("name"));
        setDesc(paramJSONObject.getString("desc"));
        this.leaf = paramJSONObject.getBoolean("leaf");
        setTreeRelation(paramJSONObject.getString("treeRelation"));
        // the stored flag is the inverse of the received value
        setLeaf(!this.leaf);
        // Unlike the other keys in this shape, the banner key keeps its category prefix, so both
        // shapes fill the same banner field.
        String str = paramJSONObject.getString("categoryBanner");
        if ((str != null) && (!"null".equals(str)))
          setBanner(RequestParams.RECOMMEND_LOCATION_URL + str);
        setModifyTime(paramJSONObject.getString("modifyTime"));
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

  /**
   * Returns 0 when the id is null or not a decimal long. For example "42" gives 42, while "abc"
   * prints a stack trace and gives 0.
   */
  public long getIdLong()
  {
    long l = 0L;
    try
    {
      l = Long.parseLong(this.id);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return l;
  }

  public int getLevel()
  {
    return this.level;
  }

  public String getModifyTime()
  {
    return this.modifyTime;
  }

  /**
   * Builds a new formatter on each call and parses in the device's default time zone. Null, empty,
   * or text that does not match yyyy-MM-dd HH:mm:ss returns 0.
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

  /**
   * Trims the name and stores the trimmed value back before padding. For example "Art" is three
   * characters, so one slot is missing and two spaces are appended, giving "Art" plus two spaces.
   * A name of four or more characters comes back trimmed only, and a null name gives an empty
   * string.
   */
  public String getPaddedName()
  {
    if (this.name == null)
      return "";
    this.name = this.name.trim();
    StringBuilder localStringBuilder = new StringBuilder(this.name);
    // names shorter than four characters get two spaces per missing character
    if (this.name.length() < 4)
    {
      for (int i = this.name.length(); i < 4; i++)
        localStringBuilder.append("  ");
    }
    return localStringBuilder.toString();
  }

  public String getTreeRelation()
  {
    return this.treeRelation;
  }

  public void setBanner(String paramString)
  {
    this.banner = paramString;
  }

  public void setChildren(List<Category> paramList)
  {
    this.children = paramList;
  }

  public void setDesc(String paramString)
  {
    this.desc = paramString;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public void setLevel(int paramInt)
  {
    this.level = paramInt;
  }

  public void setModifyTime(String paramString)
  {
    this.modifyTime = paramString;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setTreeRelation(String paramString)
  {
    this.treeRelation = paramString;
  }

  private String banner;
}
