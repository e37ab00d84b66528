package com.fennoza.android.framework.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 解析.9图片的chunk数据（格式同AOSP的Res_png_9patch）
 * 
 */
public class NinePatchChunk {

	/**
	 * 内容的边距
	 */
	public Rect mPaddings = new Rect();

	/**
	 * 解析chunk数据
	 * 
	 * @param data
	 *            - Bitmap.getNinePatchChunk()返回的数据
	 */
	public static NinePatchChunk deserialize(byte[] data) {
		ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

		// wasDeserialized
		byteBuffer.get();

		NinePatchChunk chunk = new NinePatchChunk();

		// 跳过xDivs、yDivs和colors的个数（3个字节）
		byteBuffer.get();
		byteBuffer.get();
		byteBuffer.get();

		// 跳过xDivs和yDivs的偏移（8个字节）
		byteBuffer.getInt();
		byteBuffer.getInt();

		chunk.mPaddings.left = byteBuffer.getInt();
		chunk.mPaddings.right = byteBuffer.getInt();
		chunk.mPaddings.top = byteBuffer.getInt();
		chunk.mPaddings.bottom = byteBuffer.getInt();

		return chunk;
	}

}
