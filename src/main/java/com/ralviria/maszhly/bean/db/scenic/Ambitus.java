/*
 * Holds the columns that every place kind shares in the ambitus table; TravelAgency inherits them
 * and maps to its own table. Each link to an area or scenic spot is held twice: as a nested object
 * that is only read, and as a plain string field that holds the stored column value. The string
 * field has a setter, so a caller can copy the id across before saving.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A place (scenic spot, line, food place, hotel, recreation place, shop, travel agency): the
 * columns every place kind shares. The subclasses declare their own @Id ambitusId, so here no
 * field may share a name with a subclass field, or Gson rejects the whole hierarchy.
 */
@Table(name = "ambitus")
public class Ambitus implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String ambitusName;// 名称
	private String backup;// 简介(HTML)
	private String address;// 地址
	private String mobileNo;// 电话，多个以"、"分隔
	/**
	 * Boxed Float, so a place with no coordinates holds null; check before unboxing.
	 */
	private Float latitude;// 纬度
	private Float longitude;// 经度
	private String detail;// 详情页面的相对路径
	/**
	 * The objects come from the nested {"id": ...} of the JSON; the string ids are what is stored.
	 */
	private Area areaId;
	/**
	 * Stores this string under the column name areaId, the same name as the object field above;
	 * getArea_id and setArea_id read and write the stored value.
	 */
	@Column(column = "areaId")
	private String area_id;
	private Scenic scenicId;
	/**
	 * Likewise stored as column scenicId; this field has a setter but no getter here, and
	 * getScenicId returns the nested object instead.
	 */
	@Column(column = "scenicId")
	private String scenic_id;
	/**
	 * "yyyy-MM-dd HH:mm:ss", so that text order is time order: the latest of them is sent to the
	 * server as upttime.
	 */
	private String createTime;
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getAmbitusName() {
		return ambitusName;
	}

	public String getBackup() {
		return backup;
	}

	public String getAddress() {
		return address;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public Float getLatitude() {
		return latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public String getDetail() {
		return detail;
	}

	public Area getAreaId() {
		return areaId;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public Scenic getScenicId() {
		return scenicId;
	}

	public void setScenic_id(String scenic_id) {
		this.scenic_id = scenic_id;
	}

}
