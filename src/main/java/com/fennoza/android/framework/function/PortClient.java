/*
 * Builds the query-string URLs for business calls from the static base url plus fixed protocol
 * parameters. Both getUrl overloads append the same parameters in the same order and take a fresh
 * sequence number from Seq on each call; the session variant also appends se. The base url must be
 * set before use, otherwise getUrl throws with setup instructions.
 */
package com.fennoza.android.framework.function;

import com.fennoza.android.framework.utils.StringUtils;

public class PortClient {
	/**
	 * Type codes made from bit flags, e.g. MAP_TYPE is 72|1 = 73, SHORT_TYPE is 512|9 = 521, and
	 * UNKNOWN_TYPE is 512|64|72|1 = 585, since 72 already contains the 64 bit.
	 */
	public static final int NULL_TYPE = 0;
	public static final int INTEGER_TYPE = 1;
	public static final int TIME_TYPE = 2;
	public static final int LONG_TYPE = 8;
	public static final int FLOAT_TYPE = 9;
	public static final int DOUBLE_TYPE = 64;
	public static final int BOOLEAN_TYPE = 65;
	public static final int STRING_TYPE = 72;
	public static final int MAP_TYPE = 72|1;
	public static final int COLLECTION_TYPE = 512;
	public static final int BYTE_TYPE = 512|1;
	public static final int CHAR_TYPE = 512|8;
	public static final int SHORT_TYPE = 512|9;
	public static final int BYTES_TYPE = 512 | 64;
	public static final int OBJECT_TYPE = 512 | 64 | 1;
	public static final int MIX_STRING_TYPE = 512 | 64|72;
	public static final int UNKNOWN_TYPE = 512 | 64|72|1;

	// 公共参数	
	public static final String v = "0.2.0";	
	public static final boolean i_c = true;	
	public static final String d = "up";	
	/**
	 * s is computed during class loading; seq's own initializer runs after it and resets seq to 0,
	 * so the first getUrl still sends s=1.
	 */
	public static int s = Seq();	
	public static String url = "";
	public static String downloadUrl = "";
	public static String uploadUrl = "";	
	public static final String se = null;	
	public static final boolean i_s = true;
	public static final int t = 20;
    public static final String p_e = null;
    public static final String r_e = null;
    public static final boolean i_nr = true;
    public static final boolean i_to = false;
	public static int seq = 0;
	
	/**
	 * Returns the next value of the counter shared by s and both getUrl overloads.
	 */
	public static int Seq() {
		seq++;
		if (seq > Integer.MAX_VALUE) {
			seq = 1;
		}
		return seq;
	}
	
	/**
	 * 带session
	 * @param fName
	 * @param sessionId
	 * @return
	 * @throws Exception 
	 */
	public static String getUrl(String fName, String sessionId) throws Exception{
		// Fails before building anything when the base url is null or blank.
		if (StringUtils.isNullOrBlank(PortClient.url)) {
			throw new Exception("业务url地址未配置，请在AndroidManifest.xml文件中的application标签下配置业务url地址参数，示例：\n<meta-data android:name=\"com.fennoza.android.framework.url\"\nandroid:value=\"http://app.example/wlvalue/json\"/>\n并在应用起始处初始化框架：Framework.init");
		}
		
		String url = PortClient.url;
		// With base B the result is
		// B?v=0.2.0&i_c=true&d=up&s=1&fn=X&i_s=true&t=20&i_nr=true&se=ID; values are appended as
		// given, without URL encoding.
		url = url + "?v=" + v;
		url = url + "&i_c=" + i_c;
		url = url + "&d=" + d;
		url = url + "&s=" + Seq();
		url = url + "&fn=" + fName;
		url = url + "&i_s=" + i_s;
		url = url + "&t=" + t;
		url = url + "&i_nr=" + i_nr;
		// A null sessionId is appended as the text null by string concatenation.
		url = url + "&se=" + sessionId;
		
		return url;
	}
	
	/**
	 * 不带session
	 * @param fName
	 * @return
	 * @throws Exception 
	 */
	public static String getUrl(String fName) throws Exception{
		if (StringUtils.isNullOrBlank(PortClient.url)) {
			throw new Exception("业务url地址未配置，请在AndroidManifest.xml文件中的application标签下配置业务url地址参数，示例：\n<meta-data android:name=\"com.fennoza.android.framework.url\"\nandroid:value=\"http://app.example/wlvalue/json\"/>\n并在应用起始处初始化框架：Framework.init");
		}
		
		String url = PortClient.url;
		// Same parameters and order as the session overload, without se.
		url = url + "?v=" + v;
		url = url + "&i_c=" + i_c;
		url = url + "&d=" + d;
		url = url + "&s=" + Seq();
		url = url + "&fn=" + fName;
		url = url + "&i_s=" + i_s;
		url = url + "&t=" + t;
		url = url + "&i_nr=" + i_nr;
		
		return url;
	}
}
