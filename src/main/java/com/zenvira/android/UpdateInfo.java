/*
 * Holds the version details read from an update-check JSON object. The download link is built by
 * putting the configured server URL in front of the value of appurl.
 */
package com.zenvira.android;

import com.zenvira.android.common.AgentConfig;

import org.json.JSONObject;

public class UpdateInfo
{
    public String versionLog = null;
    public String versionCode = null;
    public String versionName = null;
    public String url = null;
    
    public UpdateInfo(JSONObject json)
    {
        if (json != null)
        {
            // Keys are read in order and any failure is swallowed, so the fields after a missing
            // key stay null. For example, without version_name, versionLog and versionCode are set
            // but versionName and url remain null. A null json leaves all four fields null.
            try
            {
                versionLog = json.getString("version_log");
                versionCode = json.getString("version_code");
                versionName = json.getString("version_name");
                url = (AgentConfig.getServerUrl() + json.getString("appurl"));
            }
            catch (Exception e) {}
        }
    }
    
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("versionCode = ").append(versionCode).append(";");
        sb.append("versionName = ").append(versionName).append(";");
        sb.append("url = ").append(url).append(";");
        sb.append("updateLog = ").append(versionLog).append(";");
        return sb.toString();
    }
}
