/*
 * Row of the topic table that can also be passed between Android components as a Parcel.
 * writeToParcel and CREATOR must handle the same seven strings in the same order, id through
 * updateTime, because the reader takes them back strictly by position. A new field has to be added
 * at the same place in both.
 */
package com.ralviria.maszhly.bean.db.themetourism;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 旅游专题表. Serializable for the detail extra and Parcelable for the fragments' argument lists.
 */
@Table(name = "topic")
public class AbTopic implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String name;// 专题名称
	private String detail;// 摘要；视频条目为视频路径
	private String backup;// 正文(HTML)
	private String moduleId;// 所属模块 "1".."6"
	private String createTime;// yyyy-MM-dd HH:mm:ss
	private String updateTime;

	/**
	 * No-argument constructor used by CREATOR, which then sets the fields directly because
	 * moduleId and the times have no setters.
	 */
	public AbTopic() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBackup() {
		return backup;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(detail);
		dest.writeString(backup);
		dest.writeString(moduleId);
		dest.writeString(createTime);
		dest.writeString(updateTime);
	}

	public static final Parcelable.Creator<AbTopic> CREATOR = new Parcelable.Creator<AbTopic>() {
		@Override
		public AbTopic createFromParcel(Parcel source) {
			AbTopic topic = new AbTopic();
			topic.id = source.readString();
			topic.name = source.readString();
			topic.detail = source.readString();
			topic.backup = source.readString();
			topic.moduleId = source.readString();
			topic.createTime = source.readString();
			topic.updateTime = source.readString();
			return topic;
		}

		@Override
		public AbTopic[] newArray(int size) {
			// Array factory required by Parcelable.Creator; its entries start as null.
			return new AbTopic[size];
		}
	};

}
