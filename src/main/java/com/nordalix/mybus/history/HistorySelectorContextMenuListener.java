/*
 * Builds the same menu as HistoryContextMenuListener, but reads the type from the activity's
 * historyType each time the menu opens. Delete is id 1, direct entries add id 0, walk entries add
 * id 2 under their own header, and other types add id 0.
 */
package com.nordalix.mybus.history;

class HistorySelectorContextMenuListener implements android.view.View.OnCreateContextMenuListener {

    final HistorySelectorActivity activity;

    HistorySelectorContextMenuListener(HistorySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View view,
                                    android.view.ContextMenu.ContextMenuInfo info) {
        menu.setHeaderTitle("条目操作");
        menu.add(0, 1, 0, "删除该项");
        if (activity.historyType == HistoryStore.SORT_BY_DIRECT) {
            menu.add(0, 0, 0, "呼叫该车");
        } else if (activity.historyType == HistoryStore.SORT_BY_WALK) {
            menu.setHeaderTitle("收藏项操作");
            menu.add(0, 2, 0, "用外部浏览器打开");
        } else {
            menu.add(0, 0, 0, "作为参数");
        }
    }
}
