/*
 * Each operator action carries a short text tag, and toString returns it in place of the constant
 * name. SEARCHBYKEY prints as "search", and GOTOMOREPAGE prints as "more", so a tag cannot be
 * mapped back by Enum.valueOf.
 */
package com.melvenia.android.proxy.log;

public enum LogMoveActionEnum {
	View("view"),
	JUMPTOPAGE("jumptopage"),//跳转到第二页面               
	RECOMJUMPTOPAGE("recomjumptopage"),//从推荐跳到第二页面
    JUMPTOPAGEEND("jumptopageend"), //跳转到最后一个页面
    DETAIL("detail"),//到详情页面
    SEARCHBYKEY("search"),   //搜索关键字
    SEARCHBYVOICE("voice"),  //搜索语音
    SEARCHBYHOTKEY("hot"),   //搜索热搜
    
    GOTOMOREPAGE("more"), //跳转到更多
    
    GOTODETAILBYCARTOON("pro2"),
    GOTODETAILBYANIMATION("pro4"),
    GOTODETAILBYTHEME("pro6"),
    GOTODETAILBYINFORMATION("pro3"),
    GOTODETAILBYCARTOONANDAIN("pro22"),
    
    RECOMMENDATIONBYCARTOON("rec2"),
    RECOMMENDATIONBYANIMATION("rec4"),
    RECOMMENDATIONBYTHEME("rec6")
    ;
	private String action;
	private LogMoveActionEnum(String action){
		this.action = action;
	}
	@Override
	public String toString() {
		return action;
	}
}
