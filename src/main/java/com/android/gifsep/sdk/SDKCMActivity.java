/*
 * Runs the SDK's main screen. onCreate starts a background user registration and performs global
 * setup: image loader, listener registry, metadata, storage, device info and login service. It
 * then handles push extras from the launching intent and shows the first of two fragments.
 * parsePushIntent logs in and may launch another screen chosen by push_id. The static option
 * builders, initImageLoader and initScreenSize are helpers that can be called without an instance.
 */
package com.android.gifsep.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;

import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.MMSEditorActivityLong;
import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.data.ActivityListener;
import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.ListenerRegistry;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.fragment.TheHotPicImageActivity;
import com.android.gifsep.fragment.TheTypeImageActivity;
import com.android.gifsep.fragment.TheTypeRowActivity;
import com.android.gifsep.fragment.TheTypeRowFragment;
import com.android.gifsep.ui.dialog.JingpinHelper;
import com.android.gifsep.jp.JingpinFragment;
import com.android.gifsep.login.LoginHelper;
import com.android.gifsep.util.AppInitializer;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.PreferenceUtil;
import com.android.gifsep.util.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.melvenia.loginlib.LoginService;

import java.io.File;

/**
 * 默认显示精品更新选项卡
 */
public class SDKCMActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private Fragment[] fragments;// 定义一个fragment数组，用来存放每个fragment界面

	public static int REQUEST_CODE = 100;

	/**
	 * Zero means not yet measured; initScreenSize fills each value only while it is still zero, so
	 * the first measurement is kept.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static JingpinHelper statHelper = new JingpinHelper();

	/**
	 * Order matters here: initImageLoader runs before any fragment is added, and the fragment
	 * array is filled before switchFragment indexes into it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android accepts window features only before content is set, so this call must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sdk_cm_activity);

		// The task runs off the main thread, so registration can still be in progress while the
		// rest of onCreate continues.
		PreloadUserTask preloadUserTask = new PreloadUserTask();
		preloadUserTask.execute();

		initImageLoader(getApplicationContext());

		ListenerRegistry.initialize( new ActivityListener( this ) );

		AppInitializer.loadMetaData( this );

		StorageUtils.ensureAppDir(this);
		DeviceInfo.collectDeviceInfo(this);

		LoginService.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET",
				"00000000", "Caiman_Android3.01.150210");
		// Any activity started here is launched before the fragments below exist, so it opens on
		// top of this screen.
		this.parsePushIntent();

		// 界面初始化
		fragments = new Fragment[2];
		fragmentManager = getSupportFragmentManager();
		fragments[0] = new JingpinFragment();
		fragments[1] = new TheTypeRowFragment();// 分类

		// 设置监听事件
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new BackClickListener(this));
		((Button) findViewById(R.id.btnClassify)).setOnClickListener(new ClassifyClickListener(this));

		switchFragment(fragments[0], 0);// 默认显示精品更新页面
	}

	class PreloadUserTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			checkUserAndRegister();
			return null;
		}

		/**
		 * Registration happens only when the stored user id is empty. Any exception is printed and
		 * swallowed, so the task ends quietly either way.
		 */
		protected Void checkUserAndRegister(Void... arg0) {
			try {
				if (!PreferenceUtil.getUserId(SDKCMActivity.this).equals("")) {
					return null;
				}

				ApiRequester.getInstance().registerUser(SDKCMActivity.this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Login and navigation are independent steps, and without extras only the default login runs.
	 * Under push_id 1, a non-numeric content_id or content_name makes Integer.parseInt throw. The
	 * catch below prints it, so no editor opens and onCreate carries on.
	 */
	private void parsePushIntent() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle == null) {
				LoginHelper.loginDefault(this);
				return;
			}
			String loginPhone = bundle.getString("login_phone");
			// 自动登录
			if (loginPhone != null && DeviceInfo.isMobileNumber(loginPhone.trim())) {
				// A trimmed phone number accepted by isMobileNumber sets login type "0" and logs
				// in with that number; anything else, including a missing extra, falls back to the
				// default login.
				PreferenceUtil.setLoginType(this, "0");
				LoginHelper.loginWithPhone(loginPhone.trim());
			} else {
				LoginHelper.loginDefault(this);
			}

			// Each extra is trimmed when present and stays null when absent; a missing or empty
			// push_id skips all navigation.
			String push_id = bundle.getString("push_id") == null ? null : bundle.getString("push_id").trim();
			String content_id = bundle.getString("content_id") == null ? null : bundle.getString("content_id").trim();
			String content_name = bundle.getString("content_name") == null ? null : bundle.getString("content_name").trim();
			if (push_id != null && !push_id.equals("")) {
				// 跳转到制作页面
				if ("1".equals(push_id)) {
					ImageDataItem newItem = new ImageDataItem();
					// content_id serves twice: it is parsed as the image id and also stored
					// verbatim as the modify time.
					newItem.setImageMojiImgId(Integer.parseInt(content_id));
					newItem.setImageModifyTime(content_id);
					newItem.setImageType(Integer.parseInt(content_name));

					MmsCatchItem mmsCatchItem = new MmsCatchItem();
					mmsCatchItem.image = newItem;

					Intent makeGif = null;
					// Types 0 and 2 open the regular editor, and types 5 and 6 open the long one.
					// Types 2 and 5 set isChengpin true, while 0 and 6 set it false. For example,
					// content_name "5" opens MMSEditorActivityLong with isChengpin true.
					if (newItem.getImageType() == 2) {
						// 常规的制作界面
						makeGif = new Intent(SDKCMActivity.this,
								MMSEditorActivity.class);
						mmsCatchItem.isChengpin = true;
					} else if (newItem.getImageType() == 0) {
						// 常规的制作界面
						makeGif = new Intent(SDKCMActivity.this,
								MMSEditorActivity.class);
						mmsCatchItem.isChengpin = false;
					} else if (newItem.getImageType() == 5) {
						makeGif = new Intent(SDKCMActivity.this,
								MMSEditorActivityLong.class);
						mmsCatchItem.isChengpin = true;
					} else if (newItem.getImageType() == 6) {
						makeGif = new Intent(SDKCMActivity.this,
								MMSEditorActivityLong.class);
						mmsCatchItem.isChengpin = false;
					}
					mmsCatchItem.sendFromLocalPic = false;

					makeGif.putExtra("MmsCatchItem", mmsCatchItem);
					startActivity(makeGif);
				} else if ("2".equals(push_id)) {
					// 跳转到分类列表页
					Intent typeIntent = new Intent(SDKCMActivity.this,
							TheTypeRowActivity.class);
					startActivity(typeIntent);
				} else if ("3".equals(push_id)) {
					Intent typeImageIntent = new Intent(SDKCMActivity.this,
							TheTypeImageActivity.class);
					typeImageIntent.putExtra("id", content_id);
					typeImageIntent.putExtra("title",
							content_name);
					// push_id 3 and 4 open the same screen with the same id and title extras and
					// differ only in this action flag: 1 here and 0 for push_id 4.
					typeImageIntent.putExtra("action", 1);
					startActivity(typeImageIntent);
				} else if ("4".equals(push_id)) {
					Intent flashIntent = new Intent(SDKCMActivity.this,
							TheTypeImageActivity.class);
					flashIntent.putExtra("id", content_id);
					flashIntent.putExtra("title",
							content_name);
					flashIntent.putExtra("action", 0);
					startActivity(flashIntent);
				} else if ("5".equals(push_id)) {
					// 跳转到热图库
					Intent hotIntent = new Intent(SDKCMActivity.this,
							TheHotPicImageActivity.class);
					hotIntent.putExtra("placeId", content_id);
					hotIntent.putExtra("title",
							content_name);
					hotIntent.putExtra("action", 1);
					startActivity(hotIntent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads metrics from the given activity's default display. Values already set are kept, so
	 * later calls, even after a rotation, change nothing.
	 */
	public static void initScreenSize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (screenWidth == 0) {
			screenWidth = dm.widthPixels;
		}
		if (screenHeight == 0) {
			screenHeight = dm.heightPixels;
		}
	}

	/**
	 * Shows one tab by hiding the other slot and adds the target to the container only on first
	 * use, so later switches reuse the same instance. Only ids 0 and 1 commit; any other id leaves
	 * the transaction unused. commitAllowingStateLoss lets the switch commit even after the
	 * activity state has been saved.
	 */
	private void switchFragment(Fragment fragment, int id) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (id == 0) {
			if (!fragment.isAdded()) { // 先判断是否被add过
				transaction.hide(fragments[1]).add(R.id.fragment_container, fragment)
						.show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(fragments[1]).show(fragment) // 隐藏当前的fragment，显示下一个
						.commitAllowingStateLoss();
			}
		} else if (id == 1) {
			if (!fragment.isAdded()) { // 先判断是否被add过
				transaction.hide(fragments[0]).add(R.id.fragment_container, fragment)
						.show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(fragments[0]).show(fragment) // 隐藏当前的fragment，显示下一个
						.commitAllowingStateLoss();
			}
		}

	}

	/**
	 * One default drawable covers loading, an empty URI and failure. EXIF orientation is applied,
	 * and images are cached in memory and on disk. buildBannerOptions below differs only in its
	 * placeholder.
	 */
	public static DisplayImageOptions buildImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sdk_caiman_item_default)
				.showImageForEmptyUri(R.drawable.sdk_caiman_item_default)
				.showImageOnFail(R.drawable.sdk_caiman_item_default).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions buildBannerOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sdk_banner_defaul_bg)
				.showImageForEmptyUri(R.drawable.sdk_banner_defaul_bg)
				.showImageOnFail(R.drawable.sdk_banner_defaul_bg).considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public static void initImageLoader(Context context) {
		// The disk cache lives in the app's "small" subdirectory with MD5 file names and no size
		// limit. The memory cache is an LRU of 2 << 20 = 2,097,152 bytes that keeps one size per
		// image, decoded to at most 480 by 300 pixels. LIFO order serves the newest request first,
		// and the downloader uses a 10,000 ms connect timeout and a 20,000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
				3).denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(StorageUtils.getSubDir(context, "small"))))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(2 << 20))
				.memoryCacheExtraOptions(480, 300)
				.imageDownloader(
						new BaseImageDownloader(context, 10000,
								20000)).build();
		ImageLoader.getInstance().init(config);
	}
}
