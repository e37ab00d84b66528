/*
 * Lets a caller stop a running call through cancel.
 */
package com.fennoza.android.framework.function;

public interface IFunction {
	public void cancel();
}
