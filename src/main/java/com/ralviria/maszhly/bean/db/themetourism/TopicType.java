/*
 * Row of the topictype table holding a tab's id, its name, the id of the module it belongs to and
 * its timestamps. Only id and name have accessors; the other columns are kept for storage.
 */
package com.ralviria.maszhly.bean.db.themetourism;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 专题类型定义表: the tabs of one theme module.
 */
@Table(name = "topictype")
public class TopicType implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String name;// 类型名称
	private String moduleId;// 所属模块 "1".."6"
	private String createTime;// yyyy-MM-dd HH:mm:ss
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
