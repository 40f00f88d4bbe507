/*
 * Base for expandable-list screens sharing a bottom bar with home, back and menu buttons.
 * Subclasses must call setContentView(int) with a layout containing the home, back, menu and
 * bottom-bar ids. That call looks up the views and wires their listeners, so the visibility
 * setters only work after it has run. Home brings the main tab activity forward, back finishes
 * this screen, and menu opens the options menu.
 */
package com.nordalix.mybus.defines;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybusfj.R;

/*
 * 带主页、返回和菜单按钮的可展开列表页面基类
 */
public class BaseExpandableListActivity extends ExpandableListActivity {
	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// 获取控制的视图
		homeButton = findViewById(R.id.home);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);

		// If the layout lacks any of these ids, findViewById returns null and the call on that
		// view throws.
		homeButton.setOnClickListener(new HomeClickListener());
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());
	}

	public void setBottomMenuBarVisibility(int visibility) {
		bottomMenuBar.setVisibility(visibility);
	}

	// 设置主页的视图

	public void setHomeButtonVisibility(int visibility) {
		homeButton.setVisibility(visibility);
	}

	// 设置返回的视图
	public void setBackButtonVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}
	
	// 设置菜单显示
	public void showMenuButton() {
		// There is no hiding counterpart, so the menu button's starting visibility comes from the
		// layout.
		menuButton.setVisibility(View.VISIBLE);
	}

	private class BackClickListener implements View.OnClickListener {
		// 点击的时候调用
		@Override
		public void onClick(View v) {
			finish();// 完成操作
		}
	}

	private class HomeClickListener implements View.OnClickListener {
		// 点击触发的事件

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BaseExpandableListActivity.this, MainTabHostActivity.class); // 跳转到主页
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 主页已存在时移到前台
			startActivity(intent); // 开始
		}
	}

	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openOptionsMenu(); // 弹出菜单
		}
	}

}
