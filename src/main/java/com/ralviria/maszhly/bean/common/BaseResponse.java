/*
 * The base type of server response beans; subclasses such as CommentList add their payload fields
 * next to the shared msg result code.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;

/**
 * @description：服务端返回的基本结果BaseResponse; msg is the result code ("S000" ok, "S111" no data)
 * @ClassName: BaseResponse
 * 
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;

	public String getMsg() {
		return msg;
	}
}
