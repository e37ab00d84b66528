package com.jaldelin.isleep;

import android.content.Context;
import android.os.Environment;

import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.fennoza.android.framework.function.PortClient;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

/**
 * 常量
 */
public class Constants {

	/**
	 * Description: 业务地址（AndroidManifest.xml 中配置，Framework.init 读取），以 / 结尾
	 */
	public static String getServiceUrl() {
		return PortClient.url;
	}

	/**
	 * Description: 图片地址
	 */
	public static String getImageServiceUrl() {
		return PortClient.downloadUrl;
	}

	/**
	 * Description: 当前登录用户，未登录返回 null
	 */
	public static User getCurrentUser(Context context) {
		String userId = Shared.getString(context, "lastLoginUserId");
		if (StringUtils.isNullOrBlank(userId)) {
			return null;
		}
		return DbHandler.getInstance(context).getUser(userId);
	}

	public static class Action {
		public static final String switchTest = "com.jaldelin.isleep.action.switchTest";
		// 收发 switchTest 所需的权限（仅本应用持有）
		public static final String switchTestPermission = "com.jaldelin.isleep.permission.switchTest";
		public static final String photoInitError = "com.jaldelin.isleep.action.photoInitError";
	}

	public static class Path {
		public static final String root = Environment.getExternalStorageDirectory().getPath() + "/isleep/";
		public static final String imgPath = root + "img/";
		public static final String soundPath = root + "sound/";
		public static final String videoPath = root + "video/";
	}
}
