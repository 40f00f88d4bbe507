/*
 * Keeps the logged-in user's profile, avatar drawables and balance counters in static fields
 * shared across the app. setUserInfo decrypts the user_time field with QD, splits it on "##" and,
 * only when there are exactly three parts, copies them into the timestamp, userId and str fields.
 * getUserInfo creates an empty UserInfo when none is stored, so it never returns null. clear()
 * drops only the profile, and logout also blanks the userId that OrderValueDP uses when building
 * order codes.
 */
package com.melvenia.common.dataprovider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.FileManager;
import com.melvenia.common.util.DecimalUtil;
import com.brinevik.android.help.BitMapHelp;
import com.brinevik.android.utils.FileHelper;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.UnsupportedEncodingException;

public class UserInfoDP {

	private static UserInfo userInfo = null;          //保存服务器返回的用户信息
	
	private static Drawable mDrawable = null;
	
	private static Drawable mHeadDrawable = null;
	
	/** 币浏览器退出或重新进入后不需要清除这几个信息，因此抽取出来单独记录  **/ 

	private static float mManbiCount = 0.0f;	//满币数

	private static long mJiFenCount = 0;	//积分数
	
	private static long mIntegrationRate = 0;//积分汇率
	
	private static boolean mHaveNewTask = false;  //是否有新任务
	
	
	/**
	 * A null argument clears both drawables. Otherwise the head drawable is a second instance made
	 * from the first one's constant state, so the two can be changed independently.
	 */
	public static void setUserDrawable(Drawable drawable) {
		if (drawable == null) {
			mDrawable = null;
			mHeadDrawable = null;
		} else {
			mDrawable = drawable;
			mHeadDrawable = mDrawable.getConstantState().newDrawable();
		}
	}
	
	public static Drawable getUserDrawable() {
		// Builds a rounded drawable from mDrawable on each call; the rounded result is not stored.
		return BitMapHelp.getRoundDrawable(mDrawable);
	}
	
	public static Drawable getUserHeadDrawable() {
		return mHeadDrawable;
	}
	
	/**
	 * The avatar drawables and the counters are kept.
	 */
	public static void clear() {
		userInfo = null;
	}
	/**
	 * 设置用户信息
	 * @param uInfo 登录信息
	 */
	public static void setUserInfo(UserInfo uInfo) {
		try {
			// A null uInfo is still stored, which makes the next getUserInfo create an empty
			// profile. If decryption throws, the assignment below is skipped and the earlier
			// profile stays.
			if (null != uInfo) {
				String user_time = uInfo.getUser_time();
				if(user_time!=null&&!"".equals(user_time)){
					QD qd = new QD();
		        	String desQD = qd.decrypt(user_time);
		        	String desValue[] = null;
		        	desValue = desQD.split("##");
		        	if(desValue!=null&&desValue.length==3){//## 分隔符
		        		uInfo.timeStamp = Long.parseLong(desValue[0]);
		        		uInfo.userId = desValue[1];
		        		uInfo.str = desValue[2];
		        	}
				}
				
			}
			userInfo = uInfo;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新用户信息
	 * @param nick_name
	 * @param sex
	 * @param signature
	 * @param user_thum_url
	 */
	public static void updateUserInfo(String nick_name,String sex,
			String signature,String user_thum_url) {
		// userInfo must already be set, because these assignments dereference it directly.
		userInfo.nick_name = nick_name;
		userInfo.sex = sex;
		userInfo.signature = signature;
		userInfo.user_thum_url = user_thum_url;
	}
	/**
	 * 获取用户信息
	 * @return 登录信息
	 */
	public static UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	/**
	 * 按消耗数更新积分数和满币数
	 */
	public static void updateJiFenAndManBi(int cost) {
		// For cost 2 at rate 100, the points drop by 200 and the coin count rises by 2; cost *
		// mIntegrationRate is computed as a long.
		mJiFenCount = mJiFenCount - cost * mIntegrationRate;
		mManbiCount = mManbiCount + cost;
	}
	
	/**
	 * 设置积分汇率
	 * @param integrationRate 积分汇率
	 */
	public static void setIntegrationRate(long integrationRate) {
		mIntegrationRate = integrationRate;
	}
	
	/**
	 * 获取积分汇率
	 * @return 积分汇率
	 */
	public static long getIntegrationRate() {
		return mIntegrationRate;
	}
	
	
	/**
	 * 设置满币数
	 * @param mankCount 满币数
	 */
	public static void setManBi(float mankCount) {
		mManbiCount = mankCount;
		try {
			// The value is turned into a string, passed through DecimalUtil.get2decimal and parsed
			// back. If any step throws, the unformatted value set above remains.
			mManbiCount = Float.parseFloat(DecimalUtil.get2decimal(String.valueOf(mManbiCount)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取已有的满币数
	 * @return 已有的满币数
	 */
	public static float getManBi() {
		return mManbiCount;
	}
	
	

	/**
	 *
	 * @Description:获取已有的满币数 String类型
	 * @return String 
	 */
	public static String getManBiStr() {
		// Zero or negative counts show "0.0"; otherwise the float's own text is used, so 12.5
		// gives "12.5".
		if (mManbiCount <= 0) {
			return "0.0";
		}
		return mManbiCount+"";
	}
	
	/**
	 * 更新已有的满币数
	 * @param manbiCount 增加的满币数
	 */
	public static void updateManBi(int manbiCount) {
		// Unlike setManBi, the sum is not reformatted.
		mManbiCount = mManbiCount + manbiCount;
	}
	
	

	/**
	 * 设置积分数
	 * @param jifenCount 积分数
	 */
	public static void setJiFen(long jifenCount) {
		mJiFenCount = jifenCount;
	}
	
	/**
	 * 获取已有的积分数
	 * @return 积分数
	 */
	public static long getJiFen() {
		return mJiFenCount;
	}
	/**
	 * 获取用户头像
	 * @return 头像Drawable，没有则为null
	 */
	public static Drawable getUserImageDrawable(String fileName) {
		Drawable dw = null;
		if(mDrawable != null) {
			dw = mDrawable;
		} else {
			// Falls back to the PNG at userIconPath plus fileName. The loaded bitmap is not cached
			// in mDrawable, and null is returned if nothing loads.
			Bitmap srcBit = FileHelper.getDrawableFromFile(FileManager.userIconPath+fileName+".png");
			if (srcBit != null) {
				dw = new BitmapDrawable(srcBit);
			}
		}
		return dw;
	}
	
	/**
	 * Description: 取得加密过的手机号码，没有手机号则返回空
	 * @return
	 */
	public static String getEncryptedPhone() {
		String mobile_num = null;
		UserInfo userInfo = UserInfoDP.getUserInfo();
		// getUserInfo never returns null, so only the phone number decides the result; with no
		// number the method returns null.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.mobileNum)) {
			mobile_num = AESUtils.encrypt(EncryptManager.getUserKey(),userInfo.mobileNum);
		}
		return mobile_num;
	}
	
	
	/**
	 * 
	 * <p>方法描述:登出</p>
	 */
	public static void logout (){
		clear();
		 //清除userID
		OrderValueDP.setUserId("");
	}
}
