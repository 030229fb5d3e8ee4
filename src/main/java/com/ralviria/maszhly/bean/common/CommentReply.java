/*
 * Serializable record for one reply inside a topic thread, carrying the reply and topic ids, two
 * users (each with id, name and nickname), two floor numbers and the reply text. It has no logic;
 * each field is read and written through a plain getter and setter pair.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;

public class CommentReply implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after the class changes, as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = 8927013993060713905L;

	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	private int topicReplyID; // 主题回复ID
	private int topicID; // 主题ID
	private int puserID; // 楼层回复人
	private String puserName; // 楼层回复人
	private String pnickName; // 楼层回复人昵称
	private int tuserID; // 楼层被回复人
	private String tuserName; // 楼层被回复人
	private String tnickName; // 楼层被回复人昵称
	private int pfloor; // 楼层号
	private int floor; // 楼层号
	private String content; // 楼层内容

	public int getTopicReplyID() {
		return topicReplyID;
	}

	public void setTopicReplyID(int topicReplyID) {
		this.topicReplyID = topicReplyID;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getPuserID() {
		return puserID;
	}

	public void setPuserID(int puserID) {
		this.puserID = puserID;
	}

	public String getPuserName() {
		return puserName;
	}

	public void setPuserName(String puserName) {
		this.puserName = puserName;
	}

	public String getPnickName() {
		return pnickName;
	}

	public void setPnickName(String pnickName) {
		this.pnickName = pnickName;
	}

	public int getTuserID() {
		return tuserID;
	}

	public void setTuserID(int tuserID) {
		this.tuserID = tuserID;
	}

	public String getTuserName() {
		return tuserName;
	}

	public void setTuserName(String tuserName) {
		this.tuserName = tuserName;
	}

	public String getTnickName() {
		return tnickName;
	}

	public void setTnickName(String tnickName) {
		this.tnickName = tnickName;
	}

	public int getPfloor() {
		return pfloor;
	}

	public void setPfloor(int pfloor) {
		this.pfloor = pfloor;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
