/*
 * Maps numeric action codes to action-name strings through a lookup table that is built on first
 * use. The null check is repeated inside a lock on the class, so concurrent first calls fill the
 * table only once.
 */
package com.melvenia.common.dataprovider;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件名称:ActionConfigDp.java</p>
 * <p>文件描述:Action编号与动作名称的对应表</p>
 */
public class ActionConfigDP {
	//Map<Integer, String>，Integer为Action
	private static Map<Integer, String> actionMap = null;
	
	public static String getActionMap(int key){
		String actionStr = "";
		if(actionMap==null){
			//首次使用时初始化
			synchronized (ActionConfigDP.class) {
				if(actionMap==null){
					actionMap = new HashMap<Integer, String>();
					//1	下载内容删除
					actionMap.put(1, "downloaded_cont_del");
					//3	下载内容提交
					actionMap.put(3, "down_load_submit");
					//4	已下载内容删除
					actionMap.put(4, "delete_downLoaded_opus");
					//5	下载内容更新
					actionMap.put(5, "down_load_update");
					//8	全部维护日志提交
					actionMap.put(8, "all_maintain_log_submit");
					//9	精品维护日志提交
					actionMap.put(9, "quality_maintain_log_submit");
					//11	最近记录更新
					actionMap.put(11, "update_recent_record");
				}
			}
		}
		
		// Codes not in the table, such as 2, give the empty string, never null.
		if (actionMap.containsKey(key)) {
			actionStr = actionMap.get(key);
		}

    	return actionStr;
	}
	
}
