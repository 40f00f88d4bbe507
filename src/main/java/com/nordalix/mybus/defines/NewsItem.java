/*
 * Holds one news or ad entry and its binary form: toBytes writes an int id, eight strings, the int
 * level and two more strings in a fixed order, and fromBytes reads them back in that order. The
 * StationInfo2 overrides expose the fields under other names, so code working through that
 * interface reads title via getName, kind via getDistrict, extra via getCode, loginFlag via
 * getCity, url via getAddress, target via getZone and level via getKind. Neither remark nor the
 * Bitmap image is ever serialized.
 */
package com.nordalix.mybus.defines;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 消息对象
 */
public class NewsItem  implements StationInfo2,ByteSerializable{
	private int id;
	private String name="";
	private String title="";
	private String url="";
	private String target="";
	private String extra="";
	/**
	 * kind and loginFlag hold numeric codes as text; kind "0" matches no branch in
	 * NotifyBanner.handleItemClick, so a default item only triggers the logging steps there.
	 */
	private String kind="0";
	private String beginTime="0";
	private String loginFlag="0";
	private String remark="";
	/**
	 * NotifyBanner.handleItemClick compares this value with AppConfig.routeSortByDistance to
	 * choose the storage table and the server; this default takes the other branch.
	 */
	private int level=AppConfig.routeSortByTime;
	private String imageUrl="";
	private String description="";
	private Bitmap image=null;
	
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
		    dos.writeInt(id);
		    dos.writeUTF(name);
		    dos.writeUTF(title);
		    dos.writeUTF(url);
		    dos.writeUTF(target);
		    dos.writeUTF(extra);
		    dos.writeUTF(kind);
		    dos.writeUTF(beginTime);
		    dos.writeUTF(loginFlag);
		    dos.writeInt(level);
		    dos.writeUTF(imageUrl);
		    dos.writeUTF(description);
			bos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	/**
	 * The last three fields are read inside their own try, so a buffer that ends after loginFlag
	 * still yields an item with the earlier fields set and the default level, imageUrl and
	 * description. A failure at an earlier field leaves that field and every later one at its
	 * default.
	 */
	public static NewsItem fromBytes(byte[] buff) {
		NewsItem ii=new NewsItem();
		ByteArrayInputStream bis=new ByteArrayInputStream(buff);
		DataInputStream dis=new DataInputStream(bis);
		try {
			ii.setId(dis.readInt());
			ii.setName(dis.readUTF());
			ii.setTitle(dis.readUTF());
			ii.setUrl(dis.readUTF());
			ii.setTarget(dis.readUTF());
			ii.setExtra(dis.readUTF());
			ii.setKind(dis.readUTF());
			ii.setBeginTime(dis.readUTF());
			ii.setLoginFlag(dis.readUTF());
			try{
				ii.setLevel(dis.readInt());
				ii.setImageUrl(dis.readUTF());
				ii.setDescription(dis.readUTF());
			}catch (Exception e) {
				e.printStackTrace();
			}
		    bis.close();
		    dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ii;
	}
	@Override
	public Bitmap getIcon(){
		return this.image;
	}
	public void setImage(Bitmap image){
		this.image=image;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public int getKind() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String getCode() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	@Override
	public String getDistrict() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	@Override
	public String getAddress() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public int getStationId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The name field is reachable only here and through getTypeName, because getName returns
	 * title.
	 */
	public String getName2() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getName() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String getZone() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	@Override
	public String getCity() {
		return loginFlag;
	}
	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	// Accessors under the names the screens use.
	public static NewsItem parse(byte[] buff) {
		return fromBytes(buff);
	}
	public int getId() {
		return id;
	}
	public int getNewsId() {
		return id;
	}
	public int getRouteId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTypeName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getLinkType() {
		return kind;
	}
	public String getLinkTarget() {
		return target;
	}
	public String getLoginFlag() {
		return loginFlag;
	}
	public String getExtra() {
		return extra;
	}
	public int getLevel() {
		return level;
	}
	public String getContent() {
		return description;
	}
	public String getThumbUrl() {
		return imageUrl;
	}
	public String getImagePath() {
		return imageUrl;
	}
	public String getIconPath() {
		return imageUrl;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getShareText() {
		return url.equals("") ? title : title + " " + url;
	}
}
