/*
 * Fetches a remote file into a local folder chosen by type, reusing any copy already there, and
 * reports through OnDownloadFileListener. doDownload takes the file name from the last path
 * segment and picks the image, sound or video directory, creating it if needed. It then either
 * hands back the existing file, or streams an HTTP GET into a .part file, reports progress per
 * chunk and renames it when done. All work, including the network call, runs on the calling
 * thread.
 */
package com.jaldelin.isleep.function;

import android.util.Log;

import com.jaldelin.isleep.Constants;
import com.fennoza.android.framework.function.IFunctionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadFileFunction{
	private OnDownloadFileListener listener;
	
	public DownloadFileFunction ( OnDownloadFileListener listener ) {
		this.listener = listener;
	}

	/**
	 * Description: 下载文件，已存在则直接返回本地文件
	 * @param type 1-图片 2-声音 3-视频
	 * @param path
	 */
	public void doDownload( int type, String path ) {
		String fileName = "";
		// Backslashes become slashes first, so the name split below works with either separator:
		// "img\a.png" becomes "img/a.png" and the name "a.png". With no slash at all, the name
		// stays empty.
		if( path.lastIndexOf( '\\' ) >= 0 ) {
			path = path.replaceAll( "\\\\", "/" ); 
		}

		if( path.lastIndexOf( "/" ) >= 0 ) {
			fileName = path.substring( path.lastIndexOf( "/" ) + 1 );
		}
		Log.i( "isleep", "file:" + fileName );
		
		File file = null;
		//判断类型
		if( type == 1 ) {
			//如果是图片
			File imgFile = new File( Constants.Path.imgPath );
			if( !imgFile.exists( ) ) {
				boolean rslt = imgFile.mkdirs( );
				Log.i( "isleep" , "mkdirs reslt = " + rslt );
			}
			file = new File( Constants.Path.imgPath + fileName );
		} else if( type == 2 ) {
			//如果是声音
			File soundFile = new File( Constants.Path.soundPath );
			if( !soundFile.exists( ) ) {
				boolean rslt = soundFile.mkdirs( );
				Log.i( "isleep" , "mkdirs reslt = " + rslt );
			}
			file = new File( Constants.Path.soundPath + fileName );
		} else if( type == 3 ) {
			//如果是视频
			File videoFile = new File( Constants.Path.videoPath );
			if( !videoFile.exists( ) ) {
				boolean rslt = videoFile.mkdirs( );
				Log.i( "isleep" , "mkdirs reslt = " + rslt );
			}
			file = new File( Constants.Path.videoPath + fileName );
		}
		//如果文件存在，则直接将此文件返回
		if( file.exists( ) ) {
			listener.onFinish( file );
		} else {
			HttpClient httpClient = new DefaultHttpClient( );
			//设置下载信息
			httpClient.getConnectionManager( ).closeIdleConnections( 30, TimeUnit.SECONDS );
			
			Log.i( "isleep", "download -> " + path );
			//先写入临时文件，下载完成后再改名，中断时不留下不完整的文件
			File part = new File( file.getPath( ) + ".part" );
			//开始下载文件
			try {
				HttpGet httpGet = new HttpGet( path );
				HttpResponse response = httpClient.execute( httpGet );

				if ( response.getStatusLine( ).getStatusCode( ) == 200 ) {
					HttpEntity entity = response.getEntity( );
					InputStream inputStream = entity.getContent( );
					// get the total size of the file 
					long totalSize = entity.getContentLength( );
					//将内容写入到文件中
					FileOutputStream outputStream = new FileOutputStream( part );
					byte[] buffer = new byte[ 500 ];
					int ch = 0;
					long downloadedSize = 0;
					try {
						//一次读500个字节，读完结束
						while ( ( ch = inputStream.read( buffer ) ) > 0 ) {
							outputStream.write( buffer, 0, ch );
							outputStream.flush( );
							downloadedSize += ch;
							listener.onDownload( totalSize, downloadedSize );
						}
					} finally {
						outputStream.close( );
						inputStream.close( );
					}
					part.renameTo( file );
					// The listener gets the final name, not the .part file.
					listener.onFinish( file );
				} else {
					listener.onException( new Exception( "文件不存在" ) );
				}
			} catch ( Exception e ) {
				e.printStackTrace( );
				// Removes any partial data so the next attempt starts clean. The non-200 branch
				// writes nothing, so it needs no cleanup.
				part.delete( );
				listener.onException( e );
				return;
			}
		}
	}
	
	public interface OnDownloadFileListener extends IFunctionListener{
		public void onFinish( File file );
		public void onDownload( long totalSize, long downloadedSize );
	}
}
