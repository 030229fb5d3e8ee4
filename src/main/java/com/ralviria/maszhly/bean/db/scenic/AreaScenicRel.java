/*
 * A link row in areascenic_rel that ties a scenic spot to an area by their text ids, with matching
 * object fields for the loaded Area and Scenic.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "areascenic_rel")
public class AreaScenicRel implements Serializable{
	private static final long serialVersionUID = 1L;
	@Column(column = "areaId")
	private String area_id;
	private Area areaId;
	/**
	 * The scenic id is the key, so a scenic can appear in only one row and therefore under one
	 * area, while an area may hold many scenics.
	 */
	@Id
	@Column(column = "scenicId")
	private String scenic_id;
	private Scenic scenicId;
	
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public Area getAreaId() {
		return areaId;
	}
	public void setAreaId(Area areaId) {
		this.areaId = areaId;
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

}
