/*
 * Row of the scenictype table with an id and a type name; only the id has an accessor.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 景区类型定义表
 */
@Table(name = "scenictype")
public class ScenicType implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String typeName;// 类型名称

	public String getId() {
		return id;
	}

}
