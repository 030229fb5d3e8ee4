/*
 * Entity for the scenictype_rel table that links a scenic record to a scenic type and a scenic
 * level. Each link is held twice: as an object reference and as an id string stored in the
 * scenicId, scenicLevelId and scenicTypeId columns. Each setter writes only its own field, so a
 * caller that sets one form must set the other itself.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 景点类型关系表
 */
@Table(name = "scenictype_rel")
public class ScenicTypeRel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	private Scenic scenicId;
	private ScenicLevel scenicLevelId;
	private ScenicType scenicTypeId;

	/**
	 * Ids stored in the table; the underscored Java names map to camel-case column names.
	 */
	@Column(column = "scenicId")
	private String scenic_id;
	@Column(column = "scenicLevelId")
	private String scenicLevel_id;
	@Column(column = "scenicTypeId")
	private String scenicType_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getScenic_id() {
		return scenic_id;
	}

	public void setScenic_id(String scenic_id) {
		this.scenic_id = scenic_id;
	}

	public Scenic getScenicId() {
		return scenicId;
	}

	public void setScenicId(Scenic scenicId) {
		this.scenicId = scenicId;
	}

	public String getScenicType_id() {
		return scenicType_id;
	}

	public void setScenicType_id(String scenicType_id) {
		this.scenicType_id = scenicType_id;
	}

	public ScenicType getScenicTypeId() {
		return scenicTypeId;
	}

	public void setScenicTypeId(ScenicType scenicTypeId) {
		this.scenicTypeId = scenicTypeId;
	}

	public String getScenicLevel_id() {
		return scenicLevel_id;
	}

	public void setScenicLevel_id(String scenicLevel_id) {
		this.scenicLevel_id = scenicLevel_id;
	}

	public ScenicLevel getScenicLevelId() {
		return scenicLevelId;
	}

	public void setScenicLevelId(ScenicLevel scenicLevelId) {
		this.scenicLevelId = scenicLevelId;
	}
}
