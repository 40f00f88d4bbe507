/*
 * Serializable item bean filled by Jackson from snake_case JSON keys. String fields default to
 * empty and counts to zero, so absent keys still leave usable values. A custom setter derives the
 * recommended URL, and two helpers interpret the status and pick an icon.
 */
package com.melvenia.android.model.bean.cartoon;

import com.brinevik.android.R;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CartoonItem implements Serializable{

	private static final long serialVersionUID = -3500422886268094181L;
	
	@JsonProperty("chann_id")
	public int channelId = 0;
	
	@JsonProperty("opus_id")
	public String opusId = "";
	
	@JsonProperty("opus_name")
	public String opusName = "";
	
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	@JsonProperty("opus_dynamic_url")
	public String opusDynamicUrl = "";
	
	public String opusUrl_recmd = "";
	@JsonProperty("tag_value")
	public String tagValue = "";
	
	@JsonProperty("opus_attention")
	public int attention = 0;
	
	@JsonProperty("sum_count")
	public int sumCount = 0;
	
	@JsonProperty("status_value")
	public String statusValue = "";
	
	public boolean isCanCheck = false;
	
	public boolean isChecked = false;
	
	@JsonProperty("opus_status")
	private int opusStatus = 1;
	
	public boolean opusStatus(){
		return opusStatus == 1;
	}
	
	@JsonProperty("opus_star")
	public int opusStar = 0;
	
	@JsonProperty("opus_price")
	public String opusPrice = "";
	
	@JsonProperty("pkg_id")
	public String p_id;
	public String opusWapUrl = "";
	
	
	@JsonProperty("last_content_name")
	public String lastContentName = "";
	
	@JsonProperty("opus_desc")
	public String opusDes = "";
	
	@JsonProperty("opus_remark")
	public String opusRemark = "";

    @JsonSetter("opus_url_720404")
    public void setRecmdOpusUrl(String value) {
        // A value containing "http" anywhere is kept as is. Otherwise it is appended to the fixed
        // base, so "a/b.jpg" becomes the base followed by "a/b.jpg". A null value throws
        // NullPointerException.
        if (value.indexOf("http") != -1) {
            this.opusUrl_recmd = value;
        } else {
            this.opusUrl_recmd = "http://wap.comics.example/ClientAndroid/" + value;
        }
    }
	
	/**
	 * 获取更新文字
	 * @return
	 */
	public String getUpdateText() {
		return lastContentName;
	}
	
	public int getOpusTypeIcon(int type) {
		int result = R.drawable.ic_36_manhua_line;
		// Case 2 sets the same drawable as the default, so every type returns ic_36_manhua_line.
		switch (type) {
		case 2:
			result = R.drawable.ic_36_manhua_line;
			break;
		}
		
		return result;
	}
	
}
