/*
 * Derives signing values: the app's own signing certificate as text, and a digest over sorted
 * key-value pairs, a timestamp and that signature.
 */
package com.fennoza.android.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SignUtils {
	
	public static String getSignature(Context context) {
		String sig = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature[] sigs = packageInfo.signatures;

			// Only the first certificate is used, and toChars gives its hex text; null is returned
			// when the package lookup fails.
			sig = new String(sigs[0].toChars());
		} catch (PackageManager.NameNotFoundException e) {
		}
		return sig;
	}
	
	/**
	 * Sorts the pairs by key then value, concatenates them, appends the timestamp and the
	 * apk signature, and returns the 16-character MD5 of the result.
	 */
	public static String getSign(List<Pair<String, String>> fields, long timeStamp, String apkSignature){
		if(fields != null){
			String str = "";
			// Sorts the caller's list in place, by key and then by value, so the digest does not
			// depend on the order the pairs were added.
			Collections.sort(fields, new Comparator<Pair<String, String>>(){
				@Override
				public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
					return lhs.first.compareTo(rhs.first) == 0 ? lhs.second.compareTo(rhs.second) : lhs.first.compareTo(rhs.first);
				}
			});
			for(Pair<String, String> q: fields){
				// Pairs are joined with no separator: (b,2),(a,1) with timestamp 100 and signature
				// S give a1b2100S before hashing.
				str += q.first + q.second;
			}
			// getBytes uses the platform default charset, so non-ASCII values are hashed in that
			// encoding.
			return MD5.toMD516((str + timeStamp + apkSignature).getBytes());
		}
		// A null list yields null, not a digest of the timestamp and signature alone.
		return null;
	}
}
