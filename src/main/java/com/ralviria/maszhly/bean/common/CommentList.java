/*
 * One page of comments plus the total count, which is kept as text; it inherits the msg result
 * code from BaseResponse.
 */
package com.ralviria.maszhly.bean.common;

import java.util.ArrayList;

/**
 * @description：点评列表CommentList, one page of comments and the total count
 * @ClassName: CommentList
 * 
 */
public class CommentList extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String total;
	private ArrayList<CommentInfo> result;

	public String getTotal() {
		return total;
	}

	public ArrayList<CommentInfo> getResult() {
		return result;
	}
}
