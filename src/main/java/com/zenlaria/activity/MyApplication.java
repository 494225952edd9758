/*
 * Sets up the app process once in onCreate: the map SDK, push, analytics, the HTTPS certificate
 * and the image loader. Shared objects are handed out through static getters, each of which
 * creates its object on first call and returns that same object afterwards. getWXapi and
 * getLoginBean read through instance, which onCreate sets, so they rely on onCreate having run.
 */
package com.zenlaria.activity;

import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.api.OrderApi;
import com.zenlaria.api.PublishApi;
import com.zenlaria.api.UserApi;
import com.zenlaria.api.WeChatApi;
import com.zenlaria.bean.LoginBean;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.OkHttpUtils;
import com.zenlaria.utils.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

	public static boolean isStart = false;

	private static DisplayImageOptions displayOptions;
	private static DisplayImageOptions displayOptions900;

	public static List<String> list;
	public static LoginBean loginBean;
	/**
	 * Set by onCreate; getWXapi and getLoginBean use it as their context.
	 */
	public static MyApplication instance = null;
	private static IWXAPI wxApi;

	private static ObjectMapper objectMapper;

	private static DinnerApi dinnerApi;
	private static OrderApi guestApi;
	private static PublishApi masterApi;
	private static UserApi userInfoApi;
	private static WeChatApi zenlaRiaWXApi;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Fills a fixed list of five image addresses on first call and returns that same mutable list
	 * afterwards, so changes made by callers persist.
	 */
	public static List<String> getList() {
		if (list == null) {
			list = new ArrayList<String>();
			list.add("http://d.hiphotos.baidu.com/image/pic/item/bd3eb13533fa828b858223eaff1f4134970a5a11.jpg");
			list.add("http://a.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbd3af6354014f78f0f73618b6.jpg");
			list.add("http://d.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697329ff84257fbb2fb4316d865.jpg");
			list.add("http://g.hiphotos.baidu.com/image/h%3D200/sign=d7cc9021952bd4075dc7d4fd4b889e9c/060828381f30e924667192384e086e061c95f7e6.jpg");
			list.add("http://g.hiphotos.baidu.com/image/pic/item/730e0cf3d7ca7bcbbcac7afeba096b63f724a808.jpg");
		}
		return list;
	}

	private String pushSetting;

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the first Application object to run onCreate is recorded.
		if (null == instance) {
			instance = this;
		}

		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());

		// 极光推送调试模式
		JPushInterface.setDebugMode(true);
		// 加密
		AnalyticsConfig.enableEncrypt(true);
		// 页面时长统计
		MobclickAgent.openActivityDurationTrack(true);
		// 友盟 QQ 平台配置
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		pushSetting = ConfigManager.getInstance(MyApplication.this).loadString("pushSetting");
		// Any stored value other than "0" stops push; a missing value or "0" starts it.
		if (null != pushSetting && !pushSetting.equals("0")) {
			JPushInterface.stopPush(this);
		} else {
			JPushInterface.init(this);
		}
		// If the certificate asset can't be read, the stack trace is printed and startup carries
		// on without setting certificates.
		try {
			// 配置网络证书
			OkHttpUtils.getInstance().setCertificates(getAssets().open("jincan.me.cer"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// imageLoader配置
		UnlimitedDiskCache cache = new UnlimitedDiskCache(new File(getCacheDir(), "uil-images"));
		// Decoded images are capped at 480x800 for the memory cache. The disk cache holds up to
		// 300 MB (314,572,800 bytes) with no file-count limit. Loading uses three threads at
		// NORM_PRIORITY - 2 = 3, with 5 s connect and 30 s read timeouts given in milliseconds.
		// denyCacheImageMultipleSizesInMemory keeps one size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(getDisplayImageOptions()).memoryCacheExtraOptions(480, 800) // 设置max宽度，高度等参数
				.diskCache(cache).diskCacheSize(300 * 1024 * 1024) // 保存图片资源最大限制
				.diskCacheFileCount(Integer.MAX_VALUE) // 保存图片资源数量
				.threadPoolSize(3) // 线程池大小
				.threadPriority(Thread.NORM_PRIORITY - 2) // default
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // 图片下载时间控制
				.build();

		// Screens that call ImageLoader.getInstance().displayImage, such as MasterInfo, rely on
		// this init having run first.
		ImageLoader.getInstance().init(config);

	}

	public static ObjectMapper getMapper() {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
			// Jackson then ignores JSON fields that have no matching bean property instead of
			// failing, so extra server fields don't break parsing.
			objectMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		}
		return objectMapper;
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		if (displayOptions == null) {
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, at the cost of alpha. The
			// loading image also stands in for empty URIs.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.ic_picture_loading)
					.showImageForEmptyUri(R.mipmap.ic_picture_loading)
					.showImageOnFail(R.mipmap.ic_picture_loadfailed)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		}
		return displayOptions;
	}

	public static DisplayImageOptions getDisplayImageOptions_900() {
		if (displayOptions900 == null) {
			// Same settings as getDisplayImageOptions except for the _900 loading and empty-URI
			// image.
			displayOptions900 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.ic_picture_loading_900)
					.showImageForEmptyUri(R.mipmap.ic_picture_loading_900)
					.showImageOnFail(R.mipmap.ic_picture_loadfailed)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		}
		return displayOptions900;
	}

	public static IWXAPI getWXapi() {
		if (wxApi == null) {
			// Uses instance as the context and registers the app id once, when the API object is
			// first made.
			wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		return wxApi;
	}

	public static DinnerApi getDinnerApi() {
		if (null == dinnerApi) {
			dinnerApi = new DinnerApi();
		}
		return dinnerApi;
	}

	public static OrderApi getGuestApi() {
		if (null == guestApi) {
			guestApi = new OrderApi();
		}
		return guestApi;
	}

	public static PublishApi getMasterApi() {
		if (null == masterApi) {
			masterApi = new PublishApi();
		}
		return masterApi;
	}

	public static UserApi getUserInfoApi() {
		if (null == userInfoApi) {
			userInfoApi = new UserApi();
		}
		return userInfoApi;
	}

	public static WeChatApi getZenlaRiaWXapi() {
		if (null == zenlaRiaWXApi) {
			zenlaRiaWXApi = new WeChatApi();
		}
		return zenlaRiaWXApi;
	}

	/**
	 * Reloads four fields from ConfigManager on every call, so callers always see the latest
	 * stored login. The same bean object is reused and overwritten each time. A null cookiesId is
	 * what MasterInfo treats as logged out.
	 */
	public static LoginBean getLoginBean() {
		if (null == loginBean) {
			loginBean = new LoginBean();
		}
		loginBean.setCookiesId(ConfigManager.getInstance(instance).loadString("cookiesId"));
		loginBean.setUserName(ConfigManager.getInstance(instance).loadString("userName"));
		loginBean.setUserIcon(ConfigManager.getInstance(instance).loadString("userIcon"));
		loginBean.setUserStatus(ConfigManager.getInstance(instance).loadString("userStatus"));
		return loginBean;
	}

}
