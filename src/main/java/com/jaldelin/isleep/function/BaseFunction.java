/*
 * Shared plumbing for the request classes that call the service. Subclasses build a form parameter
 * list with buildNameValuePair, send it with doPost, and unwrap the reply with getData from their
 * onReciveResponse. Each list starts with format=json, and adds the token when one is passed.
 * getData turns the reply envelope into either the inner data object or flags on the subclass's
 * event, so callers need only a null check. print splits long strings so that no log line is
 * longer than 500 characters.
 */
package com.jaldelin.isleep.function;

import android.util.Log;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.utils.ResultCodeUtils;
import com.fennoza.android.framework.function.Function;
import com.fennoza.android.framework.internet.http.HttpPostTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFunction extends Function{
	
	/**
	 * Description: 构建参数
	 * @return
	 */
	public List<NameValuePair> buildNameValuePair ( ) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>( );
		nvp.add( new BasicNameValuePair( "format", "json" ) );
		return nvp;
	}
	
	/**
	 * Description: 构建参数
	 * @return
	 */
	public List<NameValuePair> buildNameValuePair ( String token ) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>( );
		nvp.add( new BasicNameValuePair( "format", "json" ) );
		nvp.add( new BasicNameValuePair( "token", token ) );
		return nvp;
	}
	
	/**
	 * Description: 获取消息体
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	protected String getMessage ( JSONObject json ) throws JSONException {
		if( json.has( "msg" ) ) {
			return json.getString( "msg" );
		} else {
			return "";
		}
	}

	/**
	 * Description: 获取响应体
	 * @param json
	 * @return
	 */
	protected JSONObject getData ( String fName, JSONObject json ) {
		// Success needs all three: ret 0, a data object, and resultCode "0000" inside it, so
		// {"ret":0,"data":{"resultCode":"0000"}} returns the inner object. A non-zero ret records
		// the code and msg as an error. A non-"0000" resultCode records an error message looked up
		// by fName. A missing data or resultCode, or any parse failure such as a missing ret key,
		// sets the exception flag. Every failing path returns null.
		try {
			int ret = json.getInt( "ret" );
			if( ret == 0 ) {
				if( json.has( "data" ) ) {
					json = json.getJSONObject( "data" );
					if( json.has( "resultCode" ) ) {
						String result = json.getString( "resultCode" );
						if( result.equals( "0000" ) ) {
							return json;
						} else {
							getEvent( ).setError( true );
							getEvent( ).setErrorMessage( ResultCodeUtils.getMessage( fName, result ) );
						}
					} else {
						getEvent( ).setException( true );
						getEvent( ).setE( new Exception() );
					}
				} else {
					getEvent( ).setException( true );
					getEvent( ).setE( new Exception() );
				}
			} else {
				getEvent( ).setError( true );
				getEvent( ).setErrorCode( ret );
				getEvent( ).setErrorMessage( getMessage( json ) );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			getEvent( ).setE( e );
			getEvent( ).setException( true );
		}
		return null;
	}

	/**
	 * Description: post请求
	 * @param fName：url
	 * @param nvp
	 */
	protected void doPost ( String fName, List<NameValuePair> nvp ) {
		// 参数中含有密码和token，不写入日志
		print( Constants.getServiceUrl( ) + fName );
		//以Post方式向服务器请求
		HttpPostTask postTask = new HttpPostTask( );
		try {
			postTask.setMultipartEntity( new UrlEncodedFormEntity( nvp ) );
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace( );
		}
		this.task = postTask;
		this.task.execute( Constants.getServiceUrl( ) + fName, this );
	}
	
	/**
	 * Description: 打印日志
	 * @param message
	 */
	public void print( String message ) {;
		// For example, a 1200-character message logs 500 characters, then 500, then the last 200
		// after the loop.
		if( message.length( ) < 500 ) {
			Log.i( "isleep", message );
		} else {
			int i = 500;
			String log = "";
			do {
				log = message.substring( 0, i );
				Log.i( "isleep", log );
				message = message.substring( i );
			} while( message.length( ) > 500 );
			Log.i( "isleep", message );
		}
	}
}
