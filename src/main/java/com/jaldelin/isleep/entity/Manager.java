package com.jaldelin.isleep.entity;

/**
 * 监护人
 * 
 */
public class Manager {

	/**
	 * 监护人的ID
	 */
	private String id = "";

	/**
	 * 监护人的称呼
	 */
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
