/*
 * Plain row of the linetype table as xUtils DbUtils maps it: an id, a type name, a category code,
 * an ascending sort key and two timestamps. Only id and typeName have accessors; the other columns
 * are kept for storage.
 */
package com.ralviria.maszhly.bean.db.recommendline;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 线路类型定义表
 */
@Table(name = "linetype")
public class LineType implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String typeName;// 类型名称
	private String typeCategory;// "0" 主题，"1" 天数
	private int sort;// 排序，升序
	private String createTime;// yyyy-MM-dd HH:mm:ss
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
