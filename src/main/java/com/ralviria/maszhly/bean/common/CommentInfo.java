/*
 * A comment as sent by the server. CommentListAdapter reads its author, text, time and picture
 * path for one row, and passes its reply list to that row's CommentReplyAdapter. Image fields hold
 * server-relative paths.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * @description：点评CommentInfo, one comment row with its floor replies
 * @ClassName: CommentInfo
 * 
 */
public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberName;//点评人
	private String memberImg;//点评人头像
	private String comment;//点评内容
	private String createTime;//点评时间
	private String img;//点评图片
	/**
	 * This list is handed to CommentReplyAdapter.setData exactly as it was read.
	 */
	private List<CommentReply> replys;//回复

	public String getMemberName() {
		return memberName;
	}

	public String getMemberImg() {
		return memberImg;
	}

	public String getComment() {
		return comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}

	public List<CommentReply> getReplys() {
		return replys;
	}
}
