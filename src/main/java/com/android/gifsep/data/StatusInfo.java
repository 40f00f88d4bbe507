/*
 * Plain mutable holder that pairs an int id, count and level with name, code, label and value
 * strings, and has no parsing or logic. Strings stay null and ints stay 0 until they are set, so a
 * stored 0 cannot be told apart from an unset value.
 */
package com.android.gifsep.data;

public class StatusInfo
{
    private int id;
    private String name;
    private String code;
    private int count;
    private int level;
    private String label;
    private String value;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

}
