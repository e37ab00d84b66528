package com.fennoza.android.framework.entity;

/**
 * 事件的基类，接口调用结束后通过EventBus发送
 * 
 */
public class EventEntity {

	/**
	 * 接口返回了错误
	 */
	private boolean error = false;

	/**
	 * 发生了异常
	 */
	private boolean exception = false;

	/**
	 * 请求超时
	 */
	private boolean timeOut = false;

	/**
	 * 发生的异常
	 */
	private Exception e = null;

	/**
	 * 错误信息
	 */
	private String errorMessage = "";

	/**
	 * 错误代码
	 */
	private int errorCode = 0;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isException() {
		return exception;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	public boolean isTimeOut() {
		return timeOut;
	}

	public void setTimeOut(boolean timeOut) {
		this.timeOut = timeOut;
	}

	public void setE(Exception e) {
		this.e = e;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
