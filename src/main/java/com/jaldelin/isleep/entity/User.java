package com.jaldelin.isleep.entity;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class User implements Serializable {

	/**
	 * 地址
	 */
	private String address = "";

	/**
	 * 绑定的手机号码
	 */
	private String bindTelephone = "";

	/**
	 * 生日（毫秒）
	 */
	private long birthday = 0;

	/**
	 * 性别
	 */
	private String gender = "";

	/**
	 * 年级
	 */
	private String grade = "";

	/**
	 * 头像
	 */
	private String header = "";

	/**
	 * 身高
	 */
	private int height = 0;

	/**
	 * 昵称
	 */
	private String nickName = "";

	/**
	 * 学校
	 */
	private String school = "";

	/**
	 * 票据
	 */
	private String ticket = "";

	/**
	 * 登录后的token
	 */
	private String token = "";

	/**
	 * 用户ID
	 */
	private String userId = "";

	/**
	 * 用户名
	 */
	private String userName = "";

	/**
	 * 城市名称
	 */
	private String cityname = "";

	/**
	 * 省份代码
	 */
	private String provincecode = "";

	/**
	 * 城市代码
	 */
	private String citycode = "";

	/**
	 * 省份名称
	 */
	private String provincename = "";

	/**
	 * 区县名称
	 */
	private String districtname = "";

	/**
	 * 区县代码
	 */
	private String districtcode = "";

	/**
	 * 体重
	 */
	private int weight = 0;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBindTelephone() {
		return bindTelephone;
	}

	public void setBindTelephone(String bindTelephone) {
		this.bindTelephone = bindTelephone;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
