package com.jaldelin.isleep;

import android.app.Application;

import com.fennoza.android.framework.Framework;

/**
 * 应用入口：初始化框架
 */
public class ISleepApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Framework.init(this);
	}
}
