/*
 * Contract for one sleep data point, exposing a long time, an int value and a day string.
 */
package com.jaldelin.isleep.view.sleep;

public interface ISleepValue {

	long getTime();
	
	int getValue();
	
	String getDay();
}
