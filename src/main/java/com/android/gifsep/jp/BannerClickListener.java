/*
 * Routes a tap on a banner page to a screen chosen by the banner item's link URL. Links with the
 * qtt scheme open one of two in-app list screens, depending on whether the link names a category
 * or a place. Web links are tried against a chain of browser targets, where each step runs only
 * while isfailed is still true, and the chain ends with a plain view intent that the system
 * resolves. A link with any other scheme does nothing.
 */
package com.android.gifsep.jp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.android.gifsep.fragment.TheHotPicImageActivity;
import com.android.gifsep.fragment.TheTypeImageActivity;

import java.util.List;

// BannerClickListener.java Banner点击跳转监听器
class BannerClickListener implements View.OnClickListener {
	final JingpinFragment.BannerAdapter bannerAdapter;
	private final int position;

    BannerClickListener(JingpinFragment.BannerAdapter bannerAdapter, int position) {
		this.bannerAdapter = bannerAdapter;
        this.position = position;
    }

	public void onClick(View view) {
		// position is the banner page index fixed at construction and is used directly as an index
		// into the adapter's imageResources list.
		PopularizeItem popularizeItem = bannerAdapter.imageResources.get(position);
		String linkUrl = popularizeItem.getPopularizeLinkUrl().toLowerCase();

		// qtt协议处理
		if (linkUrl.startsWith("qtt://")) {
			// 分类专题信息
			if (linkUrl.indexOf("categoryid=") >= 0) {
				Intent intent = new Intent(bannerAdapter.fragment.getActivity(),
						TheTypeImageActivity.class);
				intent.putExtra("id",
						bannerAdapter.fragment.extractCategoryId(popularizeItem.getPopularizeLinkUrl()));
				intent.putExtra("action", 1);
				intent.putExtra("title", popularizeItem.getPopularizeName());
				bannerAdapter.fragment.startActivity(intent);
			} else if (linkUrl.indexOf("placeid=") >= 0) {// 精选专题信息
				Intent intent = new Intent(view.getContext(),
						TheHotPicImageActivity.class);
				intent.putExtra("placeId",
						bannerAdapter.fragment.extractPlaceId(popularizeItem.getPopularizeLinkUrl()));
				intent.putExtra("action", 1);
				intent.putExtra("title", popularizeItem.getPopularizeName());
				view.getContext().startActivity(intent);
			}
		} else if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
			boolean isfailed = true;

			// intent跳转自带浏览器
			if (isfailed) {
				// startActivity throws when the named component is not installed; the exception is
				// swallowed and isfailed stays true, so the next target is tried.
				try {
					Intent openLinkIntent = new Intent();
					openLinkIntent.setAction("android.intent.action.VIEW");
					openLinkIntent.setData(Uri.parse(popularizeItem.getPopularizeLinkUrl()));
					openLinkIntent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					bannerAdapter.fragment.startActivity(openLinkIntent);
					isfailed = false;
				} catch (Exception e) {

				}
			}

			// 三星手机自带浏览器
			if (isfailed) {
				try {
					Intent openLinkIntent = new Intent();
					openLinkIntent.setAction("android.intent.action.VIEW");
					openLinkIntent.setData(Uri.parse(popularizeItem.getPopularizeLinkUrl()));
					openLinkIntent.setClassName("com.sec.android.app.sbrowser",
							"com.sec.android.app.sbrowser.SBrowserMainActivity");
					bannerAdapter.fragment.startActivity(openLinkIntent);
					isfailed = false;
				} catch (Exception e) {

				}
			}

			// 获取使用浏览器访问http的Activity
			if (isfailed) {
				// Walks the resolved browser activities in order, skips this app's own package,
				// and stops at the first one that starts without throwing.
				List<ResolveInfo> browserActivities = JingpinFragment.queryBrowserActivities(bannerAdapter.fragment
						.getActivity());
				if (browserActivities != null && browserActivities.size() > 0) {
					for (int i = 0; i < browserActivities.size(); i++) {
						ResolveInfo resolveInfo = browserActivities.get(i);
						ActivityInfo activityInfo = resolveInfo.activityInfo;
						String packageName = activityInfo.packageName;
						String className = activityInfo.name;

						if (!packageName.equals(bannerAdapter.fragment.getActivity().getPackageName())) {
							try {
								Intent openLinkIntent = new Intent();
								openLinkIntent.setAction("android.intent.action.VIEW");
								openLinkIntent.setData(Uri.parse(popularizeItem.getPopularizeLinkUrl()));
								openLinkIntent.setClassName(packageName, className);
								bannerAdapter.fragment.startActivity(openLinkIntent);
								isfailed = false;
							} catch (Exception e) {

							}
							if (!isfailed) {
								break;
							}
						}
					}
				} else {
					isfailed = true;
				}
			}

			// 仍然无法访问，再次使用系统默认的浏览器访问
			if (isfailed) {
				// No component is set here, so the system chooses the activity for the URL.
				Intent openLinkIntent = new Intent();
				openLinkIntent.setAction("android.intent.action.VIEW");
				openLinkIntent.setData(Uri.parse(popularizeItem.getPopularizeLinkUrl()));
				bannerAdapter.fragment.startActivity(openLinkIntent);
			}
		}
	}
}
