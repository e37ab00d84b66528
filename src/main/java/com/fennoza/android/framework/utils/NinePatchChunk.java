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
	 * 横向的拉伸区域
	 */
	public int[] mXDivs;

	/**
	 * 纵向的拉伸区域
	 */
	public int[] mYDivs;

	/**
	 * 各区域的颜色
	 */
	public int[] mColor;

	private static void readIntArray(int[] data, ByteBuffer buffer) {
		for (int i = 0, n = data.length; i < n; ++i) {
			data[i] = buffer.getInt();
		}
	}

	private static void checkDivCount(int length) {
		if (length == 0 || (length & 0x01) != 0) {
			throw new RuntimeException("invalid nine-patch: " + length);
		}
	}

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
		chunk.mXDivs = new int[byteBuffer.get() & 0xff];
		chunk.mYDivs = new int[byteBuffer.get() & 0xff];
		chunk.mColor = new int[byteBuffer.get() & 0xff];

		checkDivCount(chunk.mXDivs.length);
		checkDivCount(chunk.mYDivs.length);

		// 跳过xDivs和yDivs的偏移（8个字节）
		byteBuffer.getInt();
		byteBuffer.getInt();

		chunk.mPaddings.left = byteBuffer.getInt();
		chunk.mPaddings.right = byteBuffer.getInt();
		chunk.mPaddings.top = byteBuffer.getInt();
		chunk.mPaddings.bottom = byteBuffer.getInt();

		// 跳过colors的偏移（4个字节）
		byteBuffer.getInt();

		readIntArray(chunk.mXDivs, byteBuffer);
		readIntArray(chunk.mYDivs, byteBuffer);
		readIntArray(chunk.mColor, byteBuffer);

		return chunk;
	}

}
