/*
 * Two static regex checks, each returning false on null before any matching. Pattern.matches needs
 * the whole string to fit, so leading or trailing spaces fail.
 */
package com.ralviria.maszhly.util;

import java.util.regex.Pattern;

/**
 * Input checks for the feedback form.
 */
public class DateUtil {

	/** 手机号码: 1开头的11位数字, 第二位为3至9 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 电子邮箱: name@domain.tld */
	public static boolean emailFormat(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
