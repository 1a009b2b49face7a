/*
 * Holds the configuration key names looked up in GameConfig.properties, fully qualified class
 * names for runtime probing, and three static helpers. readProperties loads that asset into a
 * Properties object and returns null if it cannot be opened or read. Callers then look up keys
 * built from these constants, some by appending an index to a prefix that ends in a dot.
 * parsePaycode collects every entry under such a prefix, and classExist tests whether a named
 * class can be loaded.
 */
package com.dataeye.apptutti.supersdk;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DCHelper {	

	
	public static String SHARE_SDK_CLASS_NAME = "cn.sharesdk.framework.ShareSDK";
	public static String QIHOO_SDK_CLASS_NAME = "com.qihoo.gamecenter.sdk.matrix.Matrix";
	public static String TENCENT_SDK_CLASS_NAME = "com.tencent.msdk.api.WGPlatform";
	public static String BAIDU_SDK_CLASS_NAME = "com.duoku.platform.single.DKPlatform";
	public static String QIHOO_APPSDKAD_NAME = "com.qhad.ads.sdk.adcore.Qhad";
	public static String QIHOO_GAMESDKAD_NAME = "com.qads.adlibs.QGameAds";
	public static String BAIDU_SDKAD_NAME = "com.baidu.appx.BDBannerAd";
	
	public static String KEY_DATAEYE_APPID = "DataEye.AppId";
	public static String KEY_DATAEYE_CHANNELID = "DataEye.ChannelId";
	/**
	 * Share keys are this prefix plus a field name, so KEY_SHARESDK_TITLE is the prefix followed
	 * by Title.
	 */
	public static String KEY_SHARESDK_PREF = "ShareSDK.";
	public static String KEY_SHARESDK_APPID = KEY_SHARESDK_PREF + "AppId";
	public static String KEY_SHARESDK_PLATFORM = KEY_SHARESDK_PREF + "Platform";
	public static String KEY_SHARESDK_TITLE = KEY_SHARESDK_PREF + "Title";
	public static String KEY_SHARESDK_URL = KEY_SHARESDK_PREF + "Url";
	public static String KEY_SHARESDK_CONTENT = KEY_SHARESDK_PREF + "Content";
	public static String KEY_SHARESDK_IMAGE = KEY_SHARESDK_PREF + "Image";
	
	public static String KEY_GAME_NAME = "Qihoo.GameName";
	public static String KEY_PAY_NOTIFY_URL = "Qihoo.NotifyUrl";
	/**
	 * Keys ending in a dot are prefixes: appending an index gives one product's entry, and
	 * parsePaycode gathers all entries under a prefix.
	 */
	public static String KEY_PAY_INDEX_PREF = "Qihoo.PayCode.";
	public static String KEY_PAY_AMOUNT_PREF = "Qihoo.PayAmount."; 
	public static String KEY_PAY_RATE_PREF = "Qihoo.PayRate.";
	public static String KEY_PAY_NAME_PREF = "Qihoo.PayName.";

	public static String KEY_QIHOO_GAMEAD_APPID = "Qihoo.GameAd.AppId";
	public static String KEY_QIHOO_GAMEAD_APPKEY = "Qihoo.GameAd.AppKey";
	public static String KEY_QIHOO_APPAD_BANNERID = "Qihoo.AppAd.BannerId";
	public static String KEY_QIHOO_APPAD_INTERID = "Qihoo.AppAd.InterId";
	public static String KEY_BAIDU_AD_APPKEY = "Baidu.Ad.AppKey";
	public static String KEY_BAIDU_AD_BANNERID = "Baidu.Ad.BannerId";
	public static String KEY_BAIDU_AD_INTERID = "Baidu.Ad.InterId";
	
	public static String KEY_PRODUCT_NAME_PREF = "Mha.ProductName.";
	public static String KEY_DESCRIPTION_PREF = "Mha.ProductDescription.";
	public static String KEY_AMOUNT = "Mha.ProductPrice.";
	public static String KEY_BusinessName_PREF = "Mha.BusinessName";
	public static String KEY_PRODUCT_ID = "Mha.ProductId.";
	public static String KEY_PrivateInfoKey = "Mha.PrivateInfoKey.";
	public static String KEY_PRODUCT_UNIT = "Mha.ProdouctUnit.";
	
	//小米
	public static String KEY_Game_AppId = "Xmi.appId";
	public static String KEY_Game_AppKey = "Xmi.appKey";
	public static String XMI_PRODUCT_CODE = "Xmi.productCode.";
	public static String XMI_PRODUCT_PRICE = "Xmi.price.";
	
	//爱贝
	public static String KEY_AiBei_Appid = "AiBei.appid";
	public static String KEY_AiBei_PrivateKey = "AiBei.privateKey";
	public static String KEY_AiBei_PublicKey = "AiBei.publicKey";
	public static String KEY_AiBei_UserID = "AiBei.userID";
	public static String KEY_AiBei_CpPrivateInfo = "AiBei.PrivateInfoKey.";
	public static String KEY_waresid = "AiBei.Waresid.";
	public static String KEY_AiBei_PRICE = "AiBei.Price.";
	
	//优点
	public static String KEY_DataEyePay_APPID = "DataEyePay.appid";
	public static String KEY_DataEyePay_OPENKEY = "DataEyePay.openkey";
	public static String KEY_DataEyePay_ProductNo = "DataEyePay.productNo.";
	public static String KEY_DataEyePay_Price = "DataEyePay.price.";
	
	public static String QIHOO_GET_ACCOUNT_INFO_URL = "https://openapi.360.cn/user/me.json?access_token=";
	
	public static String SDK_VERSION = "1.0.1";

	/**
	 * Scans every key and keeps those that start with keyPref, storing the full key rather than
	 * the suffix. For example, KEY_PAY_INDEX_PREF plus 2 is stored under that whole string.
	 * Returns null instead of an empty map when nothing matches, so callers must check for null.
	 * Keys are cast to String, which holds for entries loaded from a file.
	 */
	public static HashMap<String, String> parsePaycode(Properties prop, String keyPref) {
		HashMap<String, String> paycodeMap = new HashMap<String, String>();
		Enumeration<Object> keys = prop.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			if (key.startsWith(keyPref)) {
				String paycode = prop.getProperty(key);
				paycodeMap.put(key, paycode);
			}
		}
		if (paycodeMap.isEmpty()) {
			paycodeMap = null;
		}
		return paycodeMap;
	}
	
	/**
	 * 读取GameConfig.properties
	 */
	public static Properties readProperties(Context context) {
		Properties prop = null;
		// Try-with-resources closes the asset stream on every path. If open throws, prop has not
		// been assigned yet, so a missing file also yields null.
		try (InputStream in = context.getAssets().open("GameConfig.properties")) {
			prop = new Properties();
			prop.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed load or close discards the partly filled object, so callers see null rather
			// than an incomplete set.
			prop = null;
		}
		return prop;
	}
	
	/**
	 * Class.forName also initializes the class, so static initializers run here. Only
	 * ClassNotFoundException maps to false; other linkage errors propagate to the caller.
	 */
	public static boolean classExist(String name) {
		boolean flag = false;
		try {
			Class.forName(name);
			flag = true;
		} catch (ClassNotFoundException e) {
		}
		return flag;
	}
}
