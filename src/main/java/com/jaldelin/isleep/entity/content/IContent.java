/*
 * Describes one serializable editable field: title and hint resource ids, current text, whether
 * input is numeric, and a maximum length.
 */
package com.jaldelin.isleep.entity.content;

import java.io.Serializable;

public interface IContent extends Serializable {

	public int getTitleResId();

	public String getResult();

	public void setTitleResId(int resId);

	public void setResult(String result);

	public int getHintResId();

	public void setHintResId(int resId);

	public boolean isNumber();
	
	public int getMaxLength();
}
