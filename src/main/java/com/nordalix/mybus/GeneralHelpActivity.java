/*
 * Shows a list of help entries, each an icon and a line of text, built from intent extras:
 * "HelpInfo" (string array) and "HelpIcon" (resource id array). The list is rebuilt from the
 * launching intent in onCreate and from each later intent in onNewIntent. The "DisplayCollection"
 * extra, true by default, decides whether the top bar is visible.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.SimpleListAdapter;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralHelpActivity extends BaseActivity {
	private ListView listView;
	private String[] helpInfos;
    private int[]  helpIcons;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.listview);
    	
    	// When the login check fails, the list is never filled.
    	if (AppConfig.checkLoggedIn(this) == false)
    		return;
    	
    	initTitleBar();
    	
    	Intent i = this.getIntent();
    	showHelp(i);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
    	// When an existing instance receives a new intent, the list is replaced with that intent's
    	// entries.
    	showHelp(intent);
    }
    
    public void showHelp(Intent i) {
    	listView = (ListView) findViewById(R.id.textLV);
    	
        // Precondition: both arrays are present and HelpIcon has at least as many entries as
        // HelpInfo; otherwise buildListData throws.
        helpInfos = i.getStringArrayExtra("HelpInfo");
        helpIcons = i.getIntArrayExtra("HelpIcon");
        boolean setTitle = i.getBooleanExtra("DisplayCollection", true);
        
        setTopBarVisibility(setTitle ? View.VISIBLE : View.GONE);

        List<Map<String, Object>> listData = buildListData();
        // Keys and view ids pair up by position: HelpIcon goes to itemImage and HelpInfo goes to
        // itemInfo.
        SimpleListAdapter adapter = new SimpleListAdapter(this, listData, R.layout.icon_text_item,
                                             new String[] {"HelpIcon", "HelpInfo"},
                                             new int[] {R.id.itemImage, R.id.itemInfo});
        listView.setAdapter(adapter);
    }
    
    private List<Map<String, Object>> buildListData() {
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        // Builds one map per text entry, so 3 texts with 3 icons give 3 rows; any extra icons are
        // ignored.
        for (int i = 0; i < helpInfos.length; i++) {
        	Map<String, Object> item = new HashMap<String, Object>();
            item.put("HelpInfo", helpInfos[i]);
            item.put("HelpIcon", helpIcons[i]);
            listData.add(item);
        }
        return listData;
    }
    
}
