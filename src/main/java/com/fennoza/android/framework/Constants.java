/*
 * Holds shared settings: a mutable debug switch, an activity request code, and the meta-data key
 * names for the framework's URLs and debug flag.
 */
package com.fennoza.android.framework;

public class Constants {
	public static boolean DEBUG = true;
	
	public static class IntentRequest {
		public static int SET_INTERNET_REQUEST = 1001;
	}
	   
	public static class Init {
		public static final String url = "com.fennoza.android.framework.url";
		public static final String downloadUrl = "com.fennoza.android.framework.url.download";
		public static final String uploadUrl = "com.fennoza.android.framework.url.upload";
		public static final String debug = "com.fennoza.android.framework.debug";
	}
}
