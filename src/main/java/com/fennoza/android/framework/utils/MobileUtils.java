package com.fennoza.android.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fennoza.android.framework.entity.PhoneInfo;

public class MobileUtils {

	private Context context;

	public MobileUtils(Context context) {
		this.context = context;
	}

	public PhoneInfo readPhoneInfo() {
		PhoneInfo reObj = new PhoneInfo();

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		{
			String s = tm.getDeviceId();
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setImei(s);
		}

		{
			String s = tm.getSubscriberId();
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setImsi(s);
		}

		{
			String s = tm.getLine1Number();
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setMsisdn(s);
		}

		{
			String s = Build.MODEL;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setModel(s);
		}

		{
			String s = Build.BRAND;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setBrand(s);
		}

		{
			String s = Build.VERSION.SDK;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setSdk(s);
		}

		{
			String s = Build.VERSION.RELEASE;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setRelease(s);
		}

		{
			String s = Build.VERSION.INCREMENTAL;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			reObj.setIncremental(s);
		}

		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			reObj.setWidth(width);
			reObj.setHeight(height);
		}

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			reObj.setVersion(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return reObj;
	}
}
