/*
 * Quality-log actions, each holding the text its toString returns, such as "searchcost" or "cost".
 */
package com.melvenia.android.proxy.log;

/**
 * Quality 日志动作 </br></br>
 */
public enum QualityAction {
    //查询耗时
    SEARCHCOST("searchcost"),

    //详情耗时
    DETAILCOST("cost");

    private String action;
    QualityAction(String id) {
        this.action = id;
    }

    @Override
    public String toString() {
        return action;
    }
}
