/*
 * An xUtils DbUtils entity mapped to the "line" table, holding the key and the timestamps of a
 * route.
 */
package com.ralviria.maszhly.bean.db.recommendline;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 旅游线路表. A line's name, detail page and area are in the Ambitus row with the same id.
 */
@Table(name = "line")
public class Line implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * xUtils uses this field as the table's primary key, so each id is stored once.
	 */
	@Id
	private String id;
	private String createTime;// yyyy-MM-dd HH:mm:ss
	private String updateTime;

	public String getId() {
		return id;
	}

}
