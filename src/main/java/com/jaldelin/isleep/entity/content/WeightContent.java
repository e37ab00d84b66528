/*
 * Holds the weight field as title and hint resource ids plus the current text, each with a setter.
 * It behaves like HeightContent: isNumber returns true and getMaxLength returns 0.
 */
package com.jaldelin.isleep.entity.content;

public class WeightContent implements IContent {

	private int titleResId;
	private int hintResId;
	private String result;

	public WeightContent() {

	}

	/**
	 * Values are kept exactly as passed, and setResult can replace the text later.
	 */
	public WeightContent(int title, int hint, String result) {
		this.titleResId = title;
		this.hintResId = hint;
		this.result = result;
	}

	@Override
	public int getTitleResId() {
		return this.titleResId;
	}

	@Override
	public String getResult() {
		return this.result;
	}

	@Override
	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public int getHintResId() {
		return this.hintResId;
	}

	@Override
	public void setHintResId(int resId) {
		this.hintResId = resId;
	}

	@Override
	public boolean isNumber() {
		return true;
	}

	@Override
	public int getMaxLength() {
		return 0;
	}

}
