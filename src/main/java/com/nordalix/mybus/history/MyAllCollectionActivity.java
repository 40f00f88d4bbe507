package com.nordalix.mybus.history;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nordalix.mybus.defines.MyViewPageAdapter;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections: three pages, line favourites (ZhanPaiCollectionActivity), transfer favourites
 * (HuanChengCollectionActivity) and map collections (MapCollectionSelectorActivity). Extra
 * BusOrMapFlag picks the page shown first (0 lines, 1 transfers, 2 map).
 */
public class MyAllCollectionActivity extends ActivityGroup {
	ViewPager viewPager;
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myallcollection);
		((TextView) findViewById(R.id.title)).setText("我的收藏");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Loaded before the pages start, since the first two pages read favoriteList.
		ZhanPaiCollectionActivity.loadCollections(this);
		addPage("ZhanPaiCollectionActivity", ZhanPaiCollectionActivity.class);
		addPage("HuanChengCollectionActivity", HuanChengCollectionActivity.class);
		addPage("MapCollectionSelectorActivity", MapCollectionSelectorActivity.class);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyViewPageAdapter(pages));
		findViewById(R.id.tab_zhanpai).setOnClickListener(new TabClick(0));
		findViewById(R.id.tab_huancheng).setOnClickListener(new TabClick(1));
		// The map tab uses its own listener instead of TabClick(2).
		findViewById(R.id.tab_map).setOnClickListener(new MyAllTabClickListener(this));
		// Without the extra, the line favourites page is shown.
		viewPager.setCurrentItem(getIntent().getIntExtra("BusOrMapFlag", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without the extra keeps the current page.
		viewPager.setCurrentItem(intent.getIntExtra("BusOrMapFlag", viewPager.getCurrentItem()));
	}

	private void addPage(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// Each page is a child activity started under its id, and its decor view becomes the page.
		// The order of addPage calls fixes the page index.
		pages.add(getLocalActivityManager().startActivity(id, intent).getDecorView());
	}

	private class TabClick implements View.OnClickListener {
		private final int page;

		TabClick(int page) {
			this.page = page;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(page);
		}
	}
}
