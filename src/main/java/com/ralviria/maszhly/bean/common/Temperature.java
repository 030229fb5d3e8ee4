/*
 * One weather result row. Its field names, underscores included, must match the server's JSON keys
 * because Gson maps them by name, and there are no accessors.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;

/**
 * @description：天气查询结果的一行Temperature, read by Gson under the server's field names
 * @ClassName: Temperature
 * 
 */
public class Temperature implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private String date_y;
	private String temp;
	private String weather;
}
