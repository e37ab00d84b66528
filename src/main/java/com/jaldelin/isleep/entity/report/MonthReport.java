package com.jaldelin.isleep.entity.report;

/**
 * 睡眠概括
 * 
 * 
 */
public class MonthReport {

}
