/*
 * Builds the long-press menu for history rows. Every menu gets a delete entry with id 1, and the
 * menuType fixed at construction adds an entry with id 0 or id 2.
 */
package com.nordalix.mybus.history;

class HistoryContextMenuListener implements android.view.View.OnCreateContextMenuListener {

    private final int menuType;

    HistoryContextMenuListener(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View view,
                                    android.view.ContextMenu.ContextMenuInfo info) {
        menu.setHeaderTitle("条目操作");
        menu.add(0, 1, 0, "删除该项");
        if (menuType == HistoryStore.SORT_BY_DIRECT) {
            menu.add(0, 0, 0, "呼叫该车");
        } else if (menuType == HistoryStore.SORT_BY_WALK) {
            // The walk type replaces the header title set above.
            menu.setHeaderTitle("收藏项操作");
            menu.add(0, 2, 0, "用外部浏览器打开");
        } else {
            menu.add(0, 0, 0, "作为参数");
        }
    }
}
