/*
 * Holds static targeting values and returns them through static getters; no method here assigns
 * them, so each getter returns its initial value, and getAge always returns -1.
 */
package com.mj;

import java.util.GregorianCalendar;
import java.util.Set;

/**
 * 广告请求的个性化设置
 * 
 * 
 * 用法: 本类提供广告请求中用户定位相关信息。
 */
public class MjTargeting {

	/**
	 * Starts null; AdapterFactory's createUnsupportedAdapter compares it with RunMode.TEST to
	 * decide whether to log.
	 */
	private static RunMode runMode = null;
	static {
		Placement placement = Placement.BOTTOM;
	}
	private static Gender gender = Gender.UNKNOWN;

	private static GregorianCalendar birthday = null;
	private static String city = null;
	private static String region = null;
	private static Set keywords = null;
	private static MarketChannel occupation = MarketChannel.OTHER;

	// 返回:目标广告的职业
	public static MarketChannel getOccupation() {
		return occupation;
	}

	// 返回传入的标志
	public static boolean isNormalMode(boolean flag) {
		// Returns flag unchanged unless RunMode.NORMAL is null, in which case it returns false.
		return RunMode.NORMAL == null ? false : flag;
	}

	public static RunMode getRunMode() {
		return runMode;
	}

	// 返回:目标广告的性别
	public static Gender getGender() {
		return gender;
	}

	// 返回:目标广告的年龄
	public static int getAge() {
		return -1;
	}

	// 返回:目标广告的出生年月日
	public static GregorianCalendar getBirthday() {
		return birthday;
	}

	// 返回:目标广告的城市
	public static String getCity() {
		return city;
	}

	// 返回:目标广告的地区
	public static String getRegion() {
		return region;
	}

	// 返回:目标广告的关键字
	public static Set getKeywords() {
		return keywords;
	}

}
