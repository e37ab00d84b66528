package com.fennoza.android.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennoza.android.framework.function.PortClient;

/**
 * 框架初始化：读取 AndroidManifest.xml 中 application 下配置的业务地址
 */
public class Framework {

	public static void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			PortClient.url = meta.getString(Constants.Init.url, "");
			PortClient.downloadUrl = meta.getString(Constants.Init.downloadUrl, "");
			PortClient.uploadUrl = meta.getString(Constants.Init.uploadUrl, "");
			Constants.DEBUG = meta.getBoolean(Constants.Init.debug, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
