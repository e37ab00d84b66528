/*
 * Collects device and app details into a PhoneInfo from the telephony service, Build constants,
 * the default display and the package manager. Each call builds a fresh PhoneInfo from the Context
 * given to the constructor, and nothing is kept between calls.
 */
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
		PhoneInfo phoneInfo = new PhoneInfo();

		// The telephony reads need the phone-state permission; without it these calls throw
		// SecurityException, which is not caught here.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		{
			String s = tm.getDeviceId();
			// Null or blank values are stored as empty strings, so each string field set here
			// except version is non-null afterwards.
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setImei(s);
		}

		{
			String s = tm.getSubscriberId();
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setImsi(s);
		}

		{
			String s = tm.getLine1Number();
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setMsisdn(s);
		}

		{
			String s = Build.MODEL;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setModel(s);
		}

		{
			String s = Build.BRAND;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setBrand(s);
		}

		{
			String s = Build.VERSION.SDK;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setSdk(s);
		}

		{
			String s = Build.VERSION.RELEASE;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setRelease(s);
		}

		{
			String s = Build.VERSION.INCREMENTAL;
			if (StringUtils.isNullOrBlank(s)) {
				s = "";
			}
			phoneInfo.setIncremental(s);
		}

		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			// Pixel size of the default display as it is currently reported, so width and height
			// follow the orientation at the time of the call.
			phoneInfo.setWidth(metrics.widthPixels);
			phoneInfo.setHeight(metrics.heightPixels);
		}

		try {
			// If the app's own package is not found, version is left unset and the error is
			// ignored; versionName itself may also be null.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			phoneInfo.setVersion(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return phoneInfo;
	}
}
