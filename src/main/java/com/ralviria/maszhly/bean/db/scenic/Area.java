/*
 * Maps one area to the area table. Each area can point to a parent area, so the rows form a tree;
 * the parent is stored as its text id in the parId column and held in memory as an Area object.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "area")
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	/**
	 * Setting the parent object leaves par_id unchanged, and the reverse, so both must be set to
	 * keep them in step.
	 */
	private Area parId;
	@Column(column = "parId")
	private String par_id;
	private String category;//类别
	private String areaname;//名称
	private String areaCode;//区号
	/**
	 * A Float keeps about seven significant digits, so a longitude such as 116.397128 survives
	 * only to about five decimals; null means no position is set.
	 */
	private Float longitude;//经度
	private Float latitude;//纬度
	/**
	 * This is a primitive int, so an unset sort order reads as 0 and sorts the same as an explicit
	 * 0.
	 */
	private int sortSq;//排序顺序
	private String backup;//备注


	public String getPar_id() {
		return par_id;
	}

	public void setPar_id(String par_id) {
		this.par_id = par_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Area getParId() {
		return parId;
	}

	public void setParId(Area parId) {
		this.parId = parId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public int getSortSq() {
		return sortSq;
	}

	public void setSortSq(int sortSq) {
		this.sortSq = sortSq;
	}

}
