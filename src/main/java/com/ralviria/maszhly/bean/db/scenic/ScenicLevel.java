/*
 * Maps one grade name to the sceniclevel table and ties it to a scenic type through the
 * scenicTypeId column; that column is not a key, so each type can have many level names.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sceniclevel")
public class ScenicLevel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String levelName;
	private String backup;
	@Column(column = "scenicTypeId")
	private String scenicType_id;
	/**
	 * The text id and this object are separate fields, and setting one leaves the other unchanged,
	 * so both must be set together.
	 */
	private ScenicType scenicTypeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public ScenicType getScenicTypeId() {
		return scenicTypeId;
	}

	public void setScenicTypeId(ScenicType scenicTypeId) {
		this.scenicTypeId = scenicTypeId;
	}

	public String getScenicType_id() {
		return scenicType_id;
	}

	public void setScenicType_id(String scenicType_id) {
		this.scenicType_id = scenicType_id;
	}

}
