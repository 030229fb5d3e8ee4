/*
 * Entity for the topictype_rel table that links a topic to a topic type, holding each side both as
 * an object and as an id string. The primary key is the topic id in column topicId, so the table
 * can hold only one row per topic.
 */
package com.ralviria.maszhly.bean.db.themetourism;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="topictype_rel")
public class AbTopicTypeRel implements Serializable {
	@Id
	@Column(column = "topicId")
	private String topic_id;
	/**
	 * Object forms of the two links; their setters do not fill the matching id strings.
	 */
	private AbTopic topicId;
	private TopicType topicTypeId;
	@Column(column = "topicTypeId")
	private String topictype_id;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public AbTopic getTopicId() {
		return topicId;
	}

	public void setTopicId(AbTopic topicId) {
		this.topicId = topicId;
	}

	public String getTopictype_id() {
		return topictype_id;
	}

	public void setTopictype_id(String topictype_id) {
		this.topictype_id = topictype_id;
	}

	public TopicType getTopicTypeId() {
		return topicTypeId;
	}

	public void setTopicTypeId(TopicType topicTypeId) {
		this.topicTypeId = topicTypeId;
	}
}
