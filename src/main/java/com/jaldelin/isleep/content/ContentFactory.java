/*
 * Builds the editable profile field holders from one shared factory, created on the first
 * getInstance call and reused after that. Each build method wraps a title resource id, a hint
 * resource id and the current text in a different IContent type.
 */
package com.jaldelin.isleep.content;

import com.jaldelin.isleep.entity.content.GradeContent;
import com.jaldelin.isleep.entity.content.HeightContent;
import com.jaldelin.isleep.entity.content.IContent;
import com.jaldelin.isleep.entity.content.NickContent;
import com.jaldelin.isleep.entity.content.PhoneContent;
import com.jaldelin.isleep.entity.content.SchoolContent;
import com.jaldelin.isleep.entity.content.WeightContent;

public class ContentFactory {
	
	private static ContentFactory factory = null;
	
	private ContentFactory() {
		
	}
	
	public static ContentFactory getInstance() {
		if (factory == null) {
			factory = new ContentFactory();
		}
		return factory;
	}
	
	/**
	 * The builders differ only in the class they return, which decides isNumber and getMaxLength;
	 * all three arguments are stored unchanged.
	 */
	public IContent buildNick(int title, int hint, String result) {
		return new NickContent(title, hint, result);
	}
	
	public IContent buildGrade(int title, int hint, String result) {
		return new GradeContent(title, hint, result);
	}
	
	public IContent buildHeight(int title, int hint, String result) {
		return new HeightContent(title, hint, result);
	}
	
	public IContent buildWeight(int title, int hint, String result) {
		return new WeightContent(title, hint, result);
	}
		
	public IContent buildSchool(int title, int hint, String result) {
		return new SchoolContent(title, hint, result);
	}
	
	public IContent buildPhone(int title, int hint, String result) {
		return new PhoneContent(title, hint, result);
	}
	
}
