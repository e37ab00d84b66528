package com.jaldelin.isleep.event.user;

import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 上传头像
 */
public class UploadHeaderEvent extends EventEntity {
	private String filename = "";

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
